/*
 * Shows only the title 专属权益 on the shared plain layout.
 */
package com.garnodex.wjhfd.ui.activity

import com.garnodex.wjhfd.base.TitledActivity

class VipActivity : TitledActivity("专属权益")
