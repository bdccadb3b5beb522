/*
 * Fetches the point history for the stored user phone and lists the earned entries. initView must
 * run first: it builds HistoryPointRvAdapter over mHistoryPointModels, and initData's callback
 * later refills that same list in place and notifies the adapter. The request sends the phone
 * number with its MD5 hash. A reply without history hides the list and shows tv_null with the
 * server message, or a fallback text.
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
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.profile.model.HistoryPointModel
import kotlin.jvm.JvmStatic

class AccumulatePointFragment : BaseFragment() {

    private lateinit var mHistoryPointRvAdapter : HistoryPointRvAdapter

    /**
     * The adapter holds this same list, so the list is cleared and refilled, never reassigned.
     */
    private var mHistoryPointModels = arrayListOf<HistoryPointModel>()

    override fun initView(view: View?) {
        mHistoryPointRvAdapter = HistoryPointRvAdapter(mHistoryPointModels)
        this.view!!.findViewById<RecyclerView>(R.id.list_accumulate_point).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mHistoryPointRvAdapter
        }
    }

    override fun initData() {
        mContainerActivity.showLoading()

        val userPhone = PreferenceManager.getInstances().userPhone
        val md5 = TextUtility.getMd5(userPhone)

        // The callback hides the loading indicator before it checks view, so the indicator is
        // cleared even when the fragment's view is gone.
        Repository().getPointHistory(userPhone, 0, md5) { response ->
            mContainerActivity.hideLoading()
            // the user may have left before the reply: no view to show it in
            if (view == null) return@getPointHistory
            // A data field of any other type counts as missing history and goes to the else
            // branch.
            val pointHistoryData = response.data as? GetPointHistoryResponse
            if (pointHistoryData != null && pointHistoryData.pointHistories != null) {
                view!!.findViewById<BaseTextView>(R.id.tv_null).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.list_accumulate_point).visibility = View.VISIBLE

                mHistoryPointModels.clear()
                // An empty pointHistories list still takes this branch, which leaves an empty list
                // visible instead of tv_null.
                for (i in 0 until pointHistoryData.pointHistories.size) {
                    // Each point is shown as a whole number between "+ " and a trailing space, so
                    // 12 becomes "+ 12 ". id is the position in the reply.
                    mHistoryPointModels.add(HistoryPointModel(id = i,
                            code = pointHistoryData.pointHistories[i].invoiceNo,
                            point = "+ "+pointHistoryData.pointHistories[i].point.toInt().toString()+" ",
                            date = pointHistoryData.pointHistories[i].invoiceDate))
                }

                mHistoryPointRvAdapter.notifyDataSetChanged()
            } else {
                view!!.findViewById<BaseTextView>(R.id.tv_null).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.list_accumulate_point).visibility = View.GONE

                if (!TextUtils.isEmpty(response.message)) {
                    view!!.findViewById<BaseTextView>(R.id.tv_null).text = response.message
                } else {
                    view!!.findViewById<BaseTextView>(R.id.tv_null).text = mContainerActivity.getString(R.string.text_no_data)
                }
            }
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_accumulate_point
    }

    override fun onViewCreatedFinish() {

    }

    companion object {
        @JvmStatic fun newInstance() : AccumulatePointFragment {
            return AccumulatePointFragment()
        }
    }
}
