package com.garnodex.wjhfd.bean

/** A server answer whose status is 1 on success. */
data class UserEdit(val status: Int)
