/*
 * Posts the typed account to the login address; a token in the answer is saved through SaveUtil,
 * and the screen closes.
 */
package com.garnodex.wjhfd.ui.activity.login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.base.BaseActivity
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.home.HomesActivity
import com.garnodex.wjhfd.utils.Logger
import com.garnodex.wjhfd.utils.OkHttpUtils
import com.garnodex.wjhfd.utils.SaveUtil
import com.garnodex.wjhfd.utils.click
import org.json.JSONObject

/**
 * Logs in with an account; the token from the server is kept, then the screen below shows again,
 * or the home screen when none is below (the home screen finishes on logout).
 */
class LoginActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_login

    override fun initView() {
        setTop("登录")
        findViewById<Button>(R.id.login).click {
            // The account is trimmed first, so one made only of spaces counts as empty and is
            // refused without a request.
            val account = findViewById<EditText>(R.id.account).text.toString().trim()
            if (account.isEmpty()) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show()
                return@click
            }
            val json = JSONObject()
            json.put("account", account)
            OkHttpUtils.instance.postJson(ApiConfig.login, json.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "登录 data:$data")
                    // optJSONObject gives null for a missing data object, and optString gives an
                    // empty string for a missing token; the check below catches both.
                    val token = data.optJSONObject("data")?.optString("token")
                    // Without a token, the screen stays open and shows no message.
                    if (token.isNullOrEmpty()) return
                    SaveUtil.token = token
                    // isTaskRoot is true when no screen lies below, so home is opened first.
                    if (isTaskRoot) startActivity(Intent(this@LoginActivity, HomesActivity::class.java))
                    finish()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "登录 meg:$meg")
                    // Both network errors and unparseable answers show this toast; the saved token
                    // is left alone.
                    Toast.makeText(this@LoginActivity, "登录失败", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun initData() {}
    override fun start() {}
}
