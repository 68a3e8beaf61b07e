/*
 * Checks login from the task root, refusal of a blank account, and that failed calls keep the
 * saved token.
 */
package com.garnodex.wjhfd

import android.widget.TextView
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.home.HomesActivity
import com.garnodex.wjhfd.ui.activity.home.UserActivity
import com.garnodex.wjhfd.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    @Test
    fun loginKeepsATokenTheServerAnswersFor() {
        val login = loginWith("hal")
        waitFor { login.isFinishing }
        login.opens(HomesActivity::class.java)
        val user = start(UserActivity::class.java)
        // The user screen showing hal proves the saved token is one the server answers for.
        waitFor { user.findViewById<TextView>(R.id.tvName).text == "昵称：hal" }
    }

    @Test
    fun emptyAccountIsRefused() {
        loginWith(" ")
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertNull(SaveUtil.token)
    }

    /** A body that is not JSON, then no server: both go to onError. */
    @Test
    fun failedCallsKeepTheToken() {
        SaveUtil.token = "kept"
        // Prefixing every address with /missing leaves no route on the server to match.
        ApiConfig.server += "/missing"
        loginWith("ida")
        waitFor { ShadowToast.getTextOfLatestToast() == "登录失败" }
        stop()
        // Clears the first toast so the next wait needs a new one.
        ShadowToast.reset()
        loginWith("ida")
        waitFor { ShadowToast.getTextOfLatestToast() == "登录失败" }
        assertEquals("kept", SaveUtil.token)
        assertFalse(server.has("ida"))
    }
}
