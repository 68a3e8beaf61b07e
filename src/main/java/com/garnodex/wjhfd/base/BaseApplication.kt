/*
 * Keeps the Application as a static Context from onCreate on; SaveUtil reads it.
 */
package com.garnodex.wjhfd.base

import android.app.Application
import android.content.Context

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    companion object {
        lateinit var mContext: Context
    }
}
