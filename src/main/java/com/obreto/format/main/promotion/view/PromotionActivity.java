/*
 * Shows the current user's promotions in a vertical list and opens a detail screen for the one
 * tapped. The base activity's hooks drive setup: initView binds views and builds the adapter over
 * mPromotionArrayList, and onCreateFinish requests the list from Repository by the stored user id.
 * On success each returned item is converted with Promotion.createPromotion and appended to the
 * list the adapter reads, and the adapter is refreshed; the empty-state text replaces the list
 * when the list is still empty. loadListPromotion uses mRvPromotionListAdapter, so
 * setupListPromotion must have run before a response arrives.
 */
package com.obreto.format.main.promotion.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.promotion.model.Promotion;
import com.obreto.format.main.promotion.model.PromotionListResponse;

import java.util.ArrayList;

public class PromotionActivity extends BaseActivity {

    @BindView(R.id.rv_voucher)
    RecyclerView mRvPromotion;
    @BindView(R.id.tv_null)
    TextView mTvNull;

    /**
     * Shared with the adapter by reference; items are only appended here, and the adapter shows
     * them after notifyDataSetChanged.
     */
    private ArrayList<Promotion> mPromotionArrayList = new ArrayList<Promotion>();
    private Promotion mPromotion;
    private RvPromotionListAdapter mRvPromotionListAdapter;

    /**
     * Builds an explicit intent with no extras, since the screen loads its own data once created.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PromotionActivity.class);
        return intent;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle bundle) {
        ButterKnife.bind(this);
        setupListPromotion();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void onCreateFinish(Bundle bundle) {
        getListPromotion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    public int getToolbarId() {
        // Returns 0 as the toolbar id, and initToolbar sets nothing up.
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing transition uses these slide
        // animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.iv_back)
    protected void onClickBack() {
        // The back icon goes through onBackPressed so it gets the same exit animation as the
        // system back key.
        onBackPressed();
    }

    @OnClick(R.id.tv_cancel)
    protected void onClickCancel() {
        Intent intent = new Intent(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the activities
        // above it are finished, including this one, and no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setupListPromotion() {
        // The adapter keeps a reference to mPromotionArrayList, so later appends in
        // loadListPromotion reach it without a new list being passed in.
        mRvPromotionListAdapter = new RvPromotionListAdapter(mPromotionArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPromotion.setLayoutManager(linearLayoutManager);
        mRvPromotion.setAdapter(mRvPromotionListAdapter);
        // Tapping a row opens DetailPromotionActivity for that Promotion with the enter/exit
        // animation.
        mRvPromotionListAdapter.setIRvPromotionListAdapterListener(new RvPromotionListAdapter.IRvPromotionListAdapterListener() {
            @Override
            public void onClick(Promotion promotion) {
                startActivity(DetailPromotionActivity.getStartIntent(PromotionActivity.this, promotion));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    private void getListPromotion() {
        // The indicator is hidden at the start of the callback whatever the result.
        showLoading();
        // Fetches by the user id held in PreferenceManager; the result arrives in onComplete.
        new Repository().getListPromotion(PreferenceManager.getInstances().getUserId(),
                new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse apiResponse) {
                        hideLoading();
                        if (apiResponse.isSuccess()) {
                            // The data is cast to PromotionListResponse, so any other payload type
                            // would throw here.
                            PromotionListResponse dataResponse = (PromotionListResponse) apiResponse.getData();
                            // A successful response with no body or no list leaves the list and
                            // the empty-state text unchanged.
                            if (dataResponse != null && dataResponse.getData() != null) {
                                loadListPromotion(dataResponse);
                            }
                        } else {
                            // On failure only the message is shown, and the list and its
                            // visibility stay as they were.
                            showErrorMessage(apiResponse.getMessage());
                        }
                    }
                });
    }

    private void loadListPromotion(PromotionListResponse response) {
        // Items are appended after any already in the list; nothing is cleared first.
        for (int i = 0; i < response.getData().size(); i++) {
            mPromotionArrayList.add(Promotion.createPromotion(response.getData().get(i)));
        }
        mRvPromotionListAdapter.notifyDataSetChanged();
        // Visibility follows the whole list's size, not just this response: an empty response on
        // an empty list shows mTvNull with the response's message, while one on a non-empty list
        // keeps the list shown.
        if (mPromotionArrayList.size() > 0) {
            mTvNull.setVisibility(View.GONE);
            mRvPromotion.setVisibility(View.VISIBLE);
        } else {
            mTvNull.setVisibility(View.VISIBLE);
            mRvPromotion.setVisibility(View.GONE);
            mTvNull.setText(response.getMessage());
        }
    }
}
