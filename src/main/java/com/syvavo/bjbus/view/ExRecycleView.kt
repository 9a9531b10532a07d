/*
 * Extends the library's ByRecyclerView with a refresh header, a load-more footer and a status view
 * that appears when the adapter holds no items. Setting the layout manager inflates the status
 * view and binds its child views, so the status methods and the data observer need that call
 * first. Setting an adapter moves the observer onto it; each full data change then toggles the
 * status view, picks the icon from emptyBigIcon or emptyIcon, and clears the refreshing flag.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.dp2px

import me.jingbin.library.ByRecyclerView

class ExRecycleView : ByRecyclerView {
    /**
     * Renaming the generated setter keeps its JVM signature from clashing with the explicit
     * setEmptyHint(String) below.
     */
    @set:JvmName("putEmptyHint")
    var emptyHint=""
    var emptyIcon=0
    private lateinit var statusView:View
    private lateinit var mStatusText:TextView
    private lateinit var imgIcon:ImageView
    private lateinit var mStatusIcon: LinearLayout
    private lateinit var mStatusButton:TextView
    private lateinit var  mStatusTop:TextView
    /**
     * Nonzero means the empty state shows this drawable in imgIcon instead of emptyIcon; the
     * renamed setter avoids a clash with setEmptyBigIcon.
     */
    @set:JvmName("putEmptyBigIcon")
    var emptyBigIcon=0
    constructor(context: Context) : super(context){
        setRefreshHeaderView(RefreshHeaderView(getContext()))
        setLoadingMoreView(LoadMoreView(getContext()))
        setNotFullScreenNoLoadMore()
        emptyHint = "暂无数据"
        emptyIcon = R.drawable.img_nodata_default
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setRefreshHeaderView(RefreshHeaderView(getContext()))
        setLoadingMoreView(LoadMoreView(getContext()))
        setNotFullScreenNoLoadMore()
        emptyHint = "暂无数据"
        emptyIcon = R.drawable.img_nodata_default
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet,defStyleAttr){
        setRefreshHeaderView(RefreshHeaderView(getContext()))
        setLoadingMoreView(LoadMoreView(getContext()))
        setNotFullScreenNoLoadMore()
        emptyHint = "暂无数据"
        emptyIcon = R.drawable.img_nodata_default
    }

    /** Callers set the hint and the big icon in setter form, as well as in property form. */
    fun setEmptyHint(hint: String) { emptyHint = hint }
    fun setEmptyBigIcon(icon: Int) { emptyBigIcon = icon }

    /** Adapter click listener by this view's name; the adapters take it as their own. */
    interface OnItemClickListener<T> : MyBaseAdapterRecycleView.OnRecyclerViewItemClickListener<T>

    fun setStatus(state: RecyclerView.State) {
    }

    /**
     * Like the other status methods here, this reads lateinit views set in setLayoutManager and
     * throws UninitializedPropertyAccessException if called before it.
     */
    fun goneHint(){
        mStatusText.visibility = View.GONE
        mStatusIcon.visibility = View.GONE
    }

    fun goneBtn(){
        mStatusButton.visibility = View.GONE
    }

    fun showBtn(){
        mStatusButton.visibility = View.VISIBLE
    }

    fun setTopView(){
        mStatusTop.visibility = View.VISIBLE
        mStatusButton.visibility = View.GONE
        mStatusIcon.visibility = View.GONE

    }

    /**
     * Resizes the icon container to 200 by 155 dp, passed through dp2px, and requestLayout applies
     * the changed params.
     */
    fun setSmallModel(){
        var lp = mStatusIcon.layoutParams
        lp.width = dp2px(200f).toInt()
        lp.height = dp2px(155f).toInt()
        mStatusIcon.requestLayout()
        mStatusButton.visibility = View.GONE
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)

        // attachToRoot is false so the inflater does not add the view to this list; a later
        // setLayoutManager call inflates and binds a fresh copy.
        statusView = LayoutInflater.from(context).inflate(R.layout.view_status_layout,this,false)
        setStateView(statusView)
        mStatusText = statusView.findViewById<TextView>(R.id.statusText)
        mStatusIcon = statusView.findViewById<LinearLayout>(R.id.statusIcon)
        imgIcon = statusView.findViewById<ImageView>(R.id.imgIcon)
        mStatusButton=statusView.findViewById(R.id.statusButton)
        mStatusTop = statusView.findViewById(R.id.statusTopText)
        setStateViewEnabled(false)
        mStatusButton.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
              // The status button starts a refresh by setting the refreshing flag; onChanged
              // clears it after the next full data change.
              isRefreshing = true
            }
        })

    }

    // Shows the empty state view whenever the adapter becomes empty
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only full-data notifications such as notifyDataSetChanged reach this check; item-range
        // notifications go to the base class's empty handlers.
        override fun onChanged() {
            super.onChanged()
            // A null adapter gives null, not 0, so it takes the else branch and hides the status
            // view.
            if (adapter?.itemCount == 0) {
                setStateViewEnabled(true)
                mStatusText.text = emptyHint
                // For example, emptyBigIcon 0 shows emptyIcon as the container background; any
                // other id hides the container and shows that id in imgIcon.
                if(emptyBigIcon==0) {
                    mStatusIcon.setBackgroundResource(emptyIcon)
                    mStatusIcon.visibility = View.VISIBLE
                    imgIcon.visibility = View.GONE
                }else{
                    mStatusIcon.visibility = View.GONE
                    imgIcon.visibility = View.VISIBLE
                    imgIcon.setImageResource(emptyBigIcon)
                }
            } else {
                setStateViewEnabled(false)
            }
            isRefreshing=false
        }
    }

    // The adapter that dataObserver is currently registered with.
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Unregistering first keeps the single observer on one adapter at a time; registering it
        // twice on the same adapter would throw IllegalStateException.
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = null
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        observedAdapter = adapter
    }
    private var listener: OnRefreshListener? = null

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        super.setOnRefreshListener(listener)
        this.listener = listener
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?, delayMillis: Long) {
        super.setOnRefreshListener(listener, delayMillis)
        this.listener = listener
    }

}
