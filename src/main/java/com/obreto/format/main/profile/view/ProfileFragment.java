/*
 * Shows the signed-in user's profile and offers edit, promotions, logout and account deletion.
 * initData reads the stored user id, and onViewCreatedFinish passes it to Repository.findUser, so
 * initData has to run first. When the reply arrives, setupProfileView fills the texts, styles the
 * points description and draws a CODE_128 barcode of the customer id. It also keeps name, birth
 * date, email and phone in fields so the edit button can hand them to EditProfileActivity. Logout
 * and a confirmed deletion both clear the cached credentials, refresh the host MainActivity's menu
 * header and notification count, then go back, so the host must be a MainActivity.
 */
package com.obreto.format.main.profile.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.component.CommonCallBack;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetUserProfileResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.util.CustomTypefaceSpan;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.promotion.view.PromotionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends BaseFragment {
    public static String PROFILE_FRAGMENT_TAG = "PROFILE_FRAGMENT_TAG";
    private CircleImageView mCircleImage;
    private BaseTextView mTvName,mTvBirthDate,mTvEmail,mTvPhone,mTvPoint,
    mTvExpireDate,mTvTotalRevenue,mTvPointDes,mTvMyPromotion;
    private BaseTextView mTvEditProfile,mTvDelAccount;
    private RelativeLayout mRlBarcode;
    private AppCompatImageView mIvBarcode;
    private String userId;
    private RelativeLayout mRlLogout;
    /**
     * Copies of the last loaded profile values for the edit screen. Each stays null until the
     * server returns a non-empty value for it, and is never reset by a later load.
     */
    private String mName,mBirthDate,mEmail,mPhone;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initView(View view) {
        mTvName = view.findViewById(R.id.tv_full_name);
        mTvBirthDate = view.findViewById(R.id.tv_birthdate);
        mTvEmail = view.findViewById(R.id.tv_email);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvPoint = view.findViewById(R.id.tv_point);
        mTvExpireDate = view.findViewById(R.id.tv_expire_date);
        mTvTotalRevenue = view.findViewById(R.id.tv_total_revenue);
        mTvPointDes = view.findViewById(R.id.tv_point_des);
        mRlBarcode = view.findViewById(R.id.rl_barcode);
        mIvBarcode = view.findViewById(R.id.iv_barcode);
        mTvEditProfile = view.findViewById(R.id.tv_edit_info_user);
        mTvDelAccount = view.findViewById(R.id.tv_delete_account);
        mTvMyPromotion = view.findViewById(R.id.tv_code_promotion);
        mCircleImage = view.findViewById(R.id.iv_profile);
        mRlLogout = view.findViewById(R.id.rl_sign_out);
        // showLoading runs here, but confirmDelAccount calls hideLoading first thing, so the
        // spinner is gone by the time the dialog appears.
        mTvDelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainerActivity.showLoading();
                confirmDelAccount();
            }
        });

        mTvEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the order name, email, birth date, phone. Any of them is still
                // null if the profile request has not finished yet or the server sent that value
                // empty.
                mContainerActivity.startActivity(
                        EditProfileActivity.getStartIntent(
                                mContainerActivity,
                                mName,
                                mEmail,
                                mBirthDate,
                                mPhone
                        )
                );
            }
        });

        mRlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The credentials are cleared before the header and notification count are
                // refreshed, so both read the logged-out state. The casts throw ClassCastException
                // if the fragment sits in any activity other than MainActivity.
                PreferenceManager.getInstances().clearUserNamePasswordCache();
                ((MainActivity)mContainerActivity).setupLeftMenuHeader();
                ((MainActivity)mContainerActivity).getCountNotification();
                mContainerActivity.onBackPressed();
            }
        });

        mTvMyPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainerActivity.startActivity(PromotionActivity.getStartIntent(mContainerActivity));
                mContainerActivity.overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });
    }

    @Override
    protected void initData() {
        // Read once here. The account deletion path reads the id again from preferences instead of
        // using this field.
        userId = PreferenceManager.getInstances().getUserId();
    }

    @Override
    protected void onViewCreatedFinish() {
        mContainerActivity.showLoading();
        // The callback hides the loading view before it checks anything, so the spinner closes on
        // every reply. If the outer or inner data is null, the views keep their layout defaults.
        new Repository().findUser(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                mContainerActivity.hideLoading();
                GetUserProfileResponse profileResponse = (GetUserProfileResponse) response.getData();
                if (profileResponse != null && profileResponse.getData() != null){
                    setupProfileView(profileResponse.getData());
                }
            }
        },userId);
    }

    /**
     * Each value is applied only when it is non-empty. Missing text fields are hidden with GONE,
     * point and revenue fall back to "0", and the points description becomes INVISIBLE, which
     * keeps its space in the layout.
     */
    private void setupProfileView(GetUserProfileResponse.Data data) {
        if (!CommonUtils.isNullOrEmpty(data.getLinkImage())){
            Log.e("iii","avatar : "+data.getLinkImage());
            ImageLoader.loadImage(mContainerActivity,data.getLinkImage(),mCircleImage);
        }
        if (!CommonUtils.isNullOrEmpty(data.getFullName())){
            mName = data.getFullName();
            // Shown upper-cased, while mName keeps the server's casing for the edit screen.
            mTvName.setText(data.getFullName().toUpperCase());
        }
        if (!CommonUtils.isNullOrEmpty(data.getDateOfBirth())){
            mBirthDate = data.getDateOfBirth();
            mTvBirthDate.setText(data.getDateOfBirth());
        }else {
            mTvBirthDate.setVisibility(View.GONE);
        }
        if (!CommonUtils.isNullOrEmpty(data.getEmail())){
            mEmail = data.getEmail();
            mTvEmail.setText(data.getEmail());
        }else {
            mTvEmail.setVisibility(View.GONE);
        }
        if (!CommonUtils.isNullOrEmpty(data.getCurrentPoint())){
            mTvPoint.setText(data.getCurrentPoint());
        }else {
            mTvPoint.setText("0");
        }
        if (!CommonUtils.isNullOrEmpty(data.getExpireDate())){
            // The raw expire date is inserted into the profile_expire_date format string rather
            // than shown on its own.
            String expireDate = mContainerActivity.getString(R.string.profile_expire_date,data.getExpireDate());
            mTvExpireDate.setText(expireDate);
        }else {
            mTvExpireDate.setVisibility(View.GONE);
        }
        if (!CommonUtils.isNullOrEmpty(data.getTotalRevenue())){
            mTvTotalRevenue.setText(data.getTotalRevenue());
        }else {
            mTvTotalRevenue.setText("0");
        }
        // The description needs all three values, because the span offsets below are built from
        // their lengths.
        if (!CommonUtils.isNullOrEmpty(data.getSubRevenue()) &&
                !CommonUtils.isNullOrEmpty(data.getNextClass()) &&
                !CommonUtils.isNullOrEmpty(data.getDateRevenue())){
            Typeface customSfSemiBold = Typeface.createFromAsset(mContainerActivity.getAssets(), "font/" + "SF-UI-Text-Semibold.otf");
            String strPointTextView = mContainerActivity.getString(R.string.profile_point_des,
                    data.getSubRevenue(),data.getNextClass(),data.getDateRevenue());
            SpannableStringBuilder builder = new SpannableStringBuilder(strPointTextView);
            // Spans use fixed character offsets into the formatted text. The first covers the
            // sub-revenue starting at index 14; for example, with subRevenue "500" it covers
            // [14,17). The offsets must stay inside the string, or setSpan throws
            // IndexOutOfBoundsException.
            builder.setSpan(new CustomTypefaceSpan("", customSfSemiBold), 14, 14 + (data.getSubRevenue().length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_point)), 14, 14 + (data.getSubRevenue().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second span starts 22 characters plus the sub-revenue length in. With "500" and
            // nextClass "Gold" it covers [25,29).
            builder.setSpan(new CustomTypefaceSpan("", customSfSemiBold), 22 + data.getSubRevenue().length(), 22 + data.getSubRevenue().length() + data.getNextClass().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_point)), 22 + data.getSubRevenue().length(), 22 + data.getSubRevenue().length() + data.getNextClass().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The third span starts at 30 plus both lengths and runs to the end of the text. With
            // the same example it starts at 37, so everything from there on, including the revenue
            // date, is styled.
            builder.setSpan(new CustomTypefaceSpan("", customSfSemiBold), 30 + data.getSubRevenue().length() + data.getNextClass().length(), strPointTextView.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_point)), 30 + data.getSubRevenue().length() + data.getNextClass().length(), strPointTextView.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvPointDes.setText(builder);
        }else {
            mTvPointDes.setVisibility(View.INVISIBLE);
        }

        // The barcode is as wide as the screen in pixels and a quarter as tall; a 1080-pixel
        // screen gives 1080×270. On a WriterException the trace is printed and the image is left
        // empty.
        if (!CommonUtils.isNullOrEmpty(data.getCustomerId())){
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                int size = GUIUtilAndroid.getScreenSize(mContainerActivity).x;
                BitMatrix bitMatrix = multiFormatWriter.encode(data.getCustomerId(), BarcodeFormat.CODE_128, size, size/4);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                mIvBarcode.setImageBitmap(bitmap);
            }catch (WriterException e){
                e.printStackTrace();
            }
        }
        if (!CommonUtils.isNullOrEmpty(data.getPhone())){
            mPhone = data.getPhone();
            mTvPhone.setText(data.getPhone());
            // The phone is also saved to preferences, unlike the other profile values.
            PreferenceManager.getInstances().setUserPhone(data.getPhone());
        }else {
            mTvPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner left by the click handler, then shows a confirmation dialog with fixed
     * text. The delete request is sent only when the dialog calls onAction. On success it goes
     * through the same steps as logout; otherwise the server's message is shown.
     */
    private void confirmDelAccount() {
        mContainerActivity.hideLoading();
        CustomAlertDialogUtility.showCustomAlertDialog(getActivity().getFragmentManager(),"Lưu ý: tài khoản bị xóa sẽ không thể sử dụng lại ứng dụng nữa","XÁC NHẬN","THAY ĐỔI",true,true, new CommonCallBack() {
            @Override
            public void onAction(Object data) {
                mContainerActivity.showLoading();
                new Repository().delUser(new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse response) {
                        mContainerActivity.hideLoading();
                        // Credentials are cleared only when the server reports success, so a
                        // failed delete leaves the user signed in.
                        if (response.isSuccess()){
                            PreferenceManager.getInstances().clearUserNamePasswordCache();
                            ((MainActivity)mContainerActivity).setupLeftMenuHeader();
                            ((MainActivity)mContainerActivity).getCountNotification();
                            mContainerActivity.onBackPressed();
                        }else {
                            mContainerActivity.showErrorMessage(response.getMessage());
                        }
                    }
                },PreferenceManager.getInstances().getUserId());
            }
        });
    }
}
