package com.garnodex.wjhfd

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.ui.activity.VipActivity
import com.garnodex.wjhfd.ui.activity.CustomerServiceActivity
import com.garnodex.wjhfd.ui.activity.agreement.ClauseActivity
import com.garnodex.wjhfd.ui.activity.agreement.PrivateActivity
import com.garnodex.wjhfd.ui.activity.engineer.EngineerListActivity
import com.garnodex.wjhfd.ui.activity.file.DocumentActivity
import com.garnodex.wjhfd.ui.activity.file.PhotoActivity
import com.garnodex.wjhfd.ui.activity.file.VideoActivity
import com.garnodex.wjhfd.ui.activity.home.HomesActivity
import com.garnodex.wjhfd.ui.activity.home.InformationActivity
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.utils.SaveUtil
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.paradoxie.autoscrolltextview.VerticalTextview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomesActivityTest : AppTest() {

    private fun home(): HomesActivity = start(HomesActivity::class.java)

    private fun ticker(home: HomesActivity) =
        (home.findViewById<VerticalTextview>(R.id.noticeTV).currentView as TextView).text.toString()

    @Test
    fun homeOpensAndKeepsTheAvatar() {
        login("amy")
        server.member("amy", 0, 0, null).avatar = "http://127.0.0.1/amy.png"
        val home = home()
        assertNotNull(home.findViewById(R.id.home_top))
        home.run { waitFor { imgStr == "http://127.0.0.1/amy.png" } }
    }

    @Test
    fun tickerScrollsTheServerLines() {
        val home = home()
        waitFor { ticker(home) == "通知一" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals("通知二", ticker(home))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals("通知一", ticker(home))
    }

    @Test
    fun serviceOpensTheChatOnlyWhileLoggedIn() {
        val home = home()
        home.tap(R.id.go_service)
        val chat = home.opens(MyChatActivity::class.java)
        assertEquals("kefuchannelimid_000000", chat.getStringExtra(IntentBuilder.SERVICE_IM_NUMBER))
        assertEquals("客服", chat.getStringExtra(IntentBuilder.TITLE_NAME))
        assertNotNull(UIProvider.getInstance().userProfileProvider)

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
        assertEquals(View.GONE, panel.visibility)
        home.tap(R.id.set_up)
        assertEquals(View.VISIBLE, panel.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0f, panel.translationX)
        home.tap(R.id.item)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(-panel.right.toFloat(), panel.translationX)
    }

    @Test
    fun panelMenuOpensEachScreenAndLogsOut() {
        login("bob")
        val home = home()
        home.tap(R.id.set_up)
        assertEquals(6, home.findViewById<RecyclerView>(R.id.rvMine).adapter!!.itemCount)
        val screens = listOf(VipActivity::class.java, InformationActivity::class.java, CustomerServiceActivity::class.java,
            PrivateActivity::class.java, ClauseActivity::class.java)
        screens.forEachIndexed { row, screen ->
            home.tapRow(R.id.rvMine, row)
            home.opens(screen)
        }
        home.tapRow(R.id.rvMine, 5)
        assertFalse(press(DialogInterface.BUTTON_NEGATIVE).isShowing)
        assertNotNull(SaveUtil.token)

        home.tapRow(R.id.rvMine, 5)
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(SaveUtil.token)
        home.opens(LoginActivity::class.java)
    }

    @Test
    fun bottomBannerOpensVip() {
        val home = home()
        home.tap(R.id.home_bg_bottom)
        home.opens(VipActivity::class.java)
    }
}

class HomesWithoutNoticesTest : AppTest() {
    override fun notices(): List<String>? = null

    @Test
    fun tickerStaysEmptyWithNullData() {
        val home = start(HomesActivity::class.java)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, home.textList.size)
    }
}
