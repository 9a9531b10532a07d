/*
 * Runs the phone-number login step: entering an 11-digit number (or a number saved under
 * KEY_PHONE) makes LoginModel load a tenant list, and its observer takes the first entry as the
 * default selection. A tap on the code button checks the isNoPhone flag, the tenant list and the
 * button label, validates the number and asks the model for an SMS code. Each smsDate result is
 * saved and starts a 120-second countdown that relabels the button. The picker changes the
 * selected tenant, and tendId and tendListItem sit in the companion object, so they outlive any
 * one fragment instance.
 */
package com.syvavo.bjbus.ui.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.TendItem
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.bjbus.util.SoftInputUtil
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginByPhoneFragment : BaseFragment2() {
    /**
     * Kept so onDestroy can dispose the running countdown; each startTimer run overwrites it.
     */
    private var mDisposable: Disposable? = null
    val model by viewModels<LoginModel>()

    var selectItemIndex = 0
    var tendList: MutableList<TendItem> = mutableListOf<TendItem>()
    var tendNameList: MutableList<String> = mutableListOf<String>()

    /**
     * Set to "1" by the USER_PHONE_NO event, which blocks code requests. It goes back to "0" only
     * when a non-empty tenant list arrives.
     */
    var isNoPhone = "0"
    override fun getContentView(): Int = R.layout.fragment_login_phone

    override fun initData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The saved number is set before the TextWatcher is attached below, so setText does not
        // trigger a second getTend call.
        if (!SpUtils.get("KEY_PHONE").isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.edit_phone).setText(SpUtils.get("KEY_PHONE"))
            model.getTend(SpUtils.get("KEY_PHONE") ?: "")
        }


        //获取验证码
        requireView().findViewById<TextView>(R.id.tvCode).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                if (isNoPhone == "1") {
                    ToastUtils.showToast("手机号不存在!")
                    return
                }
                // Code requests go ahead only once a non-empty tenant list has been observed.
                // Because tendListItem is static, a list from an earlier instance also counts.
                if (tendListItem == null) {
                    return
                }
                if (tendListItem?.size == 0) {
                    return
                }
                // While counting down, the label reads "倒计时 N 秒", so taps then do nothing.
                if (requireView().findViewById<TextView>(R.id.tvCode).text == "发送验证码" || requireView().findViewById<TextView>(R.id.tvCode).text == "重新获取")
                    getCode()
            }
        })

        requireView().findViewById<TextView>(R.id.tvTend).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                if (!tendList.isNullOrEmpty()) {
                    showPicker(tendList, "请选择机构")
                }

            }
        })
        // Every SMS response is stored under SMS_KEY before the countdown starts.
        model.smsDate.observe(this) {
            SpUtils.set("SMS_KEY",it)
            startTimer()
        }

        requireView().findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0.isNullOrEmpty()) return
                // Only an exact length of 11 triggers a lookup. Typing a 12th digit does not, but
                // deleting back to 11 digits fetches again.
                if (p0.toString().length == 11) {
                    model.getTend(p0.toString())
                }

            }
        })
        // A non-empty list selects its first entry by default. An empty or null list clears only
        // tendListItem, so tendList, tendId and the label keep their old values.
        model.tendList.observe(this) {
            if (!it.isNullOrEmpty()) {
                tendList = it
                isNoPhone="0"
                tendListItem = it
                tendId=tendList[0].tenantId?:""
                requireView().findViewById<TextView>(R.id.tvTend).text = tendList[0].tenantName?:""
            }else{
                tendListItem=null
            }

        }

    }

    private fun getCode() {
        // Checks run in order: empty field first, then format, and only then the network request.
        if (0 == requireView().findViewById<EditText>(R.id.edit_phone).text.length) {
            ToastUtils.showToast("请输入您的手机号")
            return
        }
        if (!isMobileNumber(requireView().findViewById<EditText>(R.id.edit_phone).text.toString())) {
            ToastUtils.showToast("请输入正确的手机号")
            return
        }

        model.getSMSCode(requireView().findViewById<EditText>(R.id.edit_phone).text.toString(), "login")
    }

    /**
     * 倒计时
     */
    private fun startTimer() {
        // The countdown starts only from the "发送验证码" label, so a code requested while the button
        // reads "重新获取" sends the SMS without starting a countdown.
        if (requireView().findViewById<TextView>(R.id.tvCode)?.text.toString() != "发送验证码") {
            return
        }
        requireView().findViewById<TextView>(R.id.tvCode).isClickable = false
        // Emits 0 to 119, the first value at once and then one per second. The label shows 119 −
        // it, counting 119 down to 0, and completion restores the label and makes the button
        // clickable again.
        mDisposable = Flowable.intervalRange(0, 120, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(Consumer<Long> {
            requireView().findViewById<TextView>(R.id.tvCode).setTextColor(Color.parseColor("#D8191A"))
            requireView().findViewById<TextView>(R.id.tvCode).text = "倒计时 ${119 - it} 秒"
        }).doOnComplete {
            requireView().findViewById<TextView>(R.id.tvCode).isClickable = true
            requireView().findViewById<TextView>(R.id.tvCode).setTextColor(Color.parseColor("#D8191A"))
            requireView().findViewById<TextView>(R.id.tvCode).text = "发送验证码"
        }.subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks that would otherwise call requireView after the fragment is gone.
        mDisposable?.dispose()
    }

    private fun showPicker(mdata: List<TendItem>, str: String) {

        // Declared before the builder so the custom layout's buttons can dismiss the picker
        // through this reference.
        var pickerView: OptionsPickerView<String>? = null
        // 当前条目位置
        var newPosition = 0
        SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.edit_phone))
        val data = mutableListOf<String>()
        val tempData = mutableListOf<TendItem>()
        // Builds two lists in the same order, so a wheel index maps directly to tempData[index].
        mdata.forEach {
            tempData.add(it)
            data.add(it.tenantName ?: "")
        }

        pickerView = OptionsPickerBuilder((activity)) { options1, option2, options3, v ->
            newPosition = options1
        }.setOptionsSelectChangeListener { options1, option2, options3 ->
            newPosition = options1
            // Scrolling the wheel already commits the selection to tvTend and tendId, so Cancel
            // only closes the picker and keeps the value that was scrolled to.
            requireView().findViewById<TextView>(R.id.tvTend).text = tempData[newPosition].tenantName
            tendId=tempData[newPosition].tenantId?:""
        }.setLayoutRes(R.layout.dialog_selector_layout) {

            val tv_title = it.findViewById<TextView>(R.id.tv_title) as TextView
            val tvCancel = it.findViewById<TextView>(R.id.tvCancel) as TextView
            val btnSubmit = it.findViewById<TextView>(R.id.btnSubmit) as TextView
            tv_title.text = str
            tvCancel.setOnClickListener { pickerView?.dismiss() }
            btnSubmit.setOnClickListener {
                // On Submit, newPosition holds the last scrolled index, or 0 if the wheel was
                // never moved.
                requireView().findViewById<TextView>(R.id.tvTend).text = tempData[newPosition].tenantName
                tendId=tempData[newPosition].tenantId?:""
                pickerView?.dismiss()
            }
        }.setContentTextSize(15).setLineSpacingMultiplier(3f).setTextColorCenter(Color.BLACK).setOutSideColor(Color.parseColor("#80000000")).isDialog(false).setItemVisibleCount(4).setDividerColor(Color.parseColor("#E6E6E6")).setDividerType(WheelView.DividerType.FILL).setOutSideCancelable(true).build<String>()
        pickerView?.setPicker(data)
        pickerView?.show()
    }


    override fun isNeedEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onChanged(messageEvent: MessageEvent) {

        // Only USER_PHONE_NO is handled; other messages are ignored.
        when (messageEvent.message) {
            MessageEvent.USER_PHONE_NO -> {
                isNoPhone = "1"
            }

        }

    }

    /**
     * 验证手机格式
     */
    private fun isMobileNumber(mobiles: String): Boolean {
        if (TextUtils.isEmpty(mobiles)) return false
        // "[1]"代表第1位为数字1，"\\d{10}"代表后面是10位0～9的数字。
        val telRegex = "[1]\\d{10}".toRegex()
        return mobiles.matches(telRegex)
    }
    companion object {
        /**
         * Static, so the value lasts for the life of the process and is shared by every instance
         * of this fragment.
         */
        var tendId=""
        var tendListItem: MutableList<TendItem>? = null

    }
}
