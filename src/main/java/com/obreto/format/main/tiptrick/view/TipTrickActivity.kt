/*
 * Shows a list of tips fetched through Repository, building one ExoPlayer per item and handing the
 * list to RvTipTrickAdapter, whose item taps open DetailTipTrickActivity with the tapped item's
 * id. The model list is created once and shared by reference with the adapter, so the load
 * callback refills it in place and then notifies the adapter. The lateinit adapter is created in
 * initView and is also used by the load callback, onPause and onDestroy, so initView has to run
 * before any of them. The adapter pauses every player in onPause and releases them in onDestroy.
 */
package com.obreto.format.main.tiptrick.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradevex.base.component.BaseActivity
import com.obreto.format.R
import com.obreto.format.core.api.Repository
import com.obreto.format.core.api.model.GetListTipTrickResponse
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.home.view.MainActivity
import com.obreto.format.main.tiptrick.model.TipTrickModel
import com.google.android.exoplayer2.ExoPlayer

class TipTrickActivity: BaseActivity() {
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place rather
     * than replaced.
     */
    private var mTipTrickModel = ArrayList<TipTrickModel>()
    private lateinit var mTipTrickAdapter: RvTipTrickAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_tip_trick
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun initToolbar() {
        findViewById<AppCompatImageView>(R.id.tool_bar_back).setOnClickListener {
            onBackPressed()
        }
        // Cancel starts MainActivity instead of finishing this screen.
        findViewById<BaseTextView>(R.id.tv_toolbar_cancel).setOnClickListener {
            startActivity(MainActivity.getStartIntent(this))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The click lambda receives the tapped model and passes only its id to the detail screen.
        mTipTrickAdapter = RvTipTrickAdapter(mTipTrickModel) {
            startActivity(DetailTipTrickActivity.getStartIntent(this, it.id))
            overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        findViewById<RecyclerView>(R.id.rv_tip_trick).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mTipTrickAdapter
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {
        showLoading()
        Repository().getListTipTrick {
            // The loading view is hidden before the destroyed check, so it is hidden on every
            // outcome.
            hideLoading()
            // After onDestroy has released the players, no new ones are built.
            if (isDestroyed) return@getListTipTrick
            val data = it.data
            val tipTricks = (data as? GetListTipTrickResponse)?.tipTricks
            // A null data value or one of another type both end up in the empty-state branch.
            if (tipTricks != null) {
                findViewById<RecyclerView>(R.id.rv_tip_trick).visibility = View.VISIBLE
                // Clearing first keeps a repeated load from adding the same tips twice.
                mTipTrickModel.clear()
                for (i in tipTricks.indices) {
                    val tipTrick = tipTricks[i]
                    val id = tipTrick.id
                    val supportName = tipTrick.supportName
                    val supportDesc = tipTrick.supportDesc
                    val supportContent = tipTrick.supportContent
                    val supportType = tipTrick.supportType
                    val iconLink = tipTrick.iconLink
                    // Each tip gets its own player bound to this activity, and the player is freed
                    // only through the adapter in onDestroy.
                    val player = ExoPlayer.Builder(this).build()
                    mTipTrickModel.add(
                        TipTrickModel(
                            id, supportName, supportDesc, supportContent, supportType, iconLink, player
                        )
                    )
                }
                Log.e("iii", mTipTrickModel.toString())
                mTipTrickAdapter.notifyDataSetChanged()
            } else {
                findViewById<RecyclerView>(R.id.rv_tip_trick).visibility = View.GONE
                // TextUtils.isEmpty treats null as empty, so a missing server message falls back
                // to text_no_data.
                if(!TextUtils.isEmpty(it.message)) {
                    findViewById<BaseTextView>(R.id.tv_null).text = it.message
                }else {
                    findViewById<BaseTextView>(R.id.tv_null).text = getString(R.string.text_no_data)
                }
            }
        }
    }

    companion object {
        fun getStartIntent(context: Context) = Intent(context, TipTrickActivity::class.java)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This frees the players built in onCreateFinish.
        mTipTrickAdapter.releaseAllPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, not only when it is closed.
        mTipTrickAdapter.pauseAllPlayer()
    }
}
