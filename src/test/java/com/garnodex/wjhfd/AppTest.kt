/*
 * Gives each test a fresh ApiServer on a free port with ApiConfig aimed at it, and helpers to
 * start screens, log in, tap views and wait for replies.
 */
package com.garnodex.wjhfd

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import appserver.ApiServer
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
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

    @Before
    fun serve() = serve(listOf("通知一", "通知二"))

    fun serve(notices: List<String>?) {
        // Port 0 lets the system pick a free port, which is read back through port().
        server = ApiServer(0, notices)
        ApiConfig.server = "http://127.0.0.1:${server.port()}"
        // Each test starts with the chat client logged in.
        ChatClient.getInstance().setLoggedIn(true)
    }

    @After
    fun stop() = server.stop()

    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    fun loginWith(account: String): LoginActivity = start(LoginActivity::class.java).apply {
        findViewById<EditText>(R.id.account).setText(account)
        tap(R.id.login)
    }

    /** Logs in as the app does, from a screen below; returns the token. */
    fun login(account: String): String {
        // Not being task root makes LoginActivity finish without opening the home screen.
        val login = loginWith(account).also { shadowOf(it).setIsTaskRoot(false) }
        // The screen finishes only after a token was saved, so the token below is set.
        waitFor { login.isFinishing }
        return SaveUtil.token!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * OkHttp and the server answer on real threads, so this sleeps in real time and runs the main
     * looper's queued tasks until done() holds, failing after five seconds.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Lays the screen out, then taps row [position] of the list [id]. */
    fun Activity.tapRow(id: Int, position: Int) {
        // Rows get views only during layout, so the screen is laid out at 1080 by 1920 first; a
        // row outside that area gives null.
        window.decorView.apply {
            measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps a button of the dialog on screen. */
    fun press(button: Int): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        it.getButton(button).performClick()
        idle()
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call checks the next
     * start.
     */
    fun Activity.opens(type: Class<*>) = shadowOf(this).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }
}
