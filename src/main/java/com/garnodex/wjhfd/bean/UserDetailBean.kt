/*
 * Parsed user-detail answer; data and member_time are nullable, so an answer lacking either still
 * fits.
 */
package com.garnodex.wjhfd.bean

data class UserDetailBean(val data: Data?) {
    /** member_time is in seconds; remain_num counts the uses left of a member_type 7 account. */
    data class Data(
        val id: Int,
        val name: String,
        val avatar: String,
        val member_type: Int,
        val remain_num: Int,
        val member_time: Long?
    )
}
