/*
 * Collects a phone number to finish registering an account. In SignInActivity it is opened when a
 * Facebook id is not yet registered. The UserRegisterModel comes serialized in the intent built by
 * getStartIntent; initData reads it back and shows its full name. Tapping send code rejects an
 * empty field, asks for confirmation in a dialog, and then stores the number on the model and
 * passes the model to SignUpActivity.sendOtpThenVerify.
 */
package com.obreto.format.main.signupsignin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.component.CommonCallBack;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

public class RegisterPhoneActivity extends BaseActivity {

    //UI
    @BindView(R.id.et_phone)
    BaseEditText mEtPhone;
    @BindView(R.id.tv_name_fb)
    BaseTextView mTvNameFb;

    private static final String KEY_USER_REGISTER_INFO = "KEY_USER_REGISTER_INFO";
    // data
    private UserRegisterModel mUserRegisterModel;

    /**
     * The model goes in through putSerializable under KEY_USER_REGISTER_INFO, the same key
     * initData reads it back with.
     */
    public static Intent getStartIntent(Context context, UserRegisterModel userRegisterModel) {
        Intent intent = new Intent(context, RegisterPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_USER_REGISTER_INFO, userRegisterModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing model leave mUserRegisterModel null and the name text
        // unchanged.
        if (bundle != null) {
            mUserRegisterModel = (UserRegisterModel) bundle.getSerializable(KEY_USER_REGISTER_INFO);
        }
        if (mUserRegisterModel != null) {
            if (!CommonUtils.isNullOrEmpty(mUserRegisterModel.getFullName())) {
                mTvNameFb.setText(mUserRegisterModel.getFullName());
            }
        }
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_phone;
    }

    @OnClick(R.id.ib_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.rl_send_code)
    protected void onClickSendCode() {
        // Only empty input is rejected here; the number's format is not checked.
        if (!CommonUtils.isNullOrEmpty(mEtPhone.getText().toString())) {
            sendPhoneNumber(mEtPhone.getText().toString());
        } else {
            showErrorMessage(getResources().getString(R.string.signup_request_otp_error_null));
        }
    }

    /**
     * The dialog message embeds the number and offers a confirm button and a change button. The
     * callback is what sends the code.
     */
    private void sendPhoneNumber(String phoneNumber) {
        String message = "Vui lòng xác nhận số điện thoại " + phoneNumber + " là đúng? " +
                "FORMAT sẽ gửi mã xác thực tới số điện thoại này.";
        String positiveButton = "XÁC NHẬN";
        String negativeButton = "THAY ĐỔI";
        CustomAlertDialogUtility.showCustomAlertDialog(getFragmentManager(), message,
                positiveButton, negativeButton,
                true,
                true,
                new CommonCallBack() {
                    @Override
                    public void onAction(Object value) {
                        showLoading();
                        // Needs mUserRegisterModel to be non-null, which holds when the activity
                        // was started through getStartIntent with a model. The loading shown just
                        // above is not hidden in this class.
                        mUserRegisterModel.setPhone(phoneNumber);
                        SignUpActivity.sendOtpThenVerify(RegisterPhoneActivity.this, mUserRegisterModel);
                    }
                });
    }
}
