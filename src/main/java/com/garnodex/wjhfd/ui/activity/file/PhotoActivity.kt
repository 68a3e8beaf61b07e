/*
 * A title-only screen, 恢复图片, built on TitledActivity's fixed hooks.
 */
package com.garnodex.wjhfd.ui.activity.file

import com.garnodex.wjhfd.base.TitledActivity

class PhotoActivity : TitledActivity("恢复图片")
