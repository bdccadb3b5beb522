/*
 * Shows a filter screen whose apply button ends it with RESULT_OK and a result Intent carrying a
 * fixed string under EXTRA_DATA. A caller builds the launch Intent with getStartIntent and reads
 * that string from the result extras. initView binds the views first and then wires the button,
 * because mRlApplyBtn is only set once binding has run.
 */
package com.obreto.format.main.listproduct.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevex.base.component.BaseActivity;
import com.obreto.format.R;

public class FilterProductActivity extends BaseActivity {

    /**
     * Key under which the result Intent carries its string.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    @BindView(R.id.rl_apply)
    RelativeLayout mRlApplyBtn;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, FilterProductActivity.class);
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        mRlApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result string is packed in a Bundle and attached to a fresh Intent, then
                // finish() returns it to the caller.
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_DATA, "So sad :( !");
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_product;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
