/*
 * A plain screen whose whole content is the title 工程师.
 */
package com.garnodex.wjhfd.ui.activity.engineer

import com.garnodex.wjhfd.base.TitledActivity

class EngineerListActivity : TitledActivity("工程师")
