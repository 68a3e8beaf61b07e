/*
 * Checks the user screen's header texts against server membership, its five-item grid, and logout
 * and account deletion, including a refused deletion.
 */
package com.garnodex.wjhfd

import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.ui.activity.VipActivity
import com.garnodex.wjhfd.ui.activity.agreement.*
import com.garnodex.wjhfd.ui.activity.home.*
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.utils.SaveUtil
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

class UserActivityTest : AppTest() {

    private fun UserActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** UserActivity once its header shows [account]. */
    private fun user(account: String) =
        start(UserActivity::class.java).apply { waitFor { text(R.id.tvName) == "昵称：$account" } }

    @Test
    fun headerShowsTheUsesLeft() {
        login("cat")
        // Type 7 shows the uses left instead of a time.
        server.member("cat", 7, 3, null)
        assertEquals("还剩3次使用次数", user("cat").text(R.id.tvTime))
    }

    @Test
    fun headerShowsTheMemberTimeOrTheVipLine() {
        // UTC fixes the formatted time: 1700000000 seconds is 2023-11-14 22:13 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        login("dan")
        server.member("dan", 1, 0, 1700000000L)
        assertEquals("2023-11-14 22:13", user("dan").text(R.id.tvTime))
        // Each user() starts a new screen, which reads the changed membership; type 0 with no time
        // shows the VIP line.
        server.member("dan", 0, 0, null)
        assertEquals("升级VIP，享受更多专属特权", user("dan").text(R.id.tvTime))
    }

    @Test
    fun vipOpensVip() {
        // No login is needed for the VIP entry.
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
        // Five items in three columns; rows 0 to 2 open screens, row 3 opens the chat, and row 4
        // deletes the account.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        listOf(VipActivity::class.java, PrivateActivity::class.java, ClauseActivity::class.java)
            .forEachIndexed { row, screen ->
                user.tapRow(R.id.rvMine, row)
                user.opens(screen)
            }
        user.tapRow(R.id.rvMine, 3)
        val chat = user.opens(MyChatActivity::class.java)
        assertEquals("YOUR_SERVICE_IM_NUMBER", chat.getStringExtra(IntentBuilder.SERVICE_IM_NUMBER))

        user.tapRow(R.id.rvMine, 4)
        press(BUTTON_POSITIVE)
        // Deletion needs the server's answer before the token is cleared, hence the wait.
        waitFor { SaveUtil.token == null }
        user.opens(LoginActivity::class.java)
        assertEquals("昵称：暂未登录", user.text(R.id.tvName))
        assertFalse(server.has("eve"))
    }

    /** The header's id with another account's token: the server refuses, nothing changes. */
    @Test
    fun deleteWithAnotherAccountsTokenChangesNothing() {
        login("fay")
        val user = user("fay")
        // Logging in as gil saves gil's token while the open screen still holds fay's id, so the
        // server's id check fails.
        val token = login("gil")
        user.tapRow(R.id.rvMine, 4)
        press(BUTTON_POSITIVE)
        // Gives the refused reply real time to arrive, then runs its callback.
        Thread.sleep(300)
        idle()
        assertEquals(token, SaveUtil.token)
        assertNull(shadowOf(user).nextStartedActivity)
        assertTrue(server.has("fay") && server.has("gil"))
    }

    @Test
    fun logoutButtonLogsOut() {
        login("gus")
        val user = user("gus")
        user.tap(R.id.logout)
        press(BUTTON_POSITIVE)
        // The logout button clears the token as soon as the dialog is confirmed.
        assertNull(SaveUtil.token)
        assertEquals("用户名称：暂未登录", user.text(R.id.tvName))
        user.opens(LoginActivity::class.java)
    }

    @Test
    fun logoutAndDeleteNeedAToken() {
        val user = start(UserActivity::class.java)
        user.tap(R.id.logout)
        user.tapRow(R.id.rvMine, 4)
        // Without a token, neither logout nor deletion shows a dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
