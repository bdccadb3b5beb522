/*
 * Confirms a registration OTP and then signs the user in automatically. initData reads the user
 * model from the fragment arguments and shows its phone number. The activate button's handler
 * copies the typed code into that model and sends it through confirmOtp. Once the server accepts
 * it and the user acts on the message, reLogin logs in with the model's credentials, and
 * handleApiLoginResponse saves the profile into PreferenceManager. registerDevice then sends the
 * device token and opens the main screen.
 */
package com.obreto.format.main.ztemp;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.component.CommonCallBack;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.LoginResponse;
import com.obreto.format.core.api.model.RegisterResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

public class VerifyOtpFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes the Serializable user model under and initData reads it
     * back from.
     */
    private static final String ARG_USER_REGISTER_INFO = "ARG_USER_REGISTER_INFO";
    private BaseTextView mTvPhone;
    private BaseEditText mEtOtp;
    private RelativeLayout mRlActivated;
    private RelativeLayout mRlResend;

    private UserRegisterModel mUserRegisterModel;

    /**
     * Passes the user model through the arguments Bundle rather than a constructor, so the
     * framework keeps it with the fragment.
     */
    public static VerifyOtpFragment newInstance(UserRegisterModel user) {
        VerifyOtpFragment fragment = new VerifyOtpFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER_REGISTER_INFO, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_verify_otp;
    }

    @Override
    protected void initView(View view) {
        mTvPhone = view.findViewById(R.id.tv_phone);
        mEtOtp = view.findViewById(R.id.et_otp);
        mRlActivated = view.findViewById(R.id.rl_activated);
        mRlResend = view.findViewById(R.id.rl_resend);
    }

    @Override
    protected void initData() {
        // Without arguments mUserRegisterModel stays null, and the activate handler then reports
        // an error instead of sending anything.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserRegisterModel = (UserRegisterModel) bundle.getSerializable(ARG_USER_REGISTER_INFO);
        }
        // The phone label is set only for a non-empty phone; otherwise the layout's own text
        // stays.
        if (mUserRegisterModel != null && !CommonUtils.isNullOrEmpty(mUserRegisterModel.getPhone())) {
            mTvPhone.setText(mUserRegisterModel.getPhone());
        }
    }

    @Override
    protected void onViewCreatedFinish() {

        mRlActivated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserRegisterModel == null) {
                    mContainerActivity.showErrorMessage("Thông tin không hợp lệ");
                    return;
                }

                // An empty code shows the prompt string and sends no request; otherwise the raw,
                // untrimmed text is stored on the model before confirming.
                if (CommonUtils.isNullOrEmpty(mEtOtp.getText().toString())) {
                    mContainerActivity.showErrorMessage(mContainerActivity.getString(R.string.signup_send_otp));
                } else {
                    mUserRegisterModel.setOtp(mEtOtp.getText().toString());
                    confirmOtp(mUserRegisterModel);
                }
            }
        });

        mRlResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The success callback waits for the user to act on the dialog before calling reLogin, so
     * login and saving happen only after that.
     */
    private void confirmOtp(UserRegisterModel userRegisterModel) {
        Repository repository = new Repository();
        repository.confirmOTP(userRegisterModel, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                if (response.isSuccess()) {
                    mContainerActivity.showMessage("Thông báo", "Xác nhận OTP thành công", new CommonCallBack() {
                        @Override
                        public void onAction(Object object) {
                            reLogin();
                        }
                    });
                } else {
                    mContainerActivity.showErrorMessage(response.getMessage());
                }
            }
        });
    }

    private void reLogin() {
        String userName = mUserRegisterModel.getUserName();
        String password = mUserRegisterModel.getPassword();
        // Maps the account kind to the login type: "0" gives "N" and any other value gives "F", so
        // acc "1" yields "F"; getAcc must not return null.
        String type = mUserRegisterModel.getAcc().equals("0") ? "N" : "F";
        Repository repository = new Repository();
        repository.login(userName, password, type, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                handleApiLoginResponse(response);
            }
        });
    }

    private void handleApiLoginResponse(ApiResponse response) {
        if (response.isSuccess()) {
            // On success the data is cast to LoginResponse, whose nested data supplies the id,
            // username, password, image link and full name saved below.
            LoginResponse loginObj = (LoginResponse) response.getData();
            RegisterResponse.Data data = loginObj.getData();
            PreferenceManager.getInstances().setUserId(data.getId().toString());
            PreferenceManager.getInstances().setUserName(data.getUsername());
            PreferenceManager.getInstances().setPassword(data.getPassword());
            PreferenceManager.getInstances().setAvatar(data.getLinkImage());
            PreferenceManager.getInstances().setFullName(data.getFullName());
            // The user id passed on is read back from preferences, so it is the string just
            // written from data.getId().
            registerDevice(PreferenceManager.getInstances().getDeviceToken(), PreferenceManager.getInstances().getUserId());
        } else {
            mContainerActivity.showErrorMessage(response.getMessage());
        }
    }

    public void registerDevice(String deviceToken, String userId) {
        Repository repository = new Repository();
        repository.registerDevice(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {

                // Opens the main screen as soon as the call completes, without checking the
                // response.
                mContainerActivity.startActivity(MainActivity.getStartIntent(mContainerActivity));
            }
        }, deviceToken, userId);
    }
}
