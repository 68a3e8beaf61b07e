package com.garnodex.wjhfd.bean

/** The notice lines of the home ticker. */
data class ScrollBean(val data: List<String>?)
