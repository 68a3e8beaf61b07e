/*
 * Gives every screen the same creation sequence through four abstract hooks, plus a toolbar title
 * setter and a membership request sent with the saved token; TitledActivity is the variant for
 * screens that need only a title.
 */
package com.garnodex.wjhfd.base

import android.app.Activity
import android.os.Bundle
import android.widget.Toolbar
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.utils.Logger
import com.garnodex.wjhfd.utils.OkHttpUtils
import com.garnodex.wjhfd.utils.SaveUtil
import org.json.JSONObject

/**
 * Shows layoutId(), then fills the screen's data before its views, so a list made in initData()
 * is whole when initView() hands it to an adapter; start() loads from the server last.
 */
abstract class BaseActivity : Activity() {

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    fun setTop(title: String) {
        // A layout without R.id.toolbar makes findViewById return null, and the safe call then
        // sets nothing instead of throwing.
        findViewById<Toolbar>(R.id.toolbar)?.title = title
    }

    /**
     * Only logs the answer or the error; nothing on screen changes.
     */
    fun requestMember() {
        val json = JSONObject()
        // With no saved token, org.json's put with a null value leaves the key out, so the server
        // gets an empty object.
        json.put("token", SaveUtil.token)
        OkHttpUtils.instance.postJson(ApiConfig.requestMember, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "会员信息 data:$data")
            }

            override fun onError(meg: String?) {
                Logger.d("test", "会员信息 meg:$meg")
            }
        })
    }
}

/** A screen that shows only its title in the shared plain layout. */
open class TitledActivity(private val topTitle: String) : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_plain
    override fun initView() = setTop(topTitle)
    override fun initData() {}
    override fun start() {}
}
