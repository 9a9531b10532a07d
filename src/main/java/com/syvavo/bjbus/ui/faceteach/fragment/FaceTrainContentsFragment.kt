/*
 * Shows a two-level foldable contents list for a face-to-face training detail screen. initView
 * builds a FaceToFaceTrainContentsAdapter over an empty list, attaches it to the rv_folder
 * recycler view and refills it each time FaceTeachViewDetailModel.list emits. updateData is a
 * second way to swap in rows of the same type. Of the click callbacks, only group open and close
 * do anything: they rotate the row's arrow.
 */
package com.syvavo.bjbus.ui.faceteach.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.ui.account.adapter.FaceToFaceTrainContentsAdapter
import com.syvavo.bjbus.ui.account.adapter.FoldableRecyclerViewAdapter
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachDetailActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachViewDetailModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseFragment2

class FaceTrainContentsFragment(var detailId: String = "") : BaseFragment2() {
    override fun getContentView(): Int {
        return R.layout.fragment_train_contens
    }

    /**
     * Assigned in initView; calling updateData before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FaceToFaceTrainContentsAdapter

    override fun initData() {
    }

    /**
     * Replaces every row at once, without going through the LiveData observer set up in initView.
     */
    fun updateData(it: List<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>>) {
        adapter.replace(it)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The hosting activity must be FaceTeachDetailActivity, otherwise this cast throws; its
        // startType is handed to the adapter.
        val activity=activity as FaceTeachDetailActivity
        val list =
            arrayListOf<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>>()
        adapter =
            FaceToFaceTrainContentsAdapter(
                requireContext(),
                R.layout.item_face_to_face_contents_frist,
                R.layout.item_face_to_face_contents_sec,
                list,
                activity.startType
            )
        // ViewModelProvider(this) scopes the model to this fragment, not to the activity, so rows
        // arrive only when this instance's list is set.
        val model = ViewModelProvider(this).get(FaceTeachViewDetailModel::class.java)
        model.list.observe(this) {
            adapter.replace(it)
        }
        requireView().findViewById<ExRecycleView>(R.id.rv_folder)
            .layoutManager = LinearLayoutManager(this.activity)
        requireView().findViewById<ExRecycleView>(R.id.rv_folder).adapter = adapter
        adapter.setOnItemClickListener(object :
            FoldableRecyclerViewAdapter.OnItemClickListener<FirstLevelDirectory, SecLevelDirectory> {
            override fun onItemClick(view: View?, position: Int) {

            }

            override fun onItemLongClick(view: View?, position: Int) {

            }

            override fun onChildItemClick(view: View?, position: Int) {

            }

            // Opening a group turns iv_first_arrow to 270 degrees and closing turns it back to 90;
            // each log records the rotation before the change.
            override fun onChildViewOpen(view: View?) {
                val iv_arrow = view?.findViewById<ImageView>(R.id.iv_first_arrow)
                Log.e("onChildViewOpen", iv_arrow?.rotation.toString() + "")
                iv_arrow?.rotation = 270f
            }

            override fun onChildViewClose(view: View?) {
                val iv_arrow = view?.findViewById<ImageView>(R.id.iv_first_arrow)
                Log.e("onChildViewClose", iv_arrow?.rotation.toString() + "")
                iv_arrow?.rotation = 90f
            }
        })


    }
}
