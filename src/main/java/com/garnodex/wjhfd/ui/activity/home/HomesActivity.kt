/*
 * Drives the home screen: it fills a vertical notice ticker from the scroll-bar endpoint, fetches
 * the user's avatar URL from the user-detail endpoint, and wires each home button and side-menu
 * row to navigation. Nearly every click first sends an analytics event. Both network calls post a
 * JSON body holding only the saved token and parse the reply with Gson. Their results land in
 * textList and noticeTV, and in imgStr. imgStr is read later by the chat profile provider for sent
 * messages, so those avatars depend on start()'s request having succeeded first. Side-menu clicks
 * are matched by each row's label text rather than by position.
 */
package com.garnodex.wjhfd.ui.activity.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.base.BaseActivity
import com.garnodex.wjhfd.bean.PublicBean
import com.garnodex.wjhfd.bean.ScrollBean
import com.garnodex.wjhfd.bean.UserDetailBean
import com.garnodex.wjhfd.chat.MyChatActivity
import com.garnodex.wjhfd.constant.ApiConfig
import com.garnodex.wjhfd.ui.activity.CustomerServiceActivity
import com.garnodex.wjhfd.ui.activity.FeedbackActivity
import com.garnodex.wjhfd.ui.activity.VipActivity
import com.garnodex.wjhfd.ui.activity.agreement.ClauseActivity
import com.garnodex.wjhfd.ui.activity.agreement.PrivateActivity
import com.garnodex.wjhfd.ui.activity.engineer.EngineerListActivity
import com.garnodex.wjhfd.ui.activity.file.DocumentActivity
import com.garnodex.wjhfd.ui.activity.file.PhotoActivity
import com.garnodex.wjhfd.ui.activity.file.VideoActivity
import com.garnodex.wjhfd.ui.activity.login.LoginActivity
import com.garnodex.wjhfd.ui.adapter.MineAdapter
import com.garnodex.wjhfd.utils.Logger
import com.garnodex.wjhfd.utils.OkHttpUtils
import com.garnodex.wjhfd.utils.SaveUtil
import com.garnodex.wjhfd.utils.click
import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.mumu.dialog.MMAlertDialog
import com.paradoxie.autoscrolltextview.VerticalTextview
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_homes.*
import org.json.JSONObject

/**
 * Screen behaviour is split across the BaseActivity hooks initData, initView and start, with
 * layoutId supplying the content view that the synthetic view references below resolve against.
 */
class HomesActivity : BaseActivity() {
    private var userId = 0
    /**
     * Avatar URL of the signed-in user, written only by start()'s success callback and read when
     * the chat screen draws avatars for outgoing messages.
     */
    var imgStr = ""
    /**
     * Ticker lines collected from the scroll-bar reply; initText appends to it and then hands it
     * to noticeTV.
     */
    var textList : ArrayList<String> = ArrayList()

    /**
     * Adds nothing beyond the superclass call; the screen setup runs through the BaseActivity
     * hooks.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Backing data for the side menu; its order defines the adapter positions used by the item
     * click handler.
     */
    private val mList: MutableList<PublicBean> = mutableListOf()

    /**
     * Starts the member request and the ticker request; both callbacks arrive independently, so
     * neither may rely on the other having finished.
     */
    override fun initData() {
        requestMember()
        initText()
    }

    /**
     * Posts the token to the scroll-bar endpoint and, on success, configures and starts the
     * auto-scrolling notice view.
     */
    private fun initText() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.instance.postJson(ApiConfig.scrollBar, json.toString(), object :
            OkHttpUtils.HttpCallBack {

            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户信息 data:$data")
                val bean = Gson().fromJson(data.toString(), ScrollBean::class.java)
                // A reply without a data list leaves the ticker unconfigured and never starts its
                // scrolling.
                if (bean.data == null) return
                // Copies entries one by one onto textList; for a reply of three strings, indices 0
                // through 2 are appended after whatever the list already holds.
                for (i in 0..bean.data.size - 1){
                    textList.add(bean.data[i])
                }
                // The list must be set before startAutoScroll so the view has lines to cycle
                // through.
                noticeTV.setTextList(textList)
                noticeTV.setText(12f, 2, ContextCompat.getColor(this@HomesActivity,R.color.tx_color))//设置属性
                noticeTV.setTextStillTime(5000)//设置停留时长间隔
                noticeTV.setAnimTime(300)//设置进入和退出的时间间隔
                noticeTV.startAutoScroll()
            }

            // Failures are only logged; the ticker stays empty and nothing is retried.
            override fun onError(meg: String?) {
                Logger.d("test", "用户信息 meg:$meg")

            }
        })
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Attaches every click handler and builds the side menu; the menu labels added here must match
     * the when branches further down.
     */
    override fun initView() {
        go_service.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","客服")
            MobclickAgent.onEvent(this, "home_click", map)
            // The chat screen opens only when the chat client reports an earlier login; otherwise
            // this click sends its analytics event and nothing else.
            if (ChatClient.getInstance().isLoggedInBefore()) {
                //启动与客服聊天的页面
                UIProvider.getInstance().setUserProfileProvider(UIProvider.UserProfileProvider { context, msg, avatarView, nickView ->
                    if (msg.direct() === Message.Direct.RECEIVE) { //收到的消息
                        // For received messages the nickname falls back from the agent's nickname
                        // to the sender id, and the avatar from the agent picture to the
                        // official-account picture to the bundled default.
                        val agentInfo = MessageHelper.getAgentInfo(msg)
                        val officialAccount = msg.officialAccount
                        if (nickView != null) {
                            nickView.text = msg.from()
                            if (agentInfo != null && !TextUtils.isEmpty(agentInfo.nickname)) {
                                nickView.text = agentInfo.nickname
                            }
                        }
                        if (avatarView != null) {
                            // The default image is set first so that a view with no usable URL
                            // still shows an avatar instead of a stale image.
                            avatarView.setImageResource(R.drawable.hd_default_avatar)
                            //当用于设置的头像为公众号头像时
                            if (officialAccount != null) {
                                if (!TextUtils.isEmpty(officialAccount.img)) {
                                    var url = officialAccount.img
                                    if (!TextUtils.isEmpty(url)) {
                                        if (!url.startsWith("http")) {
                                            url = "http:$url"
                                        }
                                        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                                                .into(avatarView)
                                    }
                                }
                            }
                            // This load runs after the official-account load into the same view,
                            // so when both URLs exist the agent's circle-cropped avatar is the one
                            // displayed.
                            if (agentInfo != null && !TextUtils.isEmpty(agentInfo.avatar)) {
                                var url = agentInfo.avatar
                                if (!TextUtils.isEmpty(url)) {
                                    if (!url.startsWith("http")) {
                                        url = "http:$url"
                                    }
                                    Glide.with(context).load(url).apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()).into(avatarView)
                                }
                            }
                        }
                    } else { //发出的消息
                        // Outgoing messages use imgStr, the value start() stored; until that
                        // request succeeds the field keeps its initial value.
                        Glide.with(context).load(imgStr)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.hd_default_avatar)
                                .into(avatarView)
                    }
                })

                // Builds the launch intent for the custom chat activity with a fixed service IM
                // number and title, showing user nicknames.
                val intent = IntentBuilder(this)
                        .setTargetClass(MyChatActivity::class.java)
                        .setServiceIMNumber("kefuchannelimid_000000")
                        .setTitleName("客服")
                        .setShowUserNick(true)
                        .build()

                startActivity(intent)
            }
        }
        go_engineer.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","工程师")
            MobclickAgent.onEvent(this, "home_click", map)
            // The engineer list is also the target of the two chat-app recovery buttons and the
            // banner below.
            val intent = Intent(this, EngineerListActivity::class.java)
            startActivity(intent)
        }
        home_bt1.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","恢复图片")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, PhotoActivity::class.java)
            // The "file" extra tells each recovery screen which category to scan: "allimg",
            // "video" or "allFile".
            intent.putExtra("file","allimg")
            startActivity(intent)
        }
        home_bt2.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","恢复视频")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, VideoActivity::class.java)
            intent.putExtra("file","video")
            startActivity(intent)
        }
        home_bt3.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","恢复文件")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, DocumentActivity::class.java)
            intent.putExtra("file","allFile")
            startActivity(intent)
        }
        home_wx1.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","微信数据恢复")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, EngineerListActivity::class.java)
            startActivity(intent)
        }
        home_wx2.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","qq数据恢复")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, EngineerListActivity::class.java)
            startActivity(intent)
        }
        home_top.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","banner")
            MobclickAgent.onEvent(this, "home_click", map)
            val intent = Intent(this, EngineerListActivity::class.java)
            startActivity(intent)
        }
        set_up.click {
            val map : MutableMap<String,String> = HashMap()
            map.put("name","设置")
            MobclickAgent.onEvent(this, "home_click", map)
            // The panel is made visible before the slide-in animation runs so the animation has
            // something to show.
            userLin.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInLeft)
                .duration(100)
                .playOn(userLin)
        }
        item.click {
            // Only animates the panel out and leaves its visibility unchanged; the next set_up
            // click sets it visible and plays the slide-in again.
            YoYo.with(Techniques.SlideOutLeft)
                .duration(100)
                .playOn(userLin)
        }
        // The labels are both the displayed text and the keys matched in the click handler, so
        // renaming one requires changing the matching when branch.
        mList.add(PublicBean(R.drawable.img_mine_account_vip, "专属权益"))
        mList.add(PublicBean(R.drawable.img_mine_account_set, "账户设置"))
        mList.add(PublicBean(R.drawable.img_mine_phone, "联系客服"))
        mList.add(PublicBean(R.drawable.img_mine_private, "隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register, "用户协议"))
        mList.add(PublicBean(R.drawable.img_mine_account_del, "退出账户"))
        rvMine.layoutManager = LinearLayoutManager(this@HomesActivity)
        // The adapter is given mList, and click positions are used to index back into mList, so
        // both must keep the same order.
        val adapter = MineAdapter()

        adapter.setList(mList)
        rvMine.adapter = adapter
        adapter.setOnItemClickListener { adapter, v, position ->
            val map : MutableMap<String,String> = HashMap()
            // The tapped row's label becomes the "name" attribute of the "user_click" analytics
            // event.
            map.put("name",mList[position].content)
            MobclickAgent.onEvent(this, "user_click", map)
            // Dispatch is by label text; a label with no branch falls through without doing
            // anything.
            when (mList[position].content) {

                "专属权益" -> {
                    //查询专属权益
                    startActivity(Intent(this, VipActivity::class.java))
                }
                "账户设置" -> {
                    startActivity(Intent(this, InformationActivity::class.java))
                }
                "意见反馈" -> {
                    startActivity(Intent(this, FeedbackActivity::class.java))
                }
                "联系客服" -> {
                    startActivity(Intent(this, CustomerServiceActivity::class.java))

                }
                "隐私协议" -> {

                    startActivity(Intent(this, PrivateActivity::class.java))

                }
                "用户协议" -> {
                    startActivity(Intent(this, ClauseActivity::class.java))
                }
                "退出账户" -> {
                    // Logging out requires confirmation, and the dialog cannot be dismissed by the
                    // user without choosing a button.
                    MMAlertDialog.showDialog(
                            this,//上下文环境,必须是Activity
                            "提示",//标题
                            "是否要退出当前账号？",//提示内容
                            "取消",//左按键内容
                            "退出",//右按键内容
                            false,//能否被用户手动取消
                            DialogInterface.OnClickListener { dialog, _ -> //左按键回掉
                                dialog.dismiss()
                            },
                            DialogInterface.OnClickListener { dialog, _ -> //右按键回掉
                                SaveUtil.token = null
                                // FLAG_ACTIVITY_CLEAR_TOP only removes activities above an
                                // existing LoginActivity in the task. If there is none, a new one
                                // starts on top. This screen finishes, so back does not return to it.
                                startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                // The token is cleared before the login screen opens, so later
                                // requests carry no token.
                                finish()
                                dialog.dismiss()
                            }
                    )
                }
            }

        }
        // The bottom banner opens the VIP screen directly and sends no analytics event.
        home_bg_bottom.click {
            val intent = Intent(this, VipActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Posts the token to the user-detail endpoint and keeps only the avatar URL from the reply.
     */
    override fun start() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test", "用户详情 json:$json")
        OkHttpUtils.instance.postJson(
            ApiConfig.requestUserDetail,
            json.toString(),
            object :
                OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A reply without data leaves imgStr unchanged.
                    if (bean.data == null) return
                    imgStr = bean.data.avatar
                }

                // Errors are only logged, so sent-message avatars keep whatever imgStr already
                // holds.
                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")

                }
            })



    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Defers to the superclass, since this screen starts nothing that returns a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Supplies the layout whose views are bound through the synthetic imports above.
     */
    override fun layoutId(): Int {
        return R.layout.activity_homes
    }
}
