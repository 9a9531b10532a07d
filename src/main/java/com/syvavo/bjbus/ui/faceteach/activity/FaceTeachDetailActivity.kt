/*
 * Shows one face-to-face training item: a banner of images, a pager with a synopsis tab and a
 * contents tab, and a bottom bar to sign up or cancel with a countdown to the sign-up deadline.
 * initView builds the tabs and the join button, and initData reads the launch extras, asks the
 * view model for the detail and contents list, and observes its LiveData. Each detail emitted
 * feeds the fragments and banner and may request the server time. That time sets timeSame, the
 * milliseconds left until signUpEndTime. A runnable on the main-thread handler then lowers
 * timeSame by one second per tick through setCountDown until it reaches zero.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BannerImgJson
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.SignUpReqBody
import com.syvavo.bjbus.ui.faceteach.fragment.FaceTrainContentsFragment
import com.syvavo.bjbus.ui.faceteach.fragment.FaceTrainSynopsisFragment
import com.syvavo.bjbus.ui.home.adapter.ClassPageAdapter
import com.syvavo.bjbus.ui.home.adapter.FaceTrainBannerAdapter
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_face_teach_detail.*
import java.util.Date

class FaceTeachDetailActivity : BaseActivity2(){


    /**
     * startType, auditStatus, status and isDeleted come from the launch intent under the keys
     * written by start; startType is passed to model.getList, and auditStatus 0 or 1 marks the
     * user as already signed up.
     */
    var startType = 0

    var auditStatus = 0

    var status = 0

    var isDeleted = 0
    lateinit var detailId :String
    //报名时间
    private var signUpEndTime:String? = null
    private var signUpStartTime:String? = null
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Milliseconds left until signUpEndTime; set in the system-time observer and lowered by 1000
     * on each setCountDown tick.
     */
    private var timeSame:Long =0

    override fun getContentView(): Int {
        return R.layout.activity_face_teach_detail
    }
    private val model: FaceTeachViewDetailModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        // The "id" extra must be present, because the non-null assertion throws when it is
        // missing.
        detailId =  intent.getStringExtra("id")!!
        lifecycle.addObserver(model)
        val mTitle: MutableList<String?> = mutableListOf<String?>("简介", "目录")
        val mPager: MutableList<Fragment> = ArrayList()
        // A fragment the manager already holds is reused, so later updateData calls reach the
        // instance the manager shows rather than a detached new one.
        synopsisFragment = supportFragmentManager.fragments.filterIsInstance<FaceTrainSynopsisFragment>().firstOrNull() ?: FaceTrainSynopsisFragment(detailId)
        contentsFragment = supportFragmentManager.fragments.filterIsInstance<FaceTrainContentsFragment>().firstOrNull() ?: FaceTrainContentsFragment(detailId)
        mPager.add(synopsisFragment)
        mPager.add(contentsFragment)
        val adapter: ClassPageAdapter =
            ClassPageAdapter(supportFragmentManager, mTitle, mPager)
        // ViewPager raises a limit below 1 to its default of 1, so the neighbouring tab is still
        // kept alive.
        scroll_vp.offscreenPageLimit = 0
        scroll_vp.adapter = adapter
        tab.setupWithViewPager(scroll_vp, true)
        scroll_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The same button signs up or cancels, depending on isJoinSuccess; the user id is read
        // from SpUtils at click time.
        btn_join.setOnClickListener {
            if(isJoinSuccess)
                model.noJoin(SignUpReqBody(detailId, SpUtils.get("KEY_USERID")))
            else
                model.join(SignUpReqBody(detailId, SpUtils.get("KEY_USERID")))
        }

    }
    var faceTrainBannerAdapter: FaceTrainBannerAdapter? =null
    override fun initData() {
        startType = intent.getIntExtra("startType",0)
        auditStatus = intent.getIntExtra("auditStatus",0)
        status = intent.getIntExtra("status",0)
        isDeleted = intent.getIntExtra("isDeleted",0)


        model.getList(detailId,startType)
        faceTrainBannerAdapter = FaceTrainBannerAdapter(null)
        // data is only assigned in the faceTrainDetail observer registered below, so on this first
        // pass the adapter starts without images and is filled when the detail arrives.
        if(data?.bannerImgJson != null && data?.bannerImgJson?.isNotEmpty() == true)
            faceTrainBannerAdapter =  FaceTrainBannerAdapter(data?.bannerImgJson)
        findViewById<Banner<BannerImgJson, FaceTrainBannerAdapter>>(R.id.banner).setAdapter(faceTrainBannerAdapter)
        banner.start()
        banner.setIndicator(RectangleIndicator(this))
        banner.setIndicatorNormalColorRes(R.color.white50)
        banner.setIndicatorNormalWidth(14)
        banner.setIndicatorHeight(12)
        banner.setIndicatorSpace(8)
        banner.setIndicatorMargins(IndicatorConfig.Margins(0,0,60,14))
        banner.setIndicatorSelectedWidth(60)
        banner.setIndicatorSelectedColorRes(R.color.white)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.setOrientation(IndicatorConfig.Direction.LEFT)
        model.faceTrainDetail.observe(this, {
            data =it
            synopsisFragment.updateData(it)
            signUpEndTime = it.signUpEndTime
            signUpStartTime = it.signUpStartTime
            tv_time.text = ""
            faceTrainBannerAdapter!!.setDatas(data?.bannerImgJson)
            faceTrainBannerAdapter!!.notifyDataSetChanged()

            // isSignUp is true unless the detail's isSignUp is exactly 1. Only in that case is the
            // countdown started.
            isSignUp = it.isSignUp == null ||it.isSignUp!=1

            if(!isSignUp)
                cl_bottom_btn.visibility = View.GONE
            else{
                index = 0
                model.getSystemTime()
            }

            // isJoinSuccess is only ever set to true here, so a later detail cannot clear it; only
            // a sign-out result does.
            if(auditStatus ==0|| auditStatus ==1)
                isJoinSuccess =true
            if(isJoinSuccess)
                btn_join.text ="取消报名"
            else
                btn_join.text ="我要报名"
        })
        model.list.observe(this,{
            contentsFragment.updateData(it)
        })
        model.signInStatus.observe(this,{
            // The flag flips before the result is read, so a false result also marks the user as
            // joined; a null result throws at the non-null assertion.
            isJoinSuccess =true
            if(it!!){
                btn_join.text ="取消报名"
                FaceToFaceTrainJoinSuccessShowingActivity.start(this)
                finish()
            }
        })
        model.signOutStatus.observe(this,{
            isJoinSuccess =false
            if(it!!){
                btn_join.text ="我要报名"
            }
        })

        // Example: a deadline of 10:00:00 and a server time of 09:59:00 give timeSame = 60000. An
        // empty server string falls back to the device time from DataUtils.
        model.system.observe(this,{
            //系统时间
            if(!TextUtils.isEmpty(signUpEndTime)) {
                endTime = transToTimeStamp(signUpEndTime!!)
                if(!TextUtils.isEmpty(it)){
                    timeSame = endTime- transToTimeStamp(it)
                }else{
                    val time = DataUtils.getStringDate()
                    timeSame = endTime-transToTimeStamp(time)
                }
                // index is 0 after a fresh detail and 1 after onRestart, so a restart only
                // recomputes timeSame and leaves the running timer in place.
                if(index ==0) {
                    startTimer(it)
                }
            }
        })

    }

    private fun startTimer(time:String){

        // For signUpType 1, when the start time is still ahead, the whole bottom bar is hidden and
        // no timer is scheduled.
        if(data!!.signUpType!=null&& data!!.signUpType==1) {
            if (!TextUtils.isEmpty(signUpStartTime)) {
                startTime = transToTimeStamp(signUpStartTime!!)
                //开始时间减去现在时间>0 代表未开始
                if(startTime- transToTimeStamp(time)>0){
                    tv_tips.visibility =View.GONE
                    tv_time.visibility =View.GONE
                    btn_join.visibility =View.GONE
                    cl_bottom_btn.visibility =View.GONE
                    btn_join.isEnabled =false
                    btn_join.background =getDrawable(R.drawable.bg_btn_not_sign_in)
                    return
                }
            }
        }
        // The message is handled later on the same thread, so the timeSame > 0 check here still
        // sees the value from before that tick's decrement.
        timerTask = Runnable {
            val message: Message = Message()
            message.what = 2
            handler.sendMessage(message)
            if(timeSame>0){
                cl_bottom_btn.visibility = View.VISIBLE
                handler.postDelayed(timerTask!!, 1000)
            }else{
                //已结束
                cl_bottom_btn.visibility = View.GONE
            }

        }

        handler.postDelayed(timerTask!!, 1000)
    }
    var timerTask: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so setCountDown runs where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                setCountDown()
            }
        }
    }

    /**
     * Removing the callback stops the runnable from re-posting itself after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(null!=timerTask)
            handler.removeCallbacks(timerTask!!)
    }



    private var data:FaceTrainDetail? = null
    private lateinit var  synopsisFragment:FaceTrainSynopsisFragment
    private lateinit var contentsFragment: FaceTrainContentsFragment

    private var thread:Thread? =null
    private var isSignUp:Boolean = false
    private fun initThread(){
        thread = Thread {
            try {
                while (true) {
                    Thread.sleep(1000)
                    runOnUiThread {
                        if (!isSignUp) {
                            thread?.interrupt()
                        }
                        setCountDown()
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        thread!!.start()
    }


    /**报名进度  */
    private var isJoinSuccess = false

    private fun setCountDown() {

        // The decrement comes first, so each tick displays one second less. With timeSame at 3500,
        // the first tick leaves 2500 and shows "0 天 0 时 0 分 02 秒".
        timeSame -= 1000
        if(signUpEndTime==null)
            return
        var endTime = transToTimeStamp(signUpEndTime!!)
        // The button is disabled only for a user who has not joined once the time has passed; a
        // joined user keeps it enabled.
        if (!isJoinSuccess&&timeSame < 0) {
            btn_join.isEnabled = false
            btn_join.background = getDrawable(R.drawable.bg_btn_not_sign_in)
        } else {
            btn_join.isEnabled = true
            btn_join.background = getDrawable(R.drawable.bg_btn_sign_in)
        }
        // At zero or below, the countdown ends for good: the bar is hidden and the pending tick is
        // removed.
        if(timeSame <= 0){
            ToastUtils.showToast("报名已结束")
            tv_tips.visibility =View.GONE
            tv_time.visibility =View.GONE
            btn_join.visibility =View.GONE
            cl_bottom_btn.visibility =View.GONE
            if(null!=timerTask)
                handler.removeCallbacks(timerTask!!)
            return
        }

        tv_tips.visibility =View.VISIBLE
        tv_time.visibility =View.VISIBLE
        btn_join.visibility =View.VISIBLE
        cl_bottom_btn.visibility =View.VISIBLE
        tv_time.text = formatTime(timeSame)


    }

    /**
     * Parses with SimpleDateFormat in the device's default time zone; if parsing throws, date
     * keeps its initial new Date(), so the current device time is returned instead.
     */
    fun transToTimeStamp(time: String, pattern: String =  "yyyy-MM-dd HH:mm:ss"): Long {
        val formatter = java.text.SimpleDateFormat(pattern)
        var date: Date? = Date()
       try {
           date = formatter.parse(time)
       }catch (e: Exception){
           e.printStackTrace()
       }
        return date?.time ?:0
    }


    /**
     * Set to 0 by each detail that allows sign-up and to 1 in onRestart; the system-time observer
     * starts a timer only when it is 0.
     */
    private var index = 0
    override fun onStop() {
        super.onStop()
        if (thread!=null)
            thread!!.interrupt()
    }
    /**
     * Asks for a fresh server time so timeSame is corrected after the activity was in the
     * background.
     */
    override fun onRestart() {
        super.onRestart()
        index =1
        model.getSystemTime()
    }


    /**
     * Splits ms into days, hours, minutes and seconds. For example, 90061000 gives 1 day, 1 hour,
     * 1 minute and 1 second, shown as "01 天 01 时 01 分 01 秒". A zero part is shown as "0", not
     * "00".
     */
    fun formatTime(ms:Long): String{
        val ss = 1000
        val mi = ss * 60.toLong()
        val hh = mi * 60.toLong()
        val dd = hh * 24.toLong()
        val day = ms.div(dd)
        val hour = (ms - day * dd).div(hh)
        val minute = (ms - day * dd - hour * hh).div(mi)
        val second = (ms - day * dd - hour * hh - minute * mi).div(ss)
        val milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss
        var strDay = if (day < 10) "0$day" else "" + day //天
        if (strDay == "00") strDay = "0"
        var strHour = if (hour < 10) "0$hour" else "" + hour //小时
        if (strHour == "00") strHour = "0"
        var strMinute = if (minute < 10) "0$minute" else "" + minute //分钟
        if (strMinute == "00") strMinute = "0"
        var strSecond = if (second < 10) "0$second" else "" + second //秒
        if (strSecond == "00") strSecond = "0"
        val strMilliSecond = if (milliSecond < 10) "0$milliSecond" else "" + milliSecond //毫秒
        return "$strDay" +" 天 "+ "$strHour" +" 时 "+ "$strMinute"+" 分 " +"$strSecond"+" 秒"
    }

    companion object {

        /**
         * Nothing is launched when context is null; the extras written here are read back in
         * initView and initData.
         */
        fun start(context: Context?, id: String, auditStatus: Int, isDeleted :Int, status :Int, type :Int = 0) {
            if (context != null) {
                val intent = Intent(context, FaceTeachDetailActivity::class.java)
                intent.putExtra("startType",type)
                intent.putExtra("auditStatus",auditStatus)
                intent.putExtra("status",status)
                intent.putExtra("isDeleted",isDeleted)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }

}
