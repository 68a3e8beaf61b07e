package com.garnodex.wjhfd

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appserver.ApiServer
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.utils.SaveUtil
import com.hyphenate.chat.ChatClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the app against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    open fun notices(): List<String>? = listOf("通知一", "通知二")

    @Before
    fun startServer() {
        server = ApiServer(0, notices())
        ApiConfig.server = "http://127.0.0.1:${server.port()}"
        ChatClient.getInstance().setLoggedIn(true)
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in on the server as the app does and keeps the token. */
    fun login(account: String): String {
        server.member(account, 0, 0, null)
        SaveUtil.token = null
        val login = Robolectric.buildActivity(com.garnodex.wjhfd.ui.activity.login.LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.EditText>(R.id.account).setText(account)
        login.findViewById<View>(R.id.login).performClick()
        waitFor { SaveUtil.token != null }
        return SaveUtil.token!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Taps row [position] of the list [id], laying the screen out first. */
    fun Activity.tapRow(id: Int, position: Int) {
        val decor = window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps a button of the dialog on screen; returns that dialog. */
    fun press(button: Int): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        it.getButton(button).performClick()
        idle()
    }

    fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    fun Activity.opens(type: Class<*>): Intent = next().also { assertEquals(type.name, it.component!!.className) }
}
