/*
 * A title-only screen titled 意见反馈; it loads and shows nothing else.
 */
package com.garnodex.wjhfd.ui.activity

import com.garnodex.wjhfd.base.TitledActivity

class FeedbackActivity : TitledActivity("意见反馈")
