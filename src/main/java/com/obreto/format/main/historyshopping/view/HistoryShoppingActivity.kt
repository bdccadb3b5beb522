/*
 * Shows the signed-in user's purchase history for one month, with a pop-up month and year picker
 * above the list. initView builds the picker through setupPickDateView and the history list, and
 * onCreateFinish then fetches the current month. yearPicked is the year being browsed in the
 * picker, while timePicked holds the year and month last confirmed by tapping a month. A month tap
 * copies both into timePicked and refetches through reloadList and loadHistoryShopping. Each
 * non-empty response refills mHistoryShoppingModel, the same list the row adapter reads.
 */
package com.obreto.format.main.historyshopping.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradevex.base.component.BaseActivity
import com.bradevex.base.util.GUIUtilAndroid
import com.obreto.format.R
import com.obreto.format.core.api.Repository
import com.obreto.format.core.api.model.GetShoppingHistoryResponse
import com.obreto.format.core.localstorage.PreferenceManager
import com.obreto.format.core.util.TextUtility
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.historyshopping.model.HistoryShoppingModel
import com.obreto.format.main.historyshopping.model.MonthPickModel
import com.obreto.format.main.historyshopping.model.TimePickModel
import com.obreto.format.main.home.view.MainActivity

import kotlinx.android.synthetic.main.activity_history_shopping.*

import java.util.Calendar

class HistoryShoppingActivity : BaseActivity(){
    private val mHistoryShoppingModel = ArrayList<HistoryShoppingModel>()
    private lateinit var mHistoryShoppingRvAdapter: HistoryShoppingRvAdapter
    private val mMonthPickModel = ArrayList<MonthPickModel>()
    private lateinit var mMonthPickRvAdapter: MonthPickRvAdapter
    /**
     * Fixed when the activity is created; checkYear hides the next-year arrow once the browsed
     * year equals it, so the picker cannot go past this year.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    private var yearPicked = currentYear
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, e.g. March is 2 + 1 = 3.
     */
    private var monthPicked = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * Starts at the current year and month; month rows are highlighted only while the browsed year
     * matches its year.
     */
    private val timePicked = TimePickModel(yearPicked, monthPicked)


    override fun getLayoutId(): Int {
        return R.layout.activity_history_shopping
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initToolbar() {
        findViewById<AppCompatImageView>(R.id.tool_bar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<BaseTextView>(R.id.tv_toolbar_cancel).setOnClickListener {
            val i = Intent(this, MainActivity::class.java)
            // With CLEAR_TOP, an existing MainActivity in the task is brought back and the
            // activities above it are finished, instead of another copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupPickDateView()

        // A row tap opens its detail screen with the row's id and the stored user phone, then
        // plays the enter/exit animation.
        mHistoryShoppingRvAdapter = HistoryShoppingRvAdapter(mHistoryShoppingModel) { it ->
            startActivity(DetailHistoryShoppingActivity.getStartIntent(this, it.id, PreferenceManager.getInstances().getUserPhone()))
            overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        list_history_order.layoutManager = LinearLayoutManager(list_history_order.context)
        list_history_order.adapter = mHistoryShoppingRvAdapter

        view_date_onclick.setOnClickListener {
            // Toggles the picker together with view_outside, which acts as a backdrop while the
            // picker is open.
            if (layout_date_picker.visibility != View.VISIBLE) {
                layout_date_picker.visibility = View.VISIBLE
                view_outside.visibility = View.VISIBLE
            }else{
                layout_date_picker.visibility = View.INVISIBLE
                view_outside.visibility = View.GONE
            }
        }

        view_outside.setOnClickListener {
            layout_date_picker.visibility = View.GONE
            view_outside.visibility = View.GONE
        }
    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {
        // The response callback calls mHistoryShoppingRvAdapter, so initView must already have
        // created it before this first fetch.
        loadHistoryShopping()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    /**
     * Loads the shopping history of the picked month from the server
     */
    private fun loadHistoryShopping() {
        showLoading()
        val userPhone = PreferenceManager.getInstances().getUserPhone()
        val md5 = TextUtility.getMd5(userPhone)
        // Year and month go to the server as plain numbers, e.g. month 7 is sent as "7", together
        // with the MD5 of the phone.
        Repository().getShoppingHistory(userPhone, yearPicked.toString(), monthPicked.toString() , md5) { response ->
            hideLoading()
            // The as? cast turns a missing or differently typed payload into null, which takes the
            // empty-state branch.
            val historyShoppingData = response.data as? GetShoppingHistoryResponse
            if (historyShoppingData == null || historyShoppingData.orderHistories.isEmpty()) {
                rl_empty.visibility = View.VISIBLE
                list_history_order.visibility = View.GONE
                // A blank server message leaves tv_null showing whatever text it already had.
                if (!TextUtils.isEmpty(response.message)) {
                    tv_null.text = response.message
                }
            } else {
                rl_empty.visibility = View.GONE
                list_history_order.visibility = View.VISIBLE
                // Clearing first makes a reload replace the rows instead of appending to them.
                mHistoryShoppingModel.clear()
                for (i in 0 until historyShoppingData.orderHistories.size) {
                    val historyShopping = historyShoppingData.orderHistories[i]
                    mHistoryShoppingModel.add(
                        HistoryShoppingModel(
                            historyShopping.invoiceNo,
                            historyShopping.branchName,
                            historyShopping.amount,
                            historyShopping.invoiceDate
                        )
                    )
                }
                mHistoryShoppingRvAdapter.notifyDataSetChanged()
            }
        }
    }
    private fun setupPickDateView() {
        // Splits the screen width minus 30dp across twelve columns so every month fits on one row,
        // e.g. 1080 px minus 90 px (30dp at 3x density) gives about 82 px per month.
        val widthColumn =
            (GUIUtilAndroid.getScreenSize(this).x - GUIUtilAndroid.getPixcelFromDip(this, 30f)) / 12
        Log.e("iii", "date : " + monthPicked +", " + yearPicked)
        checkYear()
        tv_date.text = getString(
            R.string.history_date_time, monthPicked.toString(), yearPicked.toString()
        )
        tv_year.text = currentYear.toString()
        // Ids and month numbers are both 1 to 12, and only the starting month is marked selected.
        for (i in 1..12) {
            mMonthPickModel.add(MonthPickModel(i, i, i == monthPicked))
        }
        mMonthPickRvAdapter =
            MonthPickRvAdapter(mMonthPickModel, widthColumn) {
                // Tapping the confirmed month again in the same year does nothing. The same month
                // in another browsed year still reloads, e.g. confirmed 2023/5, browsing 2022, tap
                // 5.
                if (monthPicked != it.month || timePicked.year != yearPicked) {
                    monthPicked = it.month!!
                    timePicked.year = yearPicked
                    timePicked.month = monthPicked
                    // Because ids equal month numbers, exactly one row ends up selected.
                    for (item in mMonthPickModel) {
                        item.isSelected = item.id == it.id
                    }
                    mMonthPickRvAdapter.notifyDataSetChanged()
                    reloadList()
                }
            }
        rv_month.layoutManager =
            LinearLayoutManager(rv_month.context, LinearLayoutManager.HORIZONTAL, false)
        rv_month.adapter = mMonthPickRvAdapter
        // Changing the year only moves the browsed year and its highlight. Nothing is fetched
        // until a month is tapped.
        ic_next_year.setOnClickListener {
            yearPicked += 1
            tv_year.text = yearPicked.toString()
            checkYear()
            checkTimePicked()
        }
        ic_previous_year.setOnClickListener {
            // 2010 is the lowest browsable year, and checkYear hides this arrow there.
            if (yearPicked > 2010) {
                yearPicked -= 1
            }
            tv_year.text = yearPicked.toString()
            checkYear()
            checkTimePicked()
        }

    }

    private fun reloadList() {
        // Closes the picker, shows the newly confirmed month and year in tv_date, then fetches
        // that month.
        layout_date_picker.visibility = View.INVISIBLE
        view_outside.visibility = View.GONE
        tv_date.text = getString(
            R.string.history_date_time, monthPicked.toString(), yearPicked.toString()
        )
        loadHistoryShopping()
    }

    private fun checkYear() {
        if (yearPicked == currentYear) {
            ic_next_year.visibility = View.INVISIBLE
        } else {
            ic_next_year.visibility = View.VISIBLE
        }
        if (yearPicked > 2010) {
            ic_previous_year.visibility = View.VISIBLE
        } else {
            ic_previous_year.visibility = View.INVISIBLE
        }

    }

    private fun checkTimePicked(){
        // Browsing a year other than the confirmed one shows no highlight. Returning to it
        // re-highlights the confirmed month, e.g. confirmed 2023/5, browse 2022 with none marked,
        // then back to 2023 with month 5 marked.
        if (timePicked.year == null || timePicked.year != yearPicked) {
            for (item in mMonthPickModel) {
                item.isSelected = false
            }
        } else {
            for (item in mMonthPickModel) {
                item.isSelected = item.month == timePicked.month
            }

        }
        mMonthPickRvAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Builds the intent callers use to open this screen, which takes no extras.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, HistoryShoppingActivity::class.java)
        }
    }


}
