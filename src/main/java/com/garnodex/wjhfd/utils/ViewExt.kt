/*
 * Two Kotlin extensions: a lambda click setter and a null check.
 */
package com.garnodex.wjhfd.utils

import android.view.View

fun View.click(block: (View) -> Unit) = setOnClickListener { block(it) }

fun String?.isNotNull(): Boolean = this != null
