/*
 * Formats a millisecond string in the default time zone and locale; a non-numeric string throws
 * NumberFormatException.
 */
package com.garnodex.wjhfd.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** Milliseconds, as a string, to year-month-day hour:minute. */
    fun TimeYMDHM(time: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time.toLong()))
}
