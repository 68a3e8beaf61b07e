/*
 * One MineAdapter row: icon is a drawable resource id, content its label.
 */
package com.garnodex.wjhfd.bean

data class PublicBean(val icon: Int, val content: String)
