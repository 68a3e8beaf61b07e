/*
 * Shows only the title 用户协议, with no data or server call.
 */
package com.garnodex.wjhfd.ui.activity.agreement

import com.garnodex.wjhfd.base.TitledActivity

class ClauseActivity : TitledActivity("用户协议")
