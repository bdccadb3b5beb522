/*
 * Shows the sign-in screen: getLayoutResourceId names its layout and initView, given the root
 * view, finds the username field, password field and two button containers. Only the sign-up
 * button gets a click handler here, and it starts the sign-up activity.
 */
package com.obreto.format.main.ztemp;

import android.view.View;
import android.widget.RelativeLayout;

import com.bradevex.base.component.BaseFragment;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.main.signupsignin.view.SignUpActivity;

public class SignInFragment extends BaseFragment {
    public static String SIGNIN_FRAGMENT_TAG = "SIGNIN_FRAGMENT_TAG";

    private BaseEditText mEtUserName;
    private BaseEditText mEtPassword;
    private RelativeLayout mRlBtnSignIn;
    private RelativeLayout mRlBtnSignUp;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initView(View view) {
        mEtUserName = view.findViewById(R.id.et_signin_user);
        mEtPassword = view.findViewById(R.id.et_password);
        mRlBtnSignIn = view.findViewById(R.id.rl_sign_in);
        mRlBtnSignUp = view.findViewById(R.id.rl_sign_up);

        mRlBtnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContainerActivity is not declared in this class and serves as the Context for
                // building the sign-up start intent.
                startActivity(SignUpActivity.getStartIntent(mContainerActivity));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewCreatedFinish() {

    }
}
