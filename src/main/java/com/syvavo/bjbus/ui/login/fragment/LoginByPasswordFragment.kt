/*
 * Shows a password login form whose tenant field is filled from the phone number. A phone number
 * saved under KEY_PHONE, or an 11-character value typed into staff_num, triggers model.getTend.
 * The observed tendList then preselects its first tenant, shows that tenant's name in tvTendPwd,
 * and publishes the list and tenantId through companion fields. Tapping tvTendPwd opens a wheel
 * picker over the same list, which rewrites the label and tendId. The eye icon toggles whether the
 * password is masked.
 */
package com.syvavo.bjbus.ui.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.view.WheelView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.TendItem
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.bjbus.util.SoftInputUtil
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.SpUtils

class LoginByPasswordFragment : BaseFragment2() {
    companion object {
        /**
         * These sit in the companion object, so the chosen tenant id and list are shared by every
         * instance and outlive this fragment. They start empty and null until a lookup returns.
         */
        var tendId: String = ""
        var tendListItem: List<TendItem>? = null
    }

    override fun getContentView(): Int {
        return R.layout.fragment_login_password
    }

    var isLook = false
    var selectItemIndex: Int = 0
    val model: LoginModel by viewModels()
    var tendList: List<TendItem> = ArrayList()

    var isNoPhone: String = "0"
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A remembered phone number is put into the field and looked up at once, so its tenant
        // appears without any typing.
        if (!SpUtils.get("KEY_PHONE").isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.staff_num)
                .setText(SpUtils.get("KEY_PHONE"))
            model.getTend(SpUtils.get("KEY_PHONE") ?: "")
        }
        requireView().findViewById<EditText>(R.id.staff_num)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Only a value of exactly 11 characters starts a lookup; shorter input leaves
                    // the current tenants unchanged.
                    if (!s.isNullOrEmpty() && s.toString().length == 11) {
                        model.getTend(s.toString())
                    }
                }
            })
        model.tendList.observe(this@LoginByPasswordFragment) {
            if (it != null && it.isNotEmpty()) {
                // The first tenant becomes the default. For a result of three tenants, tendId
                // takes item 0's tenantId and its name appears in tvTendPwd.
                tendList = it
                tendListItem = tendList
                tendId = tendList[0].tenantId ?: ""
                requireView().findViewById<TextView>(R.id.tvTendPwd).text =
                    tendList[0].tenantName ?: ""
            } else {
                // An empty or null result blanks the label and the shared list, while tendList and
                // tendId keep their previous values.
                requireView().findViewById<TextView>(R.id.tvTendPwd).text = ""
                tendListItem = null
            }
        }

        requireView().findViewById<TextView>(R.id.tvTendPwd).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                //选择机构弹窗
                if (tendList.isNotEmpty()) {
                    showPicker(tendList, "请选择机构")
                }
            }
        })
    }

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_eyes).setOnClickListener {
            // isLook records whether the password is currently visible; each tap flips it and
            // swaps the icon and the input type together.
            if (isLook) {
                isLook = false
                requireView().findViewById<ImageView>(R.id.iv_eyes)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_hidden))
                requireView().findViewById<EditText>(R.id.password).inputType =
                    (InputType.TYPE_TEXT_VARIATION_PASSWORD
                            or InputType.TYPE_CLASS_TEXT)
            } else {
                isLook = true
                requireView().findViewById<ImageView>(R.id.iv_eyes)
                    .setImageDrawable(resources.getDrawable(R.drawable.icon_show))
                requireView().findViewById<EditText>(R.id.password).inputType =
                    (InputType.TYPE_CLASS_TEXT)
            }
            // Moves the cursor back to the end of the text after the input type is swapped.
            requireView().findViewById<EditText>(R.id.password)
                .setSelection(requireView().findViewById<EditText>(R.id.password).length())
        }
    }

    /** 选择框*/
    private fun showPicker(
        list: List<TendItem>,
        title: String
    ) {
        SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.staff_num))
        // Starts at 0, so pressing confirm without scrolling picks the first tenant.
        var mItemSelected = 0
        var pvOptions: OptionsPickerView<Any>? = null
        val tenants: MutableList<TendItem> = ArrayList()
        // Names line up by index with tenants, so a wheel position maps straight to its tenant. A
        // null name shows as empty.
        val tenantNames: MutableList<String> = ArrayList()
        for (i in list.indices) {
            tenants.add(list[i])
            tenantNames.add(list[i].tenantName ?: "")
        }
        // pvOptions is declared first as a nullable var because the buttons wired in the layout
        // callback dismiss it, and it is only assigned once build returns.
        pvOptions =
            OptionsPickerBuilder(activity) { options1, _, _, _ ->
                mItemSelected = options1
            }
                .setOptionsSelectChangeListener { options1, _, _ ->
                    mItemSelected = options1
                    // Each wheel scroll applies the tenant to the label and tendId right away, so
                    // Cancel only closes the picker and does not undo a scrolled choice.
                    requireView().findViewById<TextView>(R.id.tvTendPwd).text =
                        tenants[mItemSelected].tenantName
                    tendId = tenants[mItemSelected].tenantId ?: ""
                }
                .setLayoutRes(
                    R.layout.dialog_selector_layout
                )
                { v ->
                    val tvTitle = v.findViewById<TextView>(R.id.tv_title)
                    val cancel = v.findViewById<TextView>(R.id.tvCancel)
                    val tvCommit = v.findViewById<TextView>(R.id.btnSubmit)
                    tvTitle.text = title
                    cancel.setOnClickListener {
                        pvOptions?.dismiss()
                    }
                    // Confirm applies the current wheel position again, which covers the case
                    // where the wheel was never moved and index 0 is still selected.
                    tvCommit.setOnClickListener {
                        requireView().findViewById<TextView>(R.id.tvTendPwd).text =
                            tenants[mItemSelected].tenantName
                        tendId = tenants[mItemSelected].tenantId ?: ""
                        pvOptions?.dismiss()
                    }
                }
                .setContentTextSize(15)
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(Color.BLACK)
                .setOutSideColor(Color.parseColor("#80000000"))
                .isDialog(false) //是否为会话
                .setItemVisibleCount(4)
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setDividerType(WheelView.DividerType.FILL)
                .setOutSideCancelable(true)
                .build()
        // The wheel shows tenant names, and the positions it reports are used as indexes into
        // tenants.
        pvOptions!!.setPicker(tenantNames)
        pvOptions?.show()
    }
}
