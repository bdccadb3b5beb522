/*
 * Drives the OTP verification screen for two flows, chosen by the launching intent: password reset
 * and new-account registration. initData reads the extras into isFromForgetPwd and then either
 * phone/mOtpId or mUserRegisterModel, and the confirm and resend handlers branch on that flag. In
 * the reset flow, a confirmed code opens ResetPwdActivity for a result, and an OK result from it
 * closes this screen with OK as well. In the registration flow, a confirmed code starts a chain of
 * callbacks: dialog, login, saving the user in PreferenceManager, device registration, invite
 * check, then the next screen. Resend asks for a fresh OTP and stores its id for the active flow.
 */
package com.obreto.format.main.signupsignin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.component.CommonCallBack;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetInviteResponse;
import com.obreto.format.core.api.model.LoginResponse;
import com.obreto.format.core.api.model.RegisterResponse;
import com.obreto.format.core.api.model.SendOTPResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.forgetpwd.view.EnterPhoneActivity;
import com.obreto.format.main.forgetpwd.view.ResetPwdActivity;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

public class VerifyOtpActivity extends BaseActivity {

    /**
     * Extras keys. The registration factory sets only KEY_USER_REGISTER_INFO, so isFromForgetPwd
     * reads as false for it; the reset factory sets the other three.
     */
    private static final String KEY_USER_PHONE = "KEY_USER_PHONE";
    private static final String KEY_OTP_ID = "KEY_OTP_ID";
    private static final String KEY_IS_FROM_FORGET_PWD = "KEY_IS_FROM_FORGET_PWD";
    private static final String KEY_USER_REGISTER_INFO = "KEY_USER_REGISTER_INFO";
    @BindView(R.id.tv_phone)
    BaseTextView mTvPhone;

    @BindView(R.id.tv_error)
    BaseTextView mTvErrorOtp;
    @BindView(R.id.et_otp)
    BaseEditText mEtOtp;
    @BindView(R.id.tv_toolbar_title)
    BaseTextView mTvTitle;
    @BindView(R.id.rl_activated)
    RelativeLayout mRlActivated;
    @BindView(R.id.rl_resend)
    RelativeLayout mRlResend;

    /**
     * Set only in the registration flow. The confirm, resend, reLogin and handleApiLoginResponse
     * steps read it after the screen opens.
     */
    private UserRegisterModel mUserRegisterModel;
    /**
     * False unless the intent carries KEY_IS_FROM_FORGET_PWD set to true. It picks the branch that
     * onClickConfirmOtp and onClickResend take.
     */
    private boolean isFromForgetPwd;
    /**
     * Used only in the reset flow. mOtpId defaults to an empty string when its extra is absent,
     * and is replaced after each successful resend.
     */
    private String phone;
    private String mOtpId;

    public static Intent getStartIntent(Context context, UserRegisterModel userRegisterModel) {
        Intent intent = new Intent(context, VerifyOtpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_USER_REGISTER_INFO, userRegisterModel);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens the reset flow. Passing false instead opens the registration branch with no model, so
     * confirm and resend then show the invalid-info error.
     */
    public static Intent getStartIntent(Context context, String phone, String otpId, boolean isFromForgetPwd) {
        Intent intent = new Intent(context, VerifyOtpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_PHONE, phone);
        bundle.putString(KEY_OTP_ID, otpId);
        bundle.putBoolean(KEY_IS_FROM_FORGET_PWD, isFromForgetPwd);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills the @BindView fields and wires the @OnClick handlers against this activity's
        // layout; initData and the handlers use those fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no extras nothing is read, so isFromForgetPwd stays false and mUserRegisterModel
        // stays null, which the click handlers report as invalid info.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromForgetPwd = bundle.getBoolean(KEY_IS_FROM_FORGET_PWD);
            if (isFromForgetPwd) {
                // Only the reset flow replaces the toolbar title; the registration flow keeps the
                // title from the layout.
                String title = getResources().getString(R.string.forget_pwd_title);
                mTvTitle.setText(title);
                phone = bundle.getString(KEY_USER_PHONE);
                mOtpId = bundle.getString(KEY_OTP_ID, "");
                if (!CommonUtils.isNullOrEmpty(phone)) {
                    mTvPhone.setText(phone);
                }
            } else {
                mUserRegisterModel = (UserRegisterModel) bundle.getSerializable(KEY_USER_REGISTER_INFO);
                // A missing model leaves the phone label as the layout set it, and the click
                // handlers then show the invalid-info error.
                if (mUserRegisterModel == null) return;
                if (!CommonUtils.isNullOrEmpty(mUserRegisterModel.getPhone())) {
                    mTvPhone.setText(mUserRegisterModel.getPhone());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reset-password request is handled. An OK result is passed back to this screen's
        // caller and the screen closes, while any other result leaves the user here to retry.
        switch (requestCode) {
            // returning from the password reset screen
            case EnterPhoneActivity.REQUEST_CODE_FROM_FORGET_PWD:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_otp;
    }

    @Override
    public int getToolbarId() {
        // No toolbar id is supplied; the title and back action come from the bound views mTvTitle
        // and onClickBack instead.
        return 0;
    }

    @Override
    protected void initToolbar() {

    }

    @OnClick(R.id.backLayout_toolbar)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.rl_activated)
    protected void onClickConfirmOtp() {
        // In both flows an empty code is rejected on the device with the send-OTP prompt, and no
        // request is made.
        if (isFromForgetPwd) {
            if (!CommonUtils.isNullOrEmpty(mEtOtp.getText().toString())) {
                showLoading();
                // Sends the phone, the latest stored mOtpId and the typed code. On success the
                // reset screen is opened for a result, so onActivityResult can close this screen
                // once the reset finishes.
                new Repository().confirmOTPResetPwd(phone, mOtpId, mEtOtp.getText().toString(), new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse response) {
                        hideLoading();
                        if (response.isSuccess()) {
                            startActivityForResult(ResetPwdActivity.getStartIntent(VerifyOtpActivity.this,
                                    phone), EnterPhoneActivity.REQUEST_CODE_FROM_FORGET_PWD);
                        } else {
                            showErrorMessage(response.getMessage());
                        }
                    }
                });

            } else {
                showErrorMessage(getResources().getString(R.string.signup_send_otp));
            }
        } else {
            // Guards against a registration-flow intent that arrived without a model.
            if (mUserRegisterModel == null) {
                showErrorMessage("Thông tin không hợp lệ");
                return;
            }

            if (!CommonUtils.isNullOrEmpty(mEtOtp.getText().toString())) {
                // The code is stored on the model itself, so confirmOTP sends it together with the
                // registration data.
                mUserRegisterModel.setOtp(mEtOtp.getText().toString());
                confirmOtp(mUserRegisterModel);
            } else {
                showErrorMessage(getResources().getString(R.string.signup_send_otp));
            }
        }
    }

    @OnClick(R.id.rl_resend)
    protected void onClickResend() {
        if (!isFromForgetPwd) {
            if (mUserRegisterModel == null) {
                showErrorMessage("Thông tin không hợp lệ");
                return;
            }


            showLoading();
            // Requests a new OTP with the registration phone and password; the returned id
            // replaces the one held on the model.
            new Repository().sendOTP(mUserRegisterModel.getPhone(), mUserRegisterModel.getPassword(), new ApiCallBack() {
                @Override
                public void onComplete(ApiResponse response) {
                    hideLoading();
                    if (response.isSuccess()) {
                        // The response data is a SendOTPResponse whose nested data holds the new
                        // OTP id.
                        SendOTPResponse res = (SendOTPResponse) response.getData();
                        mUserRegisterModel.setOtpId(res.getData().getOtpId().toString());
                    } else {
                        showErrorMessage(response.getMessage());
                    }
                }
            });
        } else {
            showLoading();
            new Repository().sendOTPResetPwd(phone, new ApiCallBack() {
                @Override
                public void onComplete(ApiResponse response) {
                    hideLoading();
                    if (response.isSuccess()) {
                        // String.valueOf keeps the new id as text for the next confirmOTPResetPwd
                        // call.
                        mOtpId = String.valueOf(((SendOTPResponse) response.getData()).getData().getOtpId());
                    } else {
                        showErrorMessage(response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * On success, hides any earlier inline error and shows the server's message in a dialog; only
     * confirming that dialog continues to reLogin. On failure, the server message goes into the
     * inline error view under the code field rather than a general error message.
     */
    private void confirmOtp(UserRegisterModel userRegisterModel) {
        showLoading();
        new Repository().confirmOTP(userRegisterModel, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                hideLoading();
                if (response.isSuccess()) {
                    mTvErrorOtp.setVisibility(View.GONE);

                    CustomAlertDialogUtility.showConfirmCustomAlertDialog(getFragmentManager(), response.getData().getMessage(), new CommonCallBack() {
                        @Override
                        public void onAction(Object obj) {
                            reLogin();
                        }
                    });
                } else {
                    mTvErrorOtp.setText(response.getMessage());
                    mTvErrorOtp.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Logs in with the credentials just registered. The loading indicator shown here stays up
     * until handleApiLoginResponse fails or registerDevice's callback hides it.
     */
    private void reLogin() {
        showLoading();
        String userName = mUserRegisterModel.getUserName();
        String password = mUserRegisterModel.getPassword();

        String loginType;
        // Maps the account type to a login type: "0" gives "N" and any other value gives "F", so
        // "1" gives "F".
        if (mUserRegisterModel.getAcc().equals("0")) {
            loginType = "N";
        } else {
            loginType = "F";
        }

        // The login type is saved before the request, so it stays stored even when the login
        // fails.
        PreferenceManager.getInstances().setLoginType(loginType);
        Repository repository = new Repository();
        repository.login(userName, password, loginType, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                handleApiLoginResponse(response);
            }
        });
    }

    /**
     * On success, copies the server profile into PreferenceManager, taking the password from the
     * registration model rather than from the response, and then registers the device. On failure,
     * it hides loading and shows the server message.
     */
    private void handleApiLoginResponse(ApiResponse response) {
        if (response.isSuccess()) {
            LoginResponse loginResponse = (LoginResponse) response.getData();
            RegisterResponse.Data userInfor = loginResponse.getData();
            PreferenceManager.getInstances().setUserId(userInfor.getId().toString());
            PreferenceManager.getInstances().setUserName(userInfor.getUsername());
            PreferenceManager.getInstances().setPassword(mUserRegisterModel.getPassword());
            PreferenceManager.getInstances().setAvatar(userInfor.getLinkImage());
            PreferenceManager.getInstances().setFullName(userInfor.getFullName());
            PreferenceManager.getInstances().setUserPoint(userInfor.getCurrentPoint());
            // Reads the user id back from preferences, so it has to run after setUserId above.
            registerDevice(PreferenceManager.getInstances().getDeviceToken(), PreferenceManager.getInstances().getUserId());
        } else {
            hideLoading();
            showErrorMessage(response.getMessage());
        }
    }

    /**
     * The response is not inspected: success and failure both go on to the invite check.
     */
    public void registerDevice(String deviceToken, String userId) {
        Repository repository = new Repository();
        repository.registerDevice(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                hideLoading();
                checkInviteAvailable();
            }
        }, deviceToken, userId);
    }

    /**
     * Chooses the next screen. Only an explicit true inviteAvailable opens IntroduceUserActivity;
     * a missing response body or a null flag falls back to MainActivity, the same as false.
     */
    private void checkInviteAvailable() {
        showLoading();
        new Repository().getInvite(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                hideLoading();
                GetInviteResponse ret = (GetInviteResponse) response.getData();
                if (ret != null && ret.getInviteAvailable() != null) {
                    if (ret.getInviteAvailable()) {
                        startActivity(IntroduceUserActivity.Companion.getStartIntent(VerifyOtpActivity.this));
                    } else {
                        startActivity(MainActivity.getStartIntent(VerifyOtpActivity.this));
                    }
                } else {
                    startActivity(MainActivity.getStartIntent(VerifyOtpActivity.this));
                }
            }
        });
    }
}
