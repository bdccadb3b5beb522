/*
 * An activity that asks the user for the phone number of the person who invited them. The back and
 * skip buttons both open MainActivity. Send checks that the field is not empty, then posts the
 * stored userId and the entered phone through updateInvite. If the reply says success, a confirm
 * dialog opens MainActivity when it is confirmed. If it says failure, an error dialog shows the
 * server message. A missing reply or missing fields show the callback's message instead.
 */
package com.obreto.format.main.signupsignin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bradevex.base.component.BaseActivity
import com.bradevex.base.util.CommonUtils
import com.obreto.format.R
import com.obreto.format.core.api.Repository
import com.obreto.format.core.api.model.UpdateInviteResponse
import com.obreto.format.core.localstorage.PreferenceManager
import com.obreto.format.core.util.CustomAlertDialogUtility
import com.obreto.format.main.home.view.MainActivity

import kotlinx.android.synthetic.main.activity_introduce_user.*

class IntroduceUserActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_introduce_user
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onCreateFinish(savedInstanceState: Bundle?) {
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun initToolbar() {
        tool_bar_back.setOnClickListener {
            startActivity(MainActivity.getStartIntent(this))
        }
        rl_skip.setOnClickListener {
            startActivity(MainActivity.getStartIntent(this))
        }
        rl_send.setOnClickListener {
            // Empty input never reaches the network; it shows the welcome description string as
            // the error.
            if (!CommonUtils.isNullOrEmpty(et_introduce_user.text.toString())) {
                updateInvite()
            } else {
                showErrorMessage(resources.getString(R.string.signup_wellcome_des))
            }
        }
    }

    private fun updateInvite() {
        showLoading()
        val userId = PreferenceManager.getInstances().userId
        val inviterPhone = et_introduce_user.text.toString()
        // hideLoading runs first, so the spinner is cleared on every reply path.
        Repository().updateInvite(userId, inviterPhone) {
            hideLoading()
            val response = it.data as? UpdateInviteResponse
            if (response != null && response.updateInvite != null) {
                // success is a nullable Boolean. Null goes to the generic error, and the non-null
                // check lets the following if test it directly.
                if (response.updateInvite.success != null) {
                    if (response.updateInvite.success)
                        CustomAlertDialogUtility.showConfirmCustomAlertDialog(
                            fragmentManager, response.updateInvite.message
                        ) {
                            startActivity(
                                MainActivity.getStartIntent(this)
                            )
                        }
                    else
                        CustomAlertDialogUtility.showErrorCustomAlertDialog(
                            fragmentManager, response.updateInvite.message
                        )
                } else {
                    showErrorMessage(it.message)
                }
            } else {
                showErrorMessage(it.message)
            }
        }
    }

    companion object {
        fun getStartIntent(context: Context) = Intent(context, IntroduceUserActivity::class.java)
    }
}
