/*
 * Gives the app one method per remote endpoint. Each method builds an IRetrofitService through
 * RetrofitManager.getService for either BASE_URL or BASE_URL_CMT, asks it for the call that
 * matches its arguments, and hands that call with the caller's ApiCallBack to the inherited
 * callApiWithDataResponse, which decides how and when the callback hears of the result. No request
 * state is kept between calls. Only two values are read from PreferenceManager: the device id in
 * registerDevice and the device token in confirmOTP. Because getService builds a new client on
 * each call, each method here creates its own client and service.
 */
package com.obreto.format.core.api;

import android.util.Log;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.BaseRepository;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

public class Repository extends BaseRepository {

    /**
     * The two constructors match BaseRepository's, one with a BaseActivity and one without; none
     * of the request methods below reads the activity itself, so they work the same either way.
     */
    public Repository(BaseActivity activity) {
        super(activity);
    }

    public Repository() {
        super();
    }

    /**
     * Argument order varies across the class: these earlier methods take the callback first, while
     * login and most later ones take it last, so check each signature before adding or calling
     * one.
     */
    public void getAllCategory(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getAllCategory(), apiCallBack);
    }

    public void getAllHome(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getAllHome(), apiCallBack);
    }

    /**
     * pageNo and pageSize are sent as given, with no zero or range check here.
     */
    public void getListProductByCategory(ApiCallBack apiCallBack, String categoryId, int pageNo, int pageSize) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListProductByCategory(categoryId, pageNo, pageSize), apiCallBack);
    }

    public void getDetailListProduct(ApiCallBack apiCallBack, String categoryId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailListProduct(categoryId), apiCallBack);
    }

    public void getDetailProduct(ApiCallBack apiCallBack, String productId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailProduct(productId), apiCallBack);
    }

    /**
     * The second argument to checkVersion is always the literal "0"; curentVersion is the only
     * value the caller controls.
     */
    public void checkVersion(ApiCallBack apiCallBack, String curentVersion) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).checkVersion(curentVersion,"0"), apiCallBack);
    }

    /**
     * deviceId is not a parameter: it is read from PreferenceManager each time this runs and sent
     * with the caller's token and user id.
     */
    public void registerDevice(ApiCallBack apiCallBack, String deviceToken, String userId) {
        String deviceId = PreferenceManager.getInstances().getDeviceId();
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).registerDevice(deviceToken, userId, deviceId), apiCallBack);
    }

    /**
     * The notification methods each send the same deviceToken and userId pair; notiType, pageIndex
     * and pageSize pass through unchecked.
     */
    public void getListNotification(ApiCallBack apiCallBack, int notiType, int pageIndex, int pageSize, String deviceToken, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListNotification(notiType, pageIndex, pageSize, deviceToken, userId), apiCallBack);
    }

    public void getDetailNotification(ApiCallBack apiCallBack, int notiId, String deviceToken, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailNotification(notiId, deviceToken, userId), apiCallBack);
    }

    public void getCountNotification(ApiCallBack apiCallBack, String deviceToken, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getCountNotification(deviceToken, userId), apiCallBack);
    }

    public void deleteNotification(ApiCallBack apiCallBack, int notiId, String deviceToken, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).deleteNotification(notiId, deviceToken, userId), apiCallBack);
    }

    /**
     * userName, password and loginType are passed through as they are, without trimming or checks.
     */
    public void login(String userName, String password, String loginType, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).login(userName, password, loginType), apiCallBack);
    }

    public void sendOTP(String phone, String password, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).sendOTP(phone, password), apiCallBack);
    }

    public void checkRegister(String userName, String typeAcc, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).checkRegister(userName, typeAcc), apiCallBack);
    }

    /**
     * Flattens the UserRegisterModel into twelve arguments in a fixed order that must match
     * IRetrofitService.confirmOTP. Most of them are Strings, so reordering them still compiles but
     * sends values to the wrong fields.
     */
    public void confirmOTP(UserRegisterModel model, ApiCallBack apiCallBack) {
        String userName = model.getUserName();
        String password = model.getPassword();
        String fullName = model.getFullName();
        String phone = model.getPhone();
        String mail = model.getEmail();
        Integer sex = model.getSex();
        String birthdate = model.getBirthdate();
        String otpId = model.getOtpId();
        String otp = model.getOtp();
        String acc = model.getAcc();
        Log.e("iii","acc:"+acc);
        // The device token is taken from PreferenceManager, not from the model.
        String deviceToken = PreferenceManager.getInstances().getDeviceToken();

        // As in checkVersion, the last argument is the fixed string "0". sex stays a boxed
        // Integer, so a null from the model is passed on rather than unboxed here.
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).confirmOTP(userName, password, fullName, phone, mail, sex, birthdate, otpId, otp, acc, deviceToken,"0"), apiCallBack);
    }

    public void findUser(ApiCallBack apiCallBack, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).findUser(userId), apiCallBack);
    }

    /**
     * withPass is a boxed Integer and may be null; it is passed on unchanged.
     */
    public void updateUser(ApiCallBack apiCallBack, String fullName, String email, String userId, Integer withPass, String pwdOld, String pwdNew) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateUser(fullName, email, userId, withPass, pwdOld, pwdNew), apiCallBack);
    }

    public void delUser(ApiCallBack apiCallBack, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).delUser(userId), apiCallBack);
    }

    public void searchProduct(ApiCallBack apiCallBack, String keyWord, int pageNo, int pageSize) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).searchProduct(keyWord, pageNo, pageSize), apiCallBack);
    }

    /**
     * getComment, updateComment, getListBranch, getPointHistory and getShoppingHistory use
     * BASE_URL_CMT instead of BASE_URL. Moving an endpoint between the two means changing the
     * constant chosen here.
     */
    public void getComment(String userName, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getComment(userName), apiCallBack);
    }

    public void updateComment(int commentId, String point, String note, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).updateComment(commentId, point, note), apiCallBack);
    }

    public void getListPromotion(String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListPromotion(userId), apiCallBack);
    }

    public void getCodePromotion(int promotionId, String branchId, String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getCodePromotion(promotionId, branchId, userId), apiCallBack);
    }

    /**
     * Nothing here links the three reset-password calls; the otpId that confirmOTPResetPwd needs
     * must be kept and supplied by the caller.
     */
    public void sendOTPResetPwd(String userName, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).sendOTPResetPwd(userName), apiCallBack);
    }

    public void confirmOTPResetPwd(String userName, String otpId, String otp, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).confirmOTPResetPwd(userName, otpId, otp), apiCallBack);
    }

    public void resetPassword(String userName, String password, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).resetPassword(userName, password), apiCallBack);
    }

    public void getListBranch(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getListBranch(), apiCallBack);
    }

    public void getPrivacyPolicy(int id, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getPrivacyPolicy(id), apiCallBack);
    }

    public void getEvaluate(String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getEvaluate(userId), apiCallBack);
    }

    /**
     * Each answer is followed by its free text: answerN and otherN fill the Nth question's slots.
     */
    public void updateEvaluate(String userId, String answer1, String other1, String answer2, String other2, String answer3, String other3, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateEvaluate(userId, answer1, other1, answer2, other2, answer3, other3), apiCallBack);
    }

    /**
     * dateType and key are passed through unchanged; no allowed values are checked here.
     */
    public void getPointHistory(String phone, int dateType, String key, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getPointHistory(phone, dateType, key), apiCallBack);
    }

    public void getInvite(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getInvite(), apiCallBack);
    }

    public void updateInvite(String userId, String userInvite, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateInvite(userId, userInvite), apiCallBack);
    }

    /**
     * year and month are sent as plain strings; no format is checked here.
     */
    public void getShoppingHistory(String phone, String year, String month, String key, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getShoppingHistory(phone, year, month, key), apiCallBack);
    }

    public void getListTipTrick(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListTipTrick(), apiCallBack);
    }
}
