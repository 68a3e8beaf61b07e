/*
 * Shows the chat screen's title and service number, both taken from the extras of the intent that
 * started it.
 */
package com.garnodex.wjhfd.chat

import android.widget.TextView
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.base.BaseActivity
import com.hyphenate.helpdesk.easeui.util.IntentBuilder

/** The customer-service chat that IntentBuilder's intent opens: titled as asked, naming its service IM number. */
class MyChatActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_plain

    override fun initView() {
        // A missing title extra falls back to an empty title.
        setTop(intent.getStringExtra(IntentBuilder.TITLE_NAME) ?: "")
        // A missing number extra leaves the text empty.
        findViewById<TextView>(R.id.content).text = intent.getStringExtra(IntentBuilder.SERVICE_IM_NUMBER)
    }

    override fun initData() {}
    override fun start() {}
}
