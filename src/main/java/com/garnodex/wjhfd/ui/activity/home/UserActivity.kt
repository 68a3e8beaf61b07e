/*
 * Shows the user's profile header and a grid of menu entries, and reloads the profile from the
 * server each time the screen resumes. start() posts the saved token and, on success, fills the
 * avatar, name and membership line, and keeps the returned id and avatar in userId and imgStr.
 * requestLogout() and the chat avatar provider read those two fields later. Grid clicks are
 * dispatched on each entry's label text to the agreement screens, the VIP screen, customer-service
 * chat or account deletion. Local logout and successful deletion both clear SaveUtil.token and
 * reset the header to its signed-out text.
 */
package com.garnodex.wjhfd.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.base.BaseActivity
import com.garnodex.wjhfd.base.BaseApplication
import com.garnodex.wjhfd.bean.PublicBean
import com.garnodex.wjhfd.bean.UserDetailBean
import com.garnodex.wjhfd.bean.UserEdit
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.VipActivity
import com.garnodex.wjhfd.ui.activity.agreement.ClauseActivity
import com.garnodex.wjhfd.ui.activity.agreement.PrivateActivity
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.ui.adapter.MineAdapter
import com.garnodex.wjhfd.ui.view.BaseDialog
import com.garnodex.wjhfd.ui.view.CircleImageView
import com.garnodex.wjhfd.utils.DateUtil
import com.garnodex.wjhfd.utils.Logger
import com.garnodex.wjhfd.utils.OkHttpUtils
import com.garnodex.wjhfd.utils.SaveUtil
import com.garnodex.wjhfd.utils.click
import com.garnodex.wjhfd.utils.isNotNull
import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class UserActivity : BaseActivity() {

    /**
     * Entry order here is the grid order, and the click handler indexes this list by adapter
     * position and matches on its content text, so each label must equal one of the when branches
     * exactly or its click does nothing beyond the analytics event.
     */
    private val mList: ArrayList<PublicBean> = ArrayList()
    /**
     * Stays 0 until a user-detail response arrives; requestLogout sends whatever value is current
     * at that moment.
     */
    private var userId:Int = 0
    override fun initData() {
        mList.add(PublicBean(R.drawable.img_mine_vip, "专属权益"))
        mList.add(PublicBean(R.drawable.img_mine_private, "隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register, "用户协议"))
        mList.add(PublicBean(R.drawable.img_mine_phone, "在线客服"))
        mList.add(PublicBean(R.drawable.img_mine_selete, "注销账户"))
    }

    /**
     * Calling start() on every resume refreshes name, avatar and membership text after returning
     * from the VIP, login or chat screens.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTop("")
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this,R.color.toolbar_color))
        findViewById<ImageView>(R.id.go_vip).click {
            startActivity(Intent(this,VipActivity::class.java))
        }
        val mMineAdapter = MineAdapter()
        // Three columns, so the five entries lay out as a full row of three and a second row of
        // two.
        findViewById<RecyclerView>(R.id.rvMine).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvMine).adapter = mMineAdapter
        mMineAdapter.setList(mList)
        // position maps straight into mList, which is valid only while the adapter shows the same
        // list in the same order.
        mMineAdapter.setOnItemClickListener { adapter, view, position ->
            val map: HashMap<String, String> = HashMap()
            map.put("name", mList[position].content)
            // Every tap logs a "me_click" analytics event whose "name" attribute is the tapped
            // label, before any branch runs.
            MobclickAgent.onEvent(this@UserActivity, "me_click",map)
            when(mList[position].content){
                "用户协议"->{
                    startActivity(Intent(this,ClauseActivity::class.java))
                }
                "隐私协议"->{
                    startActivity(Intent(this,PrivateActivity::class.java))
                }
                "在线客服" -> {
                    // Chat opens only if the chat client reports an earlier login; otherwise the
                    // tap has no visible effect.
                    if (ChatClient.getInstance().isLoggedInBefore){
                        // The profile provider is set again on each tap, replacing any earlier
                        // one; it decides the avatar and nickname for each message row, with
                        // separate handling for received messages and the user's own.
                        UIProvider.getInstance()
                                .setUserProfileProvider { context, message, avatarView, nickView ->
                                    when {
                                        message.direct() === Message.Direct.RECEIVE -> {
                                            val agentInfo = MessageHelper.getAgentInfo(message)
                                            val officialAccount = message.officialAccount
                                            if (nickView != null) {
                                                // The sender id is the fallback nickname,
                                                // overwritten by the agent's nickname only when that
                                                // is non-empty.
                                                nickView.text = message.from()
                                                if (agentInfo != null
                                                        && !TextUtils.isEmpty(agentInfo.nickname)
                                                ) {
                                                    nickView.text = agentInfo.nickname
                                                }
                                            }
                                            if (avatarView != null) {
                                                // The default avatar is set first so the row never
                                                // keeps an older image when neither the official
                                                // account nor the agent supplies a URL.
                                                avatarView.setImageResource(R.drawable.hd_default_avatar)
                                                if (officialAccount != null && !TextUtils.isEmpty(officialAccount.img)) {
                                                    var img = officialAccount.img
                                                    if (!TextUtils.isEmpty(img)) {
                                                        img =
                                                            if (img.startsWith("http")) img else "http:$img"
                                                        Glide.with(context).load(img)
                                                                .apply(
                                                                        RequestOptions
                                                                                .placeholderOf(R.drawable.hd_default_avatar)
                                                                                .diskCacheStrategy(
                                                                                        DiskCacheStrategy.ALL
                                                                                )
                                                                ).into(avatarView)
                                                    }
                                                }
                                                // This load runs after the official-account one and
                                                // targets the same view, so when both URLs exist the
                                                // circle-cropped agent avatar is the request that
                                                // stays on the view.
                                                if (agentInfo != null && !TextUtils.isEmpty(agentInfo.avatar)) {
                                                    var avatar = agentInfo.avatar
                                                    if (!TextUtils.isEmpty(avatar)) {
                                                        avatar = if (avatar.startsWith("http")) avatar else "http:$avatar"
                                                        Glide.with(context).load(avatar)
                                                                .apply(
                                                                        RequestOptions
                                                                                .placeholderOf(R.drawable.hd_default_avatar)
                                                                                .diskCacheStrategy(
                                                                                        DiskCacheStrategy.ALL
                                                                                ).circleCrop()
                                                                ).into(avatarView)
                                                        // Returns from the provider lambda only, not from
                                                        // the click handler.
                                                        return@setUserProfileProvider
                                                    }
                                                }
                                            }
                                        }
                                        else -> {
                                            // Rows for the user's own messages show imgStr, the
                                            // avatar saved by the latest successful start()
                                            // response.
                                            Glide.with(context).load(imgStr)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.hd_default_avatar).into(avatarView)
                                        }
                                    }
                                }

                        // The chat intent opens MyChatActivity with the given service number, the
                        // title text and user nicknames shown.
                        val intent: Intent = IntentBuilder(this@UserActivity)
                                .setTargetClass(MyChatActivity::class.java)
                                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                .setTitleName("客服")
                                .setShowUserNick(true) //开启用户昵称显示功能
                                .build()
                        startActivity(intent)
                    }
                }
                "专属权益" -> {
                    startActivity(Intent(this, VipActivity::class.java))
                }
                "注销账户" -> {
                    // Deletion is offered only with a saved token; the server call runs only from
                    // the dialog's confirm callback.
                    if (SaveUtil.token != null){
                        BaseDialog.create(
                            this,
                            "是否删除当前帐户",
                            "",
                            "确定",
                            {
                                requestLogout()
                            },
                            "取消",
                            null,
                            true,
                            true,
                            false
                        ).show()
                    }
                }
            }
        }
        // Logout is local only: no request is sent; confirming clears the token, resets the header
        // and opens the login screen.
        findViewById<ImageView>(R.id.logout).click { _ ->
            if (SaveUtil.token != null){
                BaseDialog.create(
                        this,
                        "是否退出当前帐户",
                        "",
                        "确定",
                        {
                            SaveUtil.token = null
                            // The application context is used for this Glide load.
                            Glide.with(BaseApplication.mContext)
                                    .load(R.drawable.img_headview_default)
                                    .into(findViewById<CircleImageView>(R.id.head_view))
                            findViewById<TextView>(R.id.tvName)?.text = "用户名称：暂未登录"
                            findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
                            // With CLEAR_TOP, an existing LoginActivity in the task is brought
                            // forward and the activities above it are finished.
                            startActivity(Intent(this,LoginActivity::class.java).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        },
                        "取消",
                        null,
                        true,
                        true,
                        false
                ).show()

            }
        }
    }

    /**
     * Written by start() on each successful detail response and read by the chat avatar provider
     * for sent messages.
     */
    var imgStr = ""

    /**
     * Sends the current token and userId; the session is cleared only when the server answers with
     * status 1, and onError just logs the message.
     */
    private fun requestLogout() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("id", userId)
        Logger.d("test", "注销账户 id:$userId")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestLogout, json.toString(), object :
            OkHttpUtils.HttpCallBack {
            override fun onError(meg: String?) {
                Logger.d("test", "注销账户 meg:$meg")
            }
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "注销账户 data:$data")
                val resultData = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Any other status leaves the token and the header untouched.
                if (resultData.status != 1) return
                // The login screen is started before the token is cleared and the header reset in
                // this same callback.
                startActivity(Intent(this@UserActivity,LoginActivity::class.java))
                SaveUtil.token = null
                Glide.with(BaseApplication.mContext)
                        .load(R.drawable.img_headview_default)
                        .into(findViewById<CircleImageView>(R.id.head_view))
                findViewById<TextView>(R.id.tvName)?.text = "昵称：暂未登录"
                findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
            }
        })
    }
    /**
     * Posts a new display name; since JSONObject.put with a null value removes the key, the body
     * carries only "token" and "name", without "avatar".
     */
    private fun editName(content: String) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("name", content)
        json.put("avatar", null)
        Logger.d("test", "用户详情 name:$content")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserEdit, json.toString(), object :
            OkHttpUtils.HttpCallBack {
            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:$meg")
            }
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val resultData = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (resultData.status != 1) return
                // The header shows the new name only if a token still exists when the response
                // arrives, so a logout during the request is not overwritten.
                if (SaveUtil.token.isNotNull()){
                    findViewById<TextView>(R.id.tvName)?.text = "昵称：$content"
                }
            }
        })
    }

    /**
     * Loads the profile for the saved token; a failure is only logged, leaving the previous header
     * text in place.
     */
    override fun start() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:$meg")
            }
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val resultData = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                // A response with no data object, for example when no user matches the token,
                // leaves every view and field unchanged.
                if (resultData.data == null) return
                Glide.with(BaseApplication.mContext).load(resultData.data.avatar)
                    .into(findViewById<CircleImageView>(R.id.head_view))
                findViewById<TextView>(R.id.tvName)?.text = "昵称：${resultData.data.name}"
                // userId and imgStr are updated here on every success, so later deletion requests
                // and chat rows use the latest values.
                userId = resultData.data.id
                imgStr = resultData.data.avatar
                // member_type 7 shows the remaining use count; otherwise a non-null member_time is
                // multiplied by 1000 before formatting (1500 becomes "1500000"), and a null
                // member_time shows the upgrade prompt.
                if (resultData.data.member_type == 7) {
                    findViewById<TextView>(R.id.tvTime)?.text = "还剩${resultData.data.remain_num}次使用次数"
                } else if (resultData.data.member_time != null) {
                    findViewById<TextView>(R.id.tvTime)?.text = DateUtil.TimeYMDHM((resultData.data.member_time * 1000).toString())
                } else {
                    findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
                }
            }
        })
    }

    /**
     * onStart and onDestroy only forward to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The layout must contain every view id looked up above (toolbar, go_vip, rvMine, logout,
     * head_view, tvName, tvTime).
     */
    override fun layoutId(): Int = R.layout.layout_home_4
}
