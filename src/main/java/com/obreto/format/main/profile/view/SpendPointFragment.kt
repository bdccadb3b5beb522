/*
 * A fragment that lists the points the user has spent. initView wraps the mHistoryPointModels list
 * in an adapter and attaches it to the RecyclerView. initData requests the history for the stored
 * phone number and, in the reply callback, either refills that same list and notifies the adapter
 * or shows tv_null with a message. The callback uses the lateinit adapter, so initView must have
 * run before a reply arrives.
 */
package com.obreto.format.main.profile.view

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradevex.base.component.BaseFragment
import com.obreto.format.R
import com.obreto.format.core.api.Repository
import com.obreto.format.core.api.model.GetPointHistoryResponse
import com.obreto.format.core.localstorage.PreferenceManager
import com.obreto.format.core.util.TextUtility
import com.obreto.format.main.profile.model.HistoryPointModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_spend_point.view.*

class SpendPointFragment : BaseFragment() {
    private lateinit var mHistoryPointRvAdapter: HistoryPointRvAdapter
    // The adapter holds this exact instance, so the list is cleared and refilled in place and
    // never reassigned.
    private val mHistoryPointModels = ArrayList<HistoryPointModel>()

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_spend_point
    }

    companion object {
        @JvmStatic
        fun newInstance() = SpendPointFragment()
    }

    override fun initView(view: View) {
        mHistoryPointRvAdapter = HistoryPointRvAdapter(mHistoryPointModels)
        val rvHistoryPoint: RecyclerView = requireView().list_spend_point
        rvHistoryPoint.layoutManager = LinearLayoutManager(rvHistoryPoint.context)
        rvHistoryPoint.adapter = mHistoryPointRvAdapter
    }

    override fun initData() {
        mContainerActivity.showLoading()
        // The phone is sent both as plain text and as its MD5 digest, together with the fixed
        // value 1.
        val userPhone = PreferenceManager.getInstances().userPhone
        val md5 = TextUtility.getMd5(userPhone)
        Repository().getPointHistory(userPhone, 1, md5) {
            mContainerActivity.hideLoading()
            // the user may have left before the reply: no view to show it in
            if (view == null) return@getPointHistory
            val response = it.data as? GetPointHistoryResponse
            // A null pointHistories takes the empty-state branch. An empty but non-null list takes
            // this branch and shows an empty list with tv_null hidden.
            if (response != null && response.pointHistories != null) {
                requireView().tv_null.visibility = View.GONE
                requireView().list_spend_point.visibility = View.VISIBLE
                mHistoryPointModels.clear()
                // The loop index becomes the model id, so ids follow response order starting at 0.
                for (i in 0 until response.pointHistories.size) {
                    val pointHistoryModel: GetPointHistoryResponse.PointHistory =
                        response.pointHistories[i]
                    // toInt() truncates toward zero, so a point value of 12.7 becomes the text "-
                    // 12 ", including the trailing space.
                    mHistoryPointModels.add(
                        HistoryPointModel(
                            i,
                            pointHistoryModel.invoiceNo,
                            "- ${pointHistoryModel.point.toInt().toString()} ",
                            pointHistoryModel.invoiceDate
                        )
                    )
                }
                mHistoryPointRvAdapter.notifyDataSetChanged()
            } else {
                requireView().tv_null.visibility = View.VISIBLE
                requireView().list_spend_point.visibility = View.GONE
                // The server message is shown when it is present; otherwise the localized no-data
                // text is used.
                if (!TextUtils.isEmpty(it.message)) {
                    requireView().tv_null.text = it.message
                } else {
                    requireView().tv_null.text = mContainerActivity.getString(R.string.text_no_data)
                }
            }
        }
    }

    override fun onViewCreatedFinish() {
    }
}
