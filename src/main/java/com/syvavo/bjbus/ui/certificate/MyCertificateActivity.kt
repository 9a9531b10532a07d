/*
 * Lists the user's certificates. Pull-to-refresh reloads from the first page and load-more asks
 * the model for the next page. Each data value replaces the adapter's rows.
 */
package com.syvavo.bjbus.ui.certificate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_my_certificate.*

/**
 * 证书查询: the user's certificates, a page at a time; a certificate opens its image in the
 * picture browser.
 */
class MyCertificateActivity : BaseActivity2() {
    override fun getContentView(): Int = R.layout.activity_my_certificate

    // Scoped to this activity, so paging state survives between refresh and load-more calls.
    private val model: MyCertificateActivityViewModel by viewModels()

    private lateinit var adapter: MyCertificateAdapter

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, MyCertificateActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Starts with no rows until the first data value arrives.
        adapter = MyCertificateAdapter(this, null)
        rv_recycle.layoutManager = LinearLayoutManager(this)
        rv_recycle.adapter = adapter
        // true starts again from the first page; false asks for the page after the last one
        // loaded.
        rv_recycle.setOnRefreshListener { model.getCertificateList(true) }
        rv_recycle.setOnLoadMoreListener { model.getCertificateList(false) }
        // The first page is requested here; it reaches the adapter only through the data observer.
        model.getCertificateList(true)
    }

    override fun initData() {
        model.data.observe(this) {
            // Each value holds every record loaded so far.
            adapter.clear()
            // Clearing first keeps records that were already shown from appearing twice.
            adapter.append(it.records)
        }
    }
}
