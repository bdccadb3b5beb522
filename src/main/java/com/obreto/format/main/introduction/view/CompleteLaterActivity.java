/*
 * A screen whose only behaviour is a back control. initView binds the layout through ButterKnife,
 * and tapping the back icon hides the soft keyboard, runs the normal back handling and then sets a
 * slide animation. The create, data and toolbar hooks are empty, and getToolbarId returns 0.
 */
package com.obreto.format.main.introduction.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.util.SoftKeyboardUtil;
import com.obreto.format.R;

public class CompleteLaterActivity extends BaseActivity {


    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    /**
     * Callers use this to build the intent that opens this screen; it adds no extras.
     */
    public static Intent getStartIntent(Context context) {

        return new Intent(context, CompleteLaterActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_back)
    protected void onClickBack() {

        SoftKeyboardUtil.hideSoftKeyBoard(CompleteLaterActivity.this);
        onBackPressed();
        // This comes after onBackPressed so that the left-to-right slide replaces the default
        // transition of the screen that is closing.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_complete_later;
    }

    @Override
    public int getToolbarId() {

        return 0;
    }

    @Override
    protected void initToolbar() {

    }
}
