/*
 * Hosts the points-history screen. A ViewPager shows the accumulate tab at page 0 and the spend
 * tab at page 1, switched by swiping or by tapping rl_accumulate_point or rl_spend_point.
 * onPageSelected moves the underline between the two tab headers to match the page. The toolbar
 * back icon runs onBackPressed with a slide animation. tv_toolbar_cancel starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above MainActivity when it is already in
 * the task.
 */
package com.obreto.format.main.profile.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.bradevex.base.component.BaseActivity
import com.obreto.format.R
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.home.view.MainActivity

class HistoryPointActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_history_point
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun initToolbar() {
        findViewById<AppCompatImageView>(R.id.tool_bar_back).setOnClickListener { onBackPressed() }
        findViewById<BaseTextView>(R.id.tv_toolbar_cancel).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val tabPagerAdapter = HistoryPointTabPagerAdapter(supportFragmentManager)
        // The order of these fragments fixes the page indexes used by onPageSelected and by the
        // tab click handlers.
        tabPagerAdapter.addFragment(AccumulatePointFragment.newInstance())
        tabPagerAdapter.addFragment(SpendPointFragment.newInstance())
        // When an adapter is already attached it is kept and only notified of changes.
        if (findViewById<ViewPager>(R.id.viewpager_history_point).adapter == null) {
            findViewById<ViewPager>(R.id.viewpager_history_point).adapter = tabPagerAdapter
        } else {
            findViewById<ViewPager>(R.id.viewpager_history_point).adapter!!.notifyDataSetChanged()
        }
        // With a limit of 1 and only two pages, both fragments stay created, so switching tabs
        // does not destroy the other tab's fragment.
        findViewById<ViewPager>(R.id.viewpager_history_point).offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewpager_history_point).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Any position other than 0 is treated as the spend tab.
                if (position == 0) {
                    findViewById<View>(R.id.view_line_accumulate_point).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line_spend_point).visibility = View.INVISIBLE
                } else {
                    findViewById<View>(R.id.view_line_accumulate_point).visibility = View.INVISIBLE
                    findViewById<View>(R.id.view_line_spend_point).visibility = View.VISIBLE
                }
            }

        })

        findViewById<RelativeLayout>(R.id.rl_accumulate_point).setOnClickListener { findViewById<ViewPager>(R.id.viewpager_history_point).setCurrentItem(0, true) }
        findViewById<RelativeLayout>(R.id.rl_spend_point).setOnClickListener { findViewById<ViewPager>(R.id.viewpager_history_point).setCurrentItem(1, true) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that the slide animation applies to the finish that
        // super.onBackPressed starts.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {

    }

    companion object {
        fun getStartIntent(context : Context) : Intent {
            return Intent(context, HistoryPointActivity::class.java)
        }
    }
}
