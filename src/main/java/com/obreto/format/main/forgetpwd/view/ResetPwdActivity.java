/*
 * Lets the user set a new password for the phone number passed in the start intent. initData reads
 * that number from the extras. The save button checks that both fields are filled and match, then
 * calls Repository.resetPassword with the number and the new password. On success a dialog appears
 * whose action sets RESULT_OK and finishes, so the caller that started this screen for a result
 * learns the reset went through. Failures show the server message.
 */
package com.obreto.format.main.forgetpwd.view;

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

public class ResetPwdActivity extends BaseActivity {

    /**
     * Extras key shared by getStartIntent, which writes the phone number, and initData, which
     * reads it back.
     */
    private static final String KEY_PHONE = "KEY_PHONE";
    /**
     * PARAM
     */
    private String mPhone;
    /**
     * VIEW
     */
    @BindView(R.id.et_password)
    BaseEditText mEtPwd;
    @BindView(R.id.et_password_confirm)
    BaseEditText mEtPasswordConfirm;

    /**
     * METHOD
     */
    public static Intent getStartIntent(Context context, String phone) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE, phone);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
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
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras at all mPhone stays null, while a missing key gives an empty string.
            mPhone = bundle.getString(KEY_PHONE, "");
        }
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @OnClick(R.id.iv_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.rl_save)
    protected void onClickSave() {
        // The emptiness checks run before the equality test, so an empty field reports missing
        // input rather than a mismatch.
        if (!CommonUtils.isNullOrEmpty(mEtPwd.getText().toString()) && !CommonUtils.isNullOrEmpty(mEtPasswordConfirm.getText().toString())) {
            if (!mEtPwd.getText().toString().equals(mEtPasswordConfirm.getText().toString())) {
                showErrorMessage("Xác nhận mật khẩu mới không trùng khớp !");
            } else {
                showLoading();
                Repository repository = new Repository();
                // Only the first field's text is sent, because the confirmation field serves just
                // the match check above.
                repository.resetPassword(mPhone, mEtPwd.getText().toString(), new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse apiResponse) {
                        hideLoading();
                        if (apiResponse.isSuccess()) {
                            CustomAlertDialogUtility.showSuccessCustomAlertDialog(getFragmentManager(), "Quý khác đã thay đổi mật khẩu thành công", "ĐĂNG NHẬP", new CommonCallBack() {
                                @Override
                                public void onAction(Object data) {
                                    // RESULT_OK is set only from the success dialog's action, so a
                                    // failed reset or leaving by back returns the default result.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            showErrorMessage(apiResponse.getMessage());
                        }
                    }
                });
            }

        } else {
            showErrorMessage("Yêu cầu nhập đầy đủ tất cả thông tin !");
        }
    }
}
