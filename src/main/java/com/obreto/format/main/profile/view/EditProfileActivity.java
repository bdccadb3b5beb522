/*
 * Lets the user edit their name and email and, optionally, change their password. The start intent
 * carries the current name, email, birth date and phone, and initData copies the non-empty ones
 * into the form. The change-password link toggles a group of three password fields. onComplete
 * validates the form and sends it through Repository.updateUser with the user id from
 * PreferenceManager. On success it stores the new full name, plus the new password when one was
 * entered, and opens MainActivity.
 */
package com.obreto.format.main.profile.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.SoftKeyboardUtil;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.view.MainActivity;

public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.nested_scroll_view) NestedScrollView mNestedScrollView;
    @BindView(R.id.ll_group_pwd) LinearLayout mLlGroupPwd;
    @BindView(R.id.et_signin_name) BaseEditText mEtFullName;
    @BindView(R.id.et_email) BaseEditText mEtUserEmail;
    @BindView(R.id.rl_birthdate) RelativeLayout mRlBirthDate;
    @BindView(R.id.tv_birthdate) BaseTextView mTvBirthDate;
    @BindView(R.id.et_signin_phone) BaseTextView mTvPhone;
    @BindView(R.id.tv_change_password) BaseTextView mTvChangePassword;
    @BindView(R.id.et_password_old) BaseEditText mEtPwdOld;
    @BindView(R.id.et_password) BaseEditText mEtPwdNew;
    @BindView(R.id.et_confirm_password) BaseEditText mEtPwdNewConfirm;
    @BindView(R.id.tv_des_title) BaseTextView mTvDes;

    private static final String INTENT_FULL_NAME = "INTENT_FULL_NAME";
    private static final String INTENT_EMAIL = "INTENT_EMAIL";
    private static final String INTENT_BIRTH_DATE = "INTENT_BIRTH_DATE";
    private static final String INTENT_PHONE = "INTENT_PHONE";

    private String mBirthDate;
    /**
     * True while the password group is shown. onComplete uses it to decide whether the password
     * fields are checked and sent.
     */
    private boolean isChangePwd = false;
    private String mPhone;

    /**
     * Any argument may be null; initData skips null or empty values and leaves those fields as the
     * layout sets them.
     */
    public static Intent getStartIntent(Context context, String fullName, String email, String birthDate, String phone) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_FULL_NAME, fullName);
        bundle.putString(INTENT_EMAIL, email);
        bundle.putString(INTENT_BIRTH_DATE, birthDate);
        bundle.putString(INTENT_PHONE, phone);
        intent.putExtras(bundle);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setupDesTitle();
        mEtFullName.requestFocus();
        SoftKeyboardUtil.showSoftKeyBoard(this);
        // The underline marks the collapsed state: the click handler removes it when it shows the
        // password group and adds it back when it hides the group.
        mTvChangePassword.setPaintFlags(mTvChangePassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (isChangePwd) {
                    isChangePwd = false;
                    mTvChangePassword.setPaintFlags(mTvChangePassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    mLlGroupPwd.setVisibility(View.GONE);
                } else {
                    isChangePwd = true;
                    // Clearing the bit with AND NOT leaves every other paint flag unchanged, just
                    // as the OR above only adds the underline bit.
                    mTvChangePassword.setPaintFlags(mTvChangePassword.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    mLlGroupPwd.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible group has been laid
                    // out. Scrolling at once would stop at the old bottom of the content.
                    mNestedScrollView.post(new Runnable() {
                        @Override public void run() {
                            mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }

            }
        });
    }

    private void setupDesTitle() {
        String content = getResources().getString(R.string.profile_edit_des_title);
        SpannableString string = new SpannableString(content);
        // Tapping this part of the description opens the dialer
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0900000000"));
                startActivity(intent);
            }
        };
        // The span covers characters 125 through 142 of the string resource. That text must
        // therefore be at least 143 characters long, or setSpan throws IndexOutOfBoundsException.
        // Rewording the string or adding a translation means moving these offsets.
        string.setSpan(clickableSpan, 125, 143, 0);
        mTvDes.setText(string);
        // Without a LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mTvDes.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * mBirthDate and mPhone are set only together with their text views, so they stay null when
     * the extra is missing or empty.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fullName = bundle.getString(INTENT_FULL_NAME);
            String email = bundle.getString(INTENT_EMAIL);
            String birthDate = bundle.getString(INTENT_BIRTH_DATE);
            String phone = bundle.getString(INTENT_PHONE);
            if (!CommonUtils.isNullOrEmpty(fullName)) {
                mEtFullName.setText(fullName);
            }
            if (!CommonUtils.isNullOrEmpty(email)) {
                mEtUserEmail.setText(email);
            }
            if (!CommonUtils.isNullOrEmpty(birthDate)) {
                mTvBirthDate.setText(birthDate);
                mBirthDate = birthDate;
            }
            if (!CommonUtils.isNullOrEmpty(phone)) {
                mTvPhone.setText(phone);
                mPhone = phone;
            }
        }
    }

    @Override public int getToolbarId() {
        return 0;
    }

    @Override protected void initToolbar() {

    }

    @Override protected void onCreateFinish(Bundle savedInstanceState) {

    }

    @OnClick(R.id.iv_back) protected void onClickBack() {
        // The keyboard opened in initView is hidden before leaving, so it does not stay over the
        // previous screen.
        SoftKeyboardUtil.hideSoftKeyBoard(this);
        onBackPressed();
    }

    @OnClick(R.id.rl_birthdate) protected void onClickTextBirthday() {
    }

    /**
     * Checks run in order and stop at the first failure. Name and email must be non-empty, and the
     * email must pass isEmailValid. Only in password mode must all three password fields be filled
     * and the new one match its confirmation; for example, "abc" against "abd" is rejected before
     * any request. The old password is not checked here; it is sent to the server alongside the
     * new one.
     */
    @OnClick(R.id.rl_complete) protected void onComplete() {
        if (CommonUtils.isNullOrEmpty(mEtFullName.getText().toString())
            || CommonUtils.isNullOrEmpty(mEtUserEmail.getText().toString())) {
            showErrorMessage(getResources().getString(R.string.signup_request_otp_error_null));
            return;
        }
        if (!CommonUtils.isEmailValid(mEtUserEmail.getText().toString())) {
            showErrorMessage(getResources().getString(R.string.signup_request_email_error));
            return;
        }
        if (isChangePwd) {
            if (CommonUtils.isNullOrEmpty(mEtPwdOld.getText().toString())
                || CommonUtils.isNullOrEmpty(mEtPwdNew.getText().toString())
                || CommonUtils.isNullOrEmpty(mEtPwdNewConfirm.getText().toString())) {
                showErrorMessage("Yêu cầu nhập đầy đủ tất cả thông tin !");
                return;
            }
            if (!mEtPwdNew.getText().toString().equals(mEtPwdNewConfirm.getText().toString())) {
                showErrorMessage("Xác nhận mật khẩu mới không trùng khớp !");
                return;
            }
            showLoading();
            // The password branch passes 1 with the old and new passwords, and the other branch
            // passes 0 with two nulls. Both send the full name, the email and the stored user id.
            new Repository().updateUser(new ApiCallBack() {
                @Override public void onComplete(ApiResponse result) {
                    hideLoading();
                    if (result.isSuccess()) {
                        // The callback reads the name and password fields again when the response
                        // arrives, so the text stored is what is present at that moment.
                        PreferenceManager.getInstances().setFullName(mEtFullName.getText().toString());
                        PreferenceManager.getInstances().setPassword(mEtPwdNew.getText().toString());
                        startActivity(MainActivity.getStartIntent(EditProfileActivity.this));
                    } else {
                        showErrorMessage(result.getMessage());
                    }
                }
            }, mEtFullName.getText().toString(), mEtUserEmail.getText().toString(), PreferenceManager.getInstances().getUserId(), 1, mEtPwdOld.getText().toString(), mEtPwdNew.getText().toString());
        } else {
            showLoading();
            new Repository().updateUser(new ApiCallBack() {
                @Override public void onComplete(ApiResponse result) {
                    hideLoading();
                    if (result.isSuccess()) {
                        PreferenceManager.getInstances().setFullName(mEtFullName.getText().toString());
                        startActivity(MainActivity.getStartIntent(EditProfileActivity.this));
                    } else {
                        showErrorMessage(result.getMessage());
                    }
                }
            }, mEtFullName.getText().toString(), mEtUserEmail.getText().toString(), PreferenceManager.getInstances().getUserId(), 0, null, null);
        }
    }
}
