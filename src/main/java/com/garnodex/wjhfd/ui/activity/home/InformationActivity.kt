/*
 * Shows only the title 账户设置, with no data or server call.
 */
package com.garnodex.wjhfd.ui.activity.home

import com.garnodex.wjhfd.base.TitledActivity

class InformationActivity : TitledActivity("账户设置")
