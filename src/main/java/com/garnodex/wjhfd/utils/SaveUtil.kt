/*
 * Stores the login token in the private wjhfd preferences; null clears it.
 */
package com.garnodex.wjhfd.utils

import android.content.Context
import com.garnodex.wjhfd.base.BaseApplication

/** Values kept in the app's SharedPreferences, so they survive a restart. */
object SaveUtil {
    /**
     * Looked up on each access through BaseApplication.mContext, which must already be set.
     */
    private val prefs get() = BaseApplication.mContext.getSharedPreferences("wjhfd", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) {
            val editor = prefs.edit()
            if (value == null) editor.remove("token") else editor.putString("token", value)
            editor.apply()
        }
}
