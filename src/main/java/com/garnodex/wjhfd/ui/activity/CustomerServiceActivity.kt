/*
 * A title-only screen on the plain layout, titled 联系客服.
 */
package com.garnodex.wjhfd.ui.activity

import com.garnodex.wjhfd.base.TitledActivity

class CustomerServiceActivity : TitledActivity("联系客服")
