/*
 * Builds the account tab: a header filled from the user profile, plus links to settings, safety
 * center, feedback, the integral list, a web rules page and the message center. initView sets the
 * click handlers and observes model.info; initData observes model.integral. Each time the fragment
 * resumes, onResume asks the model to reload the user and app details, and the observers then
 * refresh the header and the integral text. Each new profile is also copied into SpUtils under
 * fixed keys before the header views are filled.
 */
package com.syvavo.bjbus.ui.account.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.account.activity.FeedBackListActivity
import com.syvavo.bjbus.ui.account.activity.IntegralListActivity
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.account.activity.SafeCenterActivity
import com.syvavo.bjbus.ui.account.activity.SettingActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.fragment.HomePageModel
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.SpUtils
import de.hdodenhof.circleimageview.CircleImageView

class MeFragment : BaseFragment2() {

    /**
     * viewModels() scopes the model to this fragment, so the observers and the reloads in onResume
     * share one instance.
     */
    val model: HomePageModel by viewModels()

    private val permissionsList = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO"
    )

    override fun getContentView(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvSet).setOnClickListener {
            SettingActivity.start(activity)
        }
        requireView().findViewById<TextView>(R.id.tvSafe).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                SafeCenterActivity.start(activity)
            }
        })
        requireView().findViewById<TextView>(R.id.tvFeedBack).setOnClickListener {
            FeedBackListActivity.start(activity)
        }
        requireView().findViewById<TextView>(R.id.tv_integral).setOnClickListener {
            IntegralListActivity.start(activity)
        }
        requireView().findViewById<LinearLayout>(R.id.lin_intergra).setOnClickListener {
            WebWithBridgeActivity.start(activity, "积分规则", "https://h5.example/integral/rule", "", false)
        }

        // The message text and the message icon below both open the message center with the same
        // empty argument.
        requireView().findViewById<TextView>(R.id.tvMsgCenter)
                .setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View) {
                        MeMessageActivity.start(activity, "")
                    }
                })
        requireView().findViewById<ImageView>(R.id.imgMsg)
                .setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View) {
                        MeMessageActivity.start(activity, "")
                    }
                })
        model.info.observe(this) {
            // A string template turns a null field into the text "null" rather than an empty
            // string; the same holds for the keys below.
            SpUtils.set("KRY_HEAD", "${it.imageUrl}")
            SpUtils.set("KEY_USER_NICK", "${it.name}")
            // Only whether a password is set is stored: "1" when it is non-empty, an empty string
            // otherwise, never the password itself.
            SpUtils.set("KEY_USER_PASSWORD", if (it.password.isNullOrEmpty()) "" else "1")
            SpUtils.set("KEY_PHONE", "${it.phone}")
            SpUtils.set("KEY_NAME", "${it.name}")
            requireView().findViewById<TextView>(R.id.tvName).text = it.name
            val options =
                    RequestOptions().placeholder(R.drawable.ic_default_head)
            // With only a placeholder given, Glide also shows it when imageUrl is null or the load
            // fails.
            Glide.with(this@MeFragment).load(it.imageUrl).apply(options)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgAvatar))
            // The company text comes from the first department only; with no departments the
            // previous text stays, and a null name clears it.
            if (!it.userDeptVOS.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvGongsi).text = it.userDeptVOS!![0].name ?: ""
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume rather than once keeps the header and integral current after
        // the user returns from other screens.
        model.getUser()
        model.getAppDetail()
    }

    override fun initData() {
        model.integral.observe(this) {
            // A null integral value is shown as "0".
            requireView().findViewById<TextView>(R.id.tv_integral).text = it ?: "0"
        }

    }
}
