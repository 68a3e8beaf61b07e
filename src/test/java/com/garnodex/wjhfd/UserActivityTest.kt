package com.garnodex.wjhfd

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.VipActivity
import com.garnodex.wjhfd.ui.activity.agreement.ClauseActivity
import com.garnodex.wjhfd.ui.activity.agreement.PrivateActivity
import com.garnodex.wjhfd.ui.activity.home.InformationActivity
import com.garnodex.wjhfd.ui.activity.home.UserActivity
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.utils.OkHttpUtils
import com.garnodex.wjhfd.utils.SaveUtil
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

class UserActivityTest : AppTest() {

    private fun UserActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** UserActivity once the header shows [account]. */
    private fun user(account: String): UserActivity =
        start(UserActivity::class.java).apply { waitFor { text(R.id.tvName) == "昵称：$account" } }

    @Test
    fun headerShowsTheAccountOnResume() {
        login("cat")
        server.member("cat", 7, 3, null)
        val user = user("cat")
        assertEquals("还剩3次使用次数", user.text(R.id.tvTime))
    }

    @Test
    fun headerShowsTheMembershipOfEachKind() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        login("dan")
        server.member("dan", 1, 0, 1700000000L)
        assertEquals("2023-11-14 22:13", user("dan").text(R.id.tvTime))
        server.member("dan", 0, 0, null)
        assertEquals("升级VIP，享受更多专属特权", user("dan").text(R.id.tvTime))
    }

    @Test
    fun vipOpensVip() {
        val user = start(UserActivity::class.java)
        user.tap(R.id.go_vip)
        user.opens(VipActivity::class.java)
    }

    @Test
    fun gridMenuOpensEachScreenAndDeletesTheAccount() {
        login("eve")
        val user = user("eve")
        val grid = user.findViewById<RecyclerView>(R.id.rvMine)
        assertEquals(5, grid.adapter!!.itemCount)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        user.tapRow(R.id.rvMine, 0)
        user.opens(InformationActivity::class.java)
        user.tapRow(R.id.rvMine, 1)
        user.opens(PrivateActivity::class.java)
        user.tapRow(R.id.rvMine, 2)
        user.opens(ClauseActivity::class.java)
        user.tapRow(R.id.rvMine, 3)
        assertEquals("YOUR_SERVICE_IM_NUMBER",
            user.opens(MyChatActivity::class.java).getStringExtra(IntentBuilder.SERVICE_IM_NUMBER))

        user.tapRow(R.id.rvMine, 4)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { SaveUtil.token == null }
        user.opens(LoginActivity::class.java)
        assertEquals("昵称：暂未登录", user.text(R.id.tvName))
        assertTrue(!server.has("eve"))
    }

    @Test
    fun deleteWithAWrongTokenOrIdChangesNothing() {
        login("fay")
        val user = user("fay")
        SaveUtil.token = "wrong"
        user.tapRow(R.id.rvMine, 4)
        press(DialogInterface.BUTTON_POSITIVE)
        Thread.sleep(300)
        idle()
        assertEquals("wrong", SaveUtil.token)
        assertNull(org.robolectric.Shadows.shadowOf(user).nextStartedActivity)

        val token = login("fay")
        var status = -1
        val json = JSONObject().put("token", token).put("id", 99)
        OkHttpUtils.instance.postJson(ApiConfig.requestLogout, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) { status = data.getInt("status") }
            override fun onError(meg: String?) {}
        })
        waitFor { status != -1 }
        assertEquals(0, status)
        assertTrue(server.has("fay"))
    }

    @Test
    fun logoutButtonLogsOut() {
        login("gus")
        val user = user("gus")
        user.tap(R.id.logout)
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(SaveUtil.token)
        assertEquals("用户名称：暂未登录", user.text(R.id.tvName))
        user.opens(LoginActivity::class.java)
    }

    @Test
    fun logoutAndDeleteNeedAToken() {
        val user = start(UserActivity::class.java)
        user.tap(R.id.logout)
        user.tapRow(R.id.rvMine, 4)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
