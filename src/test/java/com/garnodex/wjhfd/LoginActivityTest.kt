package com.garnodex.wjhfd

import android.widget.EditText
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.home.UserActivity
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    private fun loginWith(account: String): LoginActivity = start(LoginActivity::class.java).apply {
        findViewById<EditText>(R.id.account).setText(account)
        tap(R.id.login)
    }

    @Test
    fun loginKeepsATokenTheServerAnswersFor() {
        val login = loginWith("hal")
        waitFor { login.isFinishing }
        val user = start(UserActivity::class.java)
        waitFor { user.findViewById<android.widget.TextView>(R.id.tvName).text == "昵称：hal" }
    }

    @Test
    fun emptyAccountIsRefused() {
        loginWith(" ")
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertNull(SaveUtil.token)
    }

    @Test
    fun failedCallsKeepTheTokenAndSayTheyFailed() {
        SaveUtil.token = "kept"
        ApiConfig.server = "http://127.0.0.1:${server.port()}/missing"
        loginWith("ida")
        waitFor { ShadowToast.getTextOfLatestToast() == "登录失败" }
        server.stop()
        ShadowToast.reset()
        loginWith("ida")
        waitFor { ShadowToast.getTextOfLatestToast() == "登录失败" }
        assertEquals("kept", SaveUtil.token)
        assertTrue(!server.has("ida"))
    }
}
