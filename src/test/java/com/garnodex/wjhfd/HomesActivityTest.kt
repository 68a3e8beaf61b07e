/*
 * Drives the home screen against the local server: the avatar, the notice ticker, the entry
 * buttons, and the user panel with its menu and logout.
 */
package com.garnodex.wjhfd

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.ui.activity.*
import com.garnodex.wjhfd.ui.activity.agreement.*
import com.garnodex.wjhfd.ui.activity.engineer.EngineerListActivity
import com.garnodex.wjhfd.ui.activity.file.*
import com.garnodex.wjhfd.ui.activity.home.*
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.utils.SaveUtil
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.paradoxie.autoscrolltextview.VerticalTextview
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomesActivityTest : AppTest() {

    private fun home() = start(HomesActivity::class.java)

    /**
     * Moves the main looper's clock ahead by millis and runs the tasks that fall due; no real time
     * passes.
     */
    private fun after(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun HomesActivity.ticker() =
        (findViewById<VerticalTextview>(R.id.noticeTV).currentView as TextView).text.toString()

    @Test
    fun homeOpensAndKeepsTheAvatar() {
        // Logging in first makes the home screen ask the server as amy, whose avatar is set before
        // the screen starts.
        login("amy")
        server.member("amy", 0, 0, null).avatar = "http://127.0.0.1/amy.png"
        val home = home()
        assertNotNull(home.findViewById(R.id.home_top))
        // The avatar arrives through a network reply, so the test waits instead of asserting at
        // once.
        waitFor { home.imgStr == "http://127.0.0.1/amy.png" }
    }

    @Test
    fun tickerScrollsTheServerLines() {
        val home = home()
        // The first line needs a real reply; after that, each 5000 ms of looper time shows the
        // next line, wrapping from the last back to the first.
        waitFor { home.ticker() == "通知一" }
        after(5000)
        assertEquals("通知二", home.ticker())
        after(5000)
        assertEquals("通知一", home.ticker())
    }

    @Test
    fun tickerStaysEmptyWithNullData() {
        // Replaces the @Before server with one whose notice answer has null data; @After stops
        // this one.
        stop()
        serve(null)
        val home = home()
        // No later state can be waited for, so real time is given for the reply before the looper
        // runs.
        Thread.sleep(300)
        after(5000)
        assertEquals("", home.ticker())
    }

    @Test
    fun serviceOpensTheChatOnlyWhileLoggedIn() {
        val home = home()
        // While the chat client is logged in, the service button opens MyChatActivity with these
        // extras and a user profile provider in place.
        home.tap(R.id.go_service)
        val chat = home.opens(MyChatActivity::class.java)
        assertEquals("kefuchannelimid_000000", chat.getStringExtra(IntentBuilder.SERVICE_IM_NUMBER))
        assertEquals("客服", chat.getStringExtra(IntentBuilder.TITLE_NAME))
        assertNotNull(UIProvider.getInstance().userProfileProvider)

        // Logged out, the same tap starts nothing.
        ChatClient.getInstance().setLoggedIn(false)
        home.tap(R.id.go_service)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun engineerEntriesOpenTheEngineerList() {
        val home = home()
        for (id in listOf(R.id.go_engineer, R.id.home_wx1, R.id.home_wx2, R.id.home_top)) {
            home.tap(id)
            home.opens(EngineerListActivity::class.java)
        }
    }

    @Test
    fun recoveryButtonsOpenTheirScreens() {
        val home = home()
        home.tap(R.id.home_bt1)
        assertEquals("allimg", home.opens(PhotoActivity::class.java).getStringExtra("file"))
        home.tap(R.id.home_bt2)
        assertEquals("video", home.opens(VideoActivity::class.java).getStringExtra("file"))
        home.tap(R.id.home_bt3)
        assertEquals("allFile", home.opens(DocumentActivity::class.java).getStringExtra("file"))
    }

    @Test
    fun userPanelSlidesInAndOut() {
        val home = home()
        val panel = home.findViewById<View>(R.id.userLin)
        home.tap(R.id.set_up)
        // The panel is shown at once and slides to translationX 0 within 500 ms.
        assertEquals(View.VISIBLE, panel.visibility)
        after(500)
        assertEquals(0f, panel.translationX)
        home.tap(R.id.item)
        after(500)
        // Closing slides the panel left by its own right edge, for example -800 when that edge is
        // at 800.
        assertEquals(-panel.right.toFloat(), panel.translationX)
    }

    @Test
    fun panelMenuOpensEachScreenAndLogsOut() {
        login("bob")
        val home = home()
        home.tap(R.id.set_up)
        // Six menu rows: five screens in order, then logout at row 5.
        assertEquals(6, home.findViewById<RecyclerView>(R.id.rvMine).adapter!!.itemCount)
        listOf(VipActivity::class.java, InformationActivity::class.java, CustomerServiceActivity::class.java,
            PrivateActivity::class.java, ClauseActivity::class.java).forEachIndexed { row, screen ->
            home.tapRow(R.id.rvMine, row)
            home.opens(screen)
        }
        home.tapRow(R.id.rvMine, 5)
        // Cancel closes the dialog and keeps the token.
        assertFalse(press(BUTTON_NEGATIVE).isShowing)
        assertNotNull(SaveUtil.token)
        home.tapRow(R.id.rvMine, 5)
        // Confirm clears the token at once, opens login and finishes home.
        press(BUTTON_POSITIVE)
        assertNull(SaveUtil.token)
        home.opens(LoginActivity::class.java)
        assertTrue(home.isFinishing)
    }

    @Test
    fun bottomBannerOpensVip() {
        val home = home()
        home.tap(R.id.home_bg_bottom)
        home.opens(VipActivity::class.java)
    }
}
