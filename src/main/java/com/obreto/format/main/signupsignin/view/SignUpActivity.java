/*
 * Collects a sign-up form and hands it to the one-time-password step. Name, phone, email and
 * password are read from text fields only when sign-up is tapped. Sex and birth date are kept in
 * fields as the user picks them from a dialog and a date picker. Sign-up checks that all six
 * values are present, fills a UserRegisterModel and passes it to sendOtpThenVerify. That call
 * shows loading, requests an OTP and opens the verification screen with the model.
 */
package com.obreto.format.main.signupsignin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.DateUtil;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.SendOTPResponse;
import com.obreto.format.core.constants.AppConst;
import com.obreto.format.core.ui.ChooseSexDialogFragment;
import com.obreto.format.core.ui.DatePickerFragment;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

import java.util.Date;

public class SignUpActivity extends BaseActivity {

    //UI
    @BindView(R.id.et_signin_name)
    BaseEditText mEtFullName;
    @BindView(R.id.et_phone)
    BaseEditText mEtPhone;
    @BindView(R.id.et_email)
    BaseEditText mEtEmail;
    @BindView(R.id.tv_sex)
    BaseTextView mTvSex;
    @BindView(R.id.tv_birthdate)
    BaseTextView mTvBirthDate;
    @BindView(R.id.et_password)
    BaseEditText mEtPassword;

    // data
    private static final String NORMAL_ACC = "0";
    /**
     * Null until the sex dialog reports a choice; onClickSignUp refuses to go on while it is null.
     */
    private Integer mSex;
    /**
     * Holds the birth date already formatted with AppConst.DATE_TYPE_FORMAT_1, both for display
     * and for the model; null until a date is picked.
     */
    private String mBirthDate;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills the @BindView fields and wires the @OnClick methods; the view fields are null
        // until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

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
        return R.layout.activity_sign_up;
    }

    @OnClick(R.id.ib_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.rl_sex)
    protected void onClickSex() {
        final ChooseSexDialogFragment dialog = new ChooseSexDialogFragment();
        dialog.setISexDialogListener(new ChooseSexDialogFragment.ISexDialogListener() {
            @Override
            public void onClick(int sex) {
                mSex = sex;
                // Only 1 shows the male label, and every other value is shown as female, while
                // mSex keeps the raw value.
                mTvSex.setText(sex == 1 ? R.string.signup_sex_male : R.string.signup_sex_female);
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "choose_sex_dialog");
    }

    @OnClick(R.id.rl_birthdate)
    protected void onClickBirthDate() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDatePickerListener(new DatePickerFragment.DatePickerListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // The date is stored as formatted text, so the later check only tests that this
                // string is non-empty.
                mBirthDate = DateUtil.convertDateToString(date, AppConst.DATE_TYPE_FORMAT_1);
                mTvBirthDate.setText(mBirthDate);
            }
        });
        datePickerFragment.show(getSupportFragmentManager(), "date_picker_dialog");
    }

    @OnClick(R.id.rl_sign_up)
    protected void onClickSignUp() {
        String fullName = mEtFullName.getText().toString();
        String phone = mEtPhone.getText().toString();
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();
        // All six inputs must be present, and any gap shows one shared message and sends nothing.
        if (CommonUtils.isNullOrEmpty(fullName) || CommonUtils.isNullOrEmpty(phone)
                || CommonUtils.isNullOrEmpty(email) || mSex == null
                || CommonUtils.isNullOrEmpty(mBirthDate) || CommonUtils.isNullOrEmpty(password)) {
            showErrorMessage(getResources().getString(R.string.signup_request_otp_error_null));
            return;
        }
        final UserRegisterModel userRegisterModel = new UserRegisterModel();
        // The phone number also serves as the account's user name.
        userRegisterModel.setUserName(phone);
        userRegisterModel.setPassword(password);
        userRegisterModel.setAcc(NORMAL_ACC);
        userRegisterModel.setFullName(fullName);
        userRegisterModel.setPhone(phone);
        userRegisterModel.setEmail(email);
        userRegisterModel.setSex(mSex);
        userRegisterModel.setBirthdate(mBirthDate);

        // Passing this activity lets the helper show loading and start the next screen from here.
        sendOtpThenVerify(this, userRegisterModel);
    }

    /**
     * Sends the OTP to the model's phone, keeps its id in the model and opens VerifyOtpActivity
     * with it; RegisterPhoneActivity goes on the same way for a Facebook account.
     */
    static void sendOtpThenVerify(final BaseActivity activity, final UserRegisterModel model) {
        // Loading is shown before the request and hidden first thing in the callback, on success
        // and failure alike.
        activity.showLoading();
        new Repository().sendOTP(model.getPhone(), model.getPassword(), new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                activity.hideLoading();
                if (response.isSuccess()) {
                    SendOTPResponse res = (SendOTPResponse) response.getData();
                    // The otp id is set on the model before the intent is built, so
                    // VerifyOtpActivity receives it with the other fields.
                    model.setOtpId(res.getData().getOtpId().toString());
                    activity.startActivity(VerifyOtpActivity.getStartIntent(activity, model));
                } else {
                    // On failure the server's message is shown and the user stays on this screen.
                    activity.showErrorMessage(response.getMessage());
                }
            }
        });
    }
}
