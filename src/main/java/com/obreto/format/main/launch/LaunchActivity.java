/*
 * A launch screen that starts two independent flows when it is created. The first gets a Firebase
 * device token, stores it and registers it with the server together with the stored user id. The
 * second sends the installed version to the server. A forced-update reply shows an update image
 * with a store button. Any other reply shows a banner, refreshes cached preferences, and then
 * opens MainActivity, either after 4 seconds or at once when there is no banner. The Handler holds
 * that delayed step, and Back moves the task to the background.
 */
package com.obreto.format.main.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.BuildConfig;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.CheckVersionResponse;
import com.obreto.format.core.firebase.AppFirebaseTokenHelper;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.home.view.MainActivity;

public class LaunchActivity extends BaseActivity {


    @BindView(R.id.image_splash)
    ImageView mImageViewSplash;
    @BindView(R.id.rl_btn_update)
    RelativeLayout mRlBtnUpdate;

    private Repository mRepository = new Repository();
    /**
     * This Handler is created while the activity is constructed, so the delayed splash step runs
     * on that thread's looper.
     */
    private Handler mHandler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

        // These two calls do not depend on each other, so the token registration and the version
        // check can complete in either order.
        getTokenId();
        checkVersion();

    }

    public static Intent getStartIntent(Context context){

        return new Intent(context, LaunchActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void getTokenId(){

        new AppFirebaseTokenHelper(new AppFirebaseTokenHelper.IAppFirebase() {
            @Override
            public void getTokenSuccess(String token) {

                // The token is saved before it is sent, and registerDevice ignores the server's
                // reply.
                PreferenceManager.getInstances().setDeviceToken(token);
                registerDevice(token);
            }
        }).getDeviceToken();
    }

    private void registerDevice(String token){

        // The user id is read when the token arrives, so it is whatever id the preferences hold at
        // that moment.
        String userId = PreferenceManager.getInstances().getUserId();
        mRepository.registerDevice(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {

            }
        },token,userId);
    }

    private void checkVersion() {

        mRepository.checkVersion(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {

                // A screen recreated during the check leaves this reply to its new instance.
                if (isDestroyed()) return;
                // The cast expects this call's data to be a CheckVersionResponse. If there is no
                // body, the outer response message is shown. If there is a body without data, the
                // body's own message is shown.
                CheckVersionResponse responseBody  = (CheckVersionResponse) response.getData();
                if (responseBody != null) {
                    if (responseBody.getData() !=  null) {
                        // On a forced update, only the update image and button appear. No
                        // preference changes and no delayed step is posted, so the screen stays
                        // open until the user leaves.
                        if (responseBody.getData().getForceUpdate()) {

                            CheckVersionResponse.Data data = responseBody.getData();
                            showUpdateAppImage(data.getNewVersionImage());
                        } else {

                            CheckVersionResponse.Data data = responseBody.getData();
                            showSplashImage(data.getTokyoLifeBanner());
                            // The username and password cache is cleared once. After the flag is
                            // set to true, later checks skip this step.
                            if(!PreferenceManager.getInstances().getIsClearCache()){
                                PreferenceManager.getInstances().clearUserNamePasswordCache();
                                PreferenceManager.getInstances().setIsClearCache(true);
                            }

                            // The popup image is overwritten on every check, and a missing value
                            // stores null. The login banner keeps its old value when the reply has
                            // none.
                            if (!CommonUtils.isNullOrEmpty(data.getPopupHome())) {
                                PreferenceManager.getInstances().setPopupGifImage(data.getPopupHome());
                            }else {
                                PreferenceManager.getInstances().setPopupGifImage(null);
                            }

                            if (!CommonUtils.isNullOrEmpty(data.getLoginBanner())){
                                PreferenceManager.getInstances().setLoginBanner(data.getLoginBanner());
                            }

                        }
                    } else {
                        showErrorMessage(responseBody.getMessage());
                    }
                } else {
                    showErrorMessage(response.getMessage());
                }
            }
        }, getVersionName());
    }

    /** The installed version, so that an updated app is not asked to update again. */
    private String getVersionName() {
        try {
            // If the package lookup fails, the build-time version name is sent instead.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    @OnClick(R.id.rl_btn_update)
    protected void onClickUpdate() {

        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The store app is tried first through a market URI. If no activity handles it, the
            // web store page is opened.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    protected void onDestroy() {
        // A recreated or closed screen drops its pending splash step; only one goes home.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The task moves to the background instead of this screen finishing, so the screen and its
        // pending work stay alive.
        moveTaskToBack(true);
    }

    private void showSplashImage(String urlImageSplash) {

        // On this path the update button stays hidden; it only appears after a forced-update
        // reply.
        mRlBtnUpdate.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(urlImageSplash)) {

            ImageLoader.loadImage(LaunchActivity.this, urlImageSplash, mImageViewSplash, false);
            // The banner is shown for 4000 ms before going home. onDestroy cancels this step if
            // the screen is destroyed first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    gotoHomeScreen();
                }
            }, 4000);

        } else {

            gotoHomeScreen();
        }
    }

    private void showUpdateAppImage(String urlImageUpdate) {

        // With an empty update image URL nothing changes, and the screen keeps its initial layout.
        if (!TextUtils.isEmpty(urlImageUpdate)) {

            ImageLoader.loadImage(LaunchActivity.this, urlImageUpdate, mImageViewSplash, false);
            mRlBtnUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void gotoHomeScreen() {

        // MainActivity is opened with true as its second argument. finish then removes the launch
        // screen, so Back from home does not return here.
        startActivity(MainActivity.getStartIntent(this, true));
        finish();
    }
}
