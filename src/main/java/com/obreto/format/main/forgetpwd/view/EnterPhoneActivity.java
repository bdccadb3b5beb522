/*
 * Starts a forgotten-password flow by collecting a phone number. The confirm button shows an error
 * for an empty field and otherwise asks the user to confirm the number in a dialog. Confirming
 * requests an OTP through Repository and, when the response carries data, opens VerifyOtpActivity
 * for a result with the number and the returned OTP id. When that activity returns RESULT_OK under
 * REQUEST_CODE_FROM_FORGET_PWD, this screen finishes so the flow does not come back to phone
 * entry.
 */
package com.obreto.format.main.forgetpwd.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.main.forgetpwd.model.SendOtpResetPwdResponse;
import com.obreto.format.main.signupsignin.view.VerifyOtpActivity;

public class EnterPhoneActivity extends BaseActivity {

    /**
     * KEY
     */
    public static final int REQUEST_CODE_FROM_FORGET_PWD = 39030;
    /**
     * VIEW
     */
    @BindView(R.id.et_phone)
    BaseEditText mEtPhone;

    /**
     * METHOD
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, EnterPhoneActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_phone;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves this screen open so the
        // number can be edited.
        if (requestCode == REQUEST_CODE_FROM_FORGET_PWD && resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick({R.id.rl_confirm_phone})
    protected void onClickConfirmPhone() {
        // getText() is checked for null before toString(), and an empty field shows an error
        // instead of opening the dialog.
        if (mEtPhone.getText() != null && !CommonUtils.isNullOrEmpty(mEtPhone.getText().toString())) {
            sendPhoneNumber(mEtPhone.getText().toString());
        } else {
            showErrorMessage("Yêu cầu không để trống số điến thoại !");
        }
    }

    private void sendPhoneNumber(final String phoneNumber) {
        hideLoading();
        String message = "Vui lòng xác nhận số điện thoại " + phoneNumber + " là đúng? " + "FORMAT sẽ gửi mã xác thực tới số điện thoại này.";
        // Nothing is sent to the server until this callback runs from the dialog's action.
        CustomAlertDialogUtility.showCustomAlertDialog(getFragmentManager(), message, "XÁC NHẬN", "THAY ĐỔI", true, true, new CommonCallBack() {
            @Override
            public void onAction(Object data) {
                showLoading();
                Repository repository = new Repository();
                // The request reads the field again when the dialog action runs, while
                // VerifyOtpActivity gets the phoneNumber captured when the dialog opened.
                repository.sendOTPResetPwd(mEtPhone.getText().toString(), new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse apiResponse) {
                        // Loading is hidden before the branches, so every outcome clears it,
                        // success or error.
                        hideLoading();
                        if (apiResponse.isSuccess()) {
                            SendOtpResetPwdResponse sendOtpResetPwdResponse = (SendOtpResetPwdResponse) apiResponse.getData();
                            // A success without a data payload is handled like a failure and shows
                            // the response message.
                            if (sendOtpResetPwdResponse != null && sendOtpResetPwdResponse.getData() != null) {
                                // The OTP id is passed as a string, and the outcome returns
                                // through onActivityResult under REQUEST_CODE_FROM_FORGET_PWD.
                                startActivityForResult(VerifyOtpActivity.getStartIntent(EnterPhoneActivity.this, phoneNumber, String.valueOf(sendOtpResetPwdResponse.getData().getOtpId()), true), REQUEST_CODE_FROM_FORGET_PWD);
                            } else {
                                showErrorMessage(apiResponse.getMessage());
                            }
                        } else {
                            showErrorMessage(apiResponse.getMessage());
                        }
                    }
                });
            }
        });
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("enter_phone_dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
    }
}
