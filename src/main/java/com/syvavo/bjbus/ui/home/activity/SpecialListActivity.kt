/*
 * Shows a special-topic screen: a banner header above a list of content rows, filled from
 * ClassMoreModel for the id passed in the launch intent. initView builds the adapters, the header
 * and the click handling, and asks the model for the detail. initData observes model.special; each
 * result refills the banner, appends the content rows, and removes the header when there are no
 * banners. Tapping a row keeps its relationId and opens StudyNewVideoActivity once the phone-state
 * and camera permissions are granted. A result with request code 101 runs that permission check
 * again with the kept relationId.
 */
package com.syvavo.bjbus.ui.home.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.SpecialResult
import com.syvavo.bjbus.ui.home.adapter.SpecialListAdapter
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.log
import com.syvavo.core.view.TitleView

class SpecialListActivity : BaseActivity2() {
    val model: ClassMoreModel by viewModels()
    var data: SpecialResult? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras become empty strings rather than null, so id and name are always
        // non-null.
        id = intent.getStringExtra("id") ?: ""
        name = intent.getStringExtra("name") ?: ""
        findViewById<TitleView>(R.id.tv_title).titleView.text = name
        model.getSpecialDetail(id)
        adapter = SpecialListAdapter(this, null)
        headerView = layoutInflater.inflate(R.layout.header_special_banner_layout, null)
        findViewById<ExRecycleView>(R.id.rv_recycle).addHeaderView(headerView)
        banner = headerView.findViewById(R.id.banner_special)
        // data is assigned only by the observer in initData, so when it is still null here the
        // banner adapter starts with a null list and gets its items later through setDatas.
        bannadapter = if (data == null || data!!.bannerList.isNullOrEmpty()) {
            SpecialBannAdapter(null)
        }else{
            SpecialBannAdapter(data!!.bannerList)
        }
        // The field is declared as Banner<*, *>, so it is cast to the concrete type before
        // setAdapter can take the adapter; the cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val specialBanner = banner as Banner<SpecialResult, SpecialBannAdapter>
        specialBanner.setAdapter(bannadapter)
        banner.start()
        banner.run {
            setIndicator(RectangleIndicator(this@SpecialListActivity))
            setIndicatorNormalColorRes(R.color.white50)
            setIndicatorNormalWidth(14)
            setIndicatorHeight(12)
            setIndicatorSpace(8)
            setIndicatorMargins(IndicatorConfig.Margins(0, 0, 60, 14))
            setIndicatorSelectedWidth(60)
            setIndicatorSelectedColorRes(R.color.white)
            setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            setOrientation(Banner.HORIZONTAL)
        }
        findViewById<ExRecycleView>(R.id.rv_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<ExRecycleView>(R.id.rv_recycle).apply {
            adapter = this@SpecialListActivity.adapter
            setEmptyHint("暂无数据")
        }
        // The callback passes the adapter's items without a type, so they are cast before
        // indexing; relationId is stored in a field so onActivityResult can reopen the same video.
        adapter!!.setOnItemClickListener { v, datas, position ->
            @Suppress("UNCHECKED_CAST")
            var bean = (datas as MutableList<SpecialResult>)[position]
            relationId = bean.relationId?:""
            GxpPermissionUtils.checkPermission(this@SpecialListActivity, permissionsList) {
                // Here the tapped item's relationId must be non-null, or the !! throws.
                StudyNewVideoActivity.start(this@SpecialListActivity, bean.relationId!!)
            }
        }
    }

    override fun initData() {
        model.special.observe(this, {
            data = it
            // Each emitted result must carry a non-null bannerList; the banner adapter's items are
            // replaced and it is told to redraw.
            bannadapter!!.setDatas(it.bannerList!!)
            bannadapter!!.notifyDataSetChanged()
            adapter!!.append(it.specialContentList)
            // The header is removed only when there are no banners and a header is still attached,
            // so a later empty result does not try to remove it a second time.
            if (it.bannerList!!.size==0 && findViewById<ExRecycleView>(R.id.rv_recycle).headerViewCount > 0 && headerView != null) {
                findViewById<ExRecycleView>(R.id.rv_recycle).removeHeaderView(headerView)
            }

        })
    }

    var relationId: String = ""

    override fun getContentView(): Int = R.layout.activity_special_list

    /**
     * Both permissions are checked together before the video screen may open.
     */
    private val permissionsList = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA
    )

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")
        if (requestCode == 100) {
            // all() is true for an empty grantResults array, so an empty result counts as granted
            // and no settings dialog appears.
            val isGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (isGranted) {
                log("onRequestPermissionsResult 已获得全部权限")
            } else {
                log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                GxpPermissionUtils.showPermissionSettingDialog(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 101 the check runs again and, once it passes, opens the video for the
        // relationId stored by the last tap.
        if (requestCode == 101) {
            log("从设置权限页面返回后，重新请求权限")
            GxpPermissionUtils.checkPermission(this, permissionsList) {
                StudyNewVideoActivity.start(this@SpecialListActivity, relationId)
            }
        }
    }

    companion object {
        /**
         * Launches the screen with the id used for getSpecialDetail and the name shown in the
         * title bar.
         */
        fun start(context: Context, id: String, name: String) {
            val intent = Intent(context, SpecialListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }


    var bannstr: MutableList<com.syvavo.bjbus.entity.Banner>? = null
    var bannadapter: SpecialBannAdapter? = null
    var id = ""
    var name = ""
    var adapter: SpecialListAdapter? = null
    /**
     * Both are assigned in initView; reading either before that throws.
     */
    lateinit var banner: Banner<*, *>
    lateinit var headerView: View

}
