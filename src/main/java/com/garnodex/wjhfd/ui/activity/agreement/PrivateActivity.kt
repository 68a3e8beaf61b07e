/*
 * Shows only the title 隐私协议, with no data or server call.
 */
package com.garnodex.wjhfd.ui.activity.agreement

import com.garnodex.wjhfd.base.TitledActivity

class PrivateActivity : TitledActivity("隐私协议")
