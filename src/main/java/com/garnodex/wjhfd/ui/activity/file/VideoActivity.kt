/*
 * A title-only screen, 恢复视频, built on TitledActivity's fixed hooks.
 */
package com.garnodex.wjhfd.ui.activity.file

import com.garnodex.wjhfd.base.TitledActivity

class VideoActivity : TitledActivity("恢复视频")
