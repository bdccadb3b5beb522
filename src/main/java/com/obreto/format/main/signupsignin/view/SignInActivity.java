/*
 * Signs a user in either with a username and password or through Facebook. On success it saves the
 * account to PreferenceManager, registers the device token and finishes with RESULT_OK.
 * accLoginType is set at the start of each flow and read later by handleApiLoginResponse, where it
 * decides whether the typed password is stored. The Facebook flow relies on initFacebookSDK
 * installing a listener in onCreateFinish and on onActivityResult forwarding Facebook's results.
 * The listener checks whether the Facebook id is registered, then either logs in with it or opens
 * RegisterPhoneActivity with a prefilled model.
 */
package com.obreto.format.main.signupsignin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.facebook.FacebookSdk;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.LoginResponse;
import com.obreto.format.core.api.model.RegisterResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.social.FacebookAppManager;
import com.obreto.format.core.social.FbMeResponse;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.forgetpwd.view.EnterPhoneActivity;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

public class SignInActivity extends BaseActivity {

    //UI
    @BindView(R.id.et_signin_user)
    BaseEditText mEtUserName;

    @BindView(R.id.et_password)
    BaseEditText mEtPassword;

    @BindView(R.id.tv_forget_password)
    BaseTextView mTvForgetPassword;

    @BindView(R.id.rl_sign_in)
    RelativeLayout mRlBtnSignIn;

    @BindView(R.id.rl_sign_up)
    RelativeLayout mRlBtnSignUp;

    // data
    private String NORMAL_LOGIN_TYPE = "N";
    private String FB_LOGIN_TYPE = "F";
    /**
     * Set when a sign-in starts and read when its response arrives.
     */
    private String accLoginType;
    private UserRegisterModel mUserRegisterModel = null;
    /**
     * Created during construction with this activity.
     */
    private FacebookAppManager mFacebookAppManager = new FacebookAppManager(this);

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes Facebook recognises go to the manager; every result still reaches the
        // superclass.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            mFacebookAppManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        initFacebookSDK();
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @OnClick(R.id.rl_touch_id)
    protected void onClickTouch() {

    }

    @OnClick(R.id.ib_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.rl_sign_google)
    protected void onClickGooglePlus() {
    }

    @OnClick(R.id.rl_sign_up)
    protected void onClickSignUp() {
        startActivity(SignUpActivity.getStartIntent(SignInActivity.this));
    }

    @OnClick(R.id.rl_sign_in)
    protected void onClickSignIn() {
        // Set before validation, so even a rejected attempt marks the login type as normal.
        accLoginType = NORMAL_LOGIN_TYPE;
        if (CommonUtils.isNullOrEmpty(mEtUserName.getText().toString()) || CommonUtils.isNullOrEmpty(mEtPassword.getText().toString())) {
            showErrorMessage(getResources().getString(R.string.signin_null));
        } else {
            showLoading();
            new Repository().login(mEtUserName.getText().toString(), mEtPassword.getText().toString(), accLoginType,
                    new ApiCallBack() {
                        @Override
                        public void onComplete(ApiResponse apiResponse) {
                            hideLoading();
                            handleApiLoginResponse(apiResponse);
                        }
                    });
        }
    }

    @OnClick(R.id.rl_sign_fb)
    protected void onClickFacebook() {
        accLoginType = FB_LOGIN_TYPE;
        // The result comes back through onActivityResult and then reaches the listener set in
        // initFacebookSDK.
        mFacebookAppManager.callActionLogin();
    }

    @OnClick(R.id.tv_forget_password)
    protected void onClickForgetPwd() {
        startActivity(EnterPhoneActivity.getStartIntent(this));
    }

    private void initFacebookSDK() {
        mFacebookAppManager.initFacebookSDK();
        mFacebookAppManager.setListener(new FacebookAppManager.IFacebookAppManager() {
            @Override
            public void onGetInfoSuccess(FbMeResponse response) {
                fbOnSuccessCallBack(response);
            }
        });
    }

    /**
     * The model is built before the registration check so it can be handed to
     * RegisterPhoneActivity. The Facebook id serves as the username, with an empty password.
     */
    private void fbOnSuccessCallBack(final FbMeResponse response) {
        showLoading();
        mUserRegisterModel = new UserRegisterModel();
        mUserRegisterModel.setUserName(response.getId());
        mUserRegisterModel.setPassword("");
        mUserRegisterModel.setAcc("1");
        mUserRegisterModel.setFullName(response.getName());
        mUserRegisterModel.setEmail(response.getEmail());
        // call api check fb id register
        new Repository().checkRegister(response.getId(), "1", new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // Success means the id is already registered, so it logs in with the Facebook id,
                // an empty password and accLoginType. Otherwise loading is hidden and phone
                // registration starts.
                if (apiResponse.isSuccess()) {
                    // registered
                    new Repository().login(response.getId(),
                            "", accLoginType,
                            new ApiCallBack() {
                                @Override
                                public void onComplete(ApiResponse apiResponse) {
                                    hideLoading();
                                    handleApiLoginResponse(apiResponse);
                                }
                            });
                } else {
                    // not register
                    hideLoading();
                    startActivity(RegisterPhoneActivity.getStartIntent(SignInActivity.this, mUserRegisterModel));
                }
            }
        });
    }

    private void handleApiLoginResponse(ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            LoginResponse responseLogin = (LoginResponse) apiResponse.getData();
            // Add value to shared.
            RegisterResponse.Data data = responseLogin.getData();
            PreferenceManager.getInstances().setUserId(data.getId().toString());
            PreferenceManager.getInstances().setUserName(data.getUsername());
            // Only a normal sign-in stores the typed password; a Facebook sign-in stores empty
            // text.
            if (NORMAL_LOGIN_TYPE.equals(accLoginType)) {
                PreferenceManager.getInstances().setPassword(mEtPassword.getText().toString());
            } else {
                PreferenceManager.getInstances().setPassword("");
            }
            PreferenceManager.getInstances().setAvatar(data.getLinkImage());
            PreferenceManager.getInstances().setFullName(data.getFullName());
            PreferenceManager.getInstances().setUserPoint(data.getCurrentPoint());
            PreferenceManager.getInstances().setLoginType(accLoginType);
            // set device token
            registerDevice(PreferenceManager.getInstances().getDeviceToken(), PreferenceManager.getInstances().getUserId());
            // finish
            setResult(RESULT_OK);
            // setResult comes before finish so the caller receives RESULT_OK.
            finish();
        } else {
            // On failure the activity stays open, and nothing is written to preferences.
            showErrorMessage(apiResponse.getMessage());
        }
    }

    /**
     * Sends the device token and user id; the response is ignored.
     */
    public void registerDevice(String deviceToken, String userId) {
        new Repository().registerDevice(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
            }
        }, deviceToken, userId);
    }
}
