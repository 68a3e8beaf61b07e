/*
 * Shows only the title 恢复文件 on the shared plain layout.
 */
package com.garnodex.wjhfd.ui.activity.file

import com.garnodex.wjhfd.base.TitledActivity

class DocumentActivity : TitledActivity("恢复文件")
