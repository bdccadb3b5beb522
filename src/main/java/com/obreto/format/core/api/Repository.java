package com.obreto.format.core.api;

import android.util.Log;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.BaseRepository;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.main.signupsignin.model.UserRegisterModel;

/**
 * Each method gets a service for one base URL and passes the call and its callback to
 * callApiWithDataResponse from BaseRepository. No method checks its arguments before sending them.
 */
public class Repository extends BaseRepository {

    public Repository(BaseActivity activity) {
        super(activity);
    }

    public Repository() {
        super();
    }

    /**
     * RetrofitManager.getService builds a fresh service on every call, so a reassigned BASE_URL or
     * BASE_URL_CMT takes effect from the next request on.
     */
    public void getAllCategory(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getAllCategory(), apiCallBack);
    }

    public void getAllHome(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getAllHome(), apiCallBack);
    }

    /**
     * pageNo and pageSize are forwarded unchanged; nothing here bounds them or decides whether
     * paging starts at 0 or 1.
     */
    public void getListProductByCategory(ApiCallBack apiCallBack, String categoryId, int pageNo, int pageSize) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListProductByCategory(categoryId, pageNo, pageSize), apiCallBack);
    }

    public void getDetailListProduct(ApiCallBack apiCallBack, String listId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailListProduct(listId), apiCallBack);
    }

    public void getDetailProduct(ApiCallBack apiCallBack, String productId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailProduct(productId), apiCallBack);
    }

    /**
     * The second argument is always the literal "0"; the caller supplies only the current version
     * string.
     */
    public void checkVersion(ApiCallBack apiCallBack, String curentVersion) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).checkVersion(curentVersion,"0"), apiCallBack);
    }

    /**
     * deviceId is read from PreferenceManager at call time, not passed in, so whatever is stored
     * at that moment is sent.
     */
    public void registerDevice(ApiCallBack apiCallBack, String pushToken, String platform) {
        String deviceId = PreferenceManager.getInstances().getDeviceId();
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).registerDevice(pushToken, platform, deviceId), apiCallBack);
    }

    public void getListNotification(ApiCallBack apiCallBack, int pageNo, int pageSize, int notiType, String userId, String token) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListNotification(pageNo, pageSize, notiType, userId, token), apiCallBack);
    }

    public void getDetailNotification(ApiCallBack apiCallBack, int notiId, String userId, String token) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getDetailNotification(notiId, userId, token), apiCallBack);
    }

    public void getCountNotification(ApiCallBack apiCallBack, String userId, String token) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getCountNotification(userId, token), apiCallBack);
    }

    public void deleteNotification(ApiCallBack apiCallBack, int notiId, String userId, String token) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).deleteNotification(notiId, userId, token), apiCallBack);
    }

    /**
     * From here on most methods take the callback last, while the ones above take it first; check
     * the signature when adding arguments.
     */
    public void login(String userName, String password, String deviceToken, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).login(userName, password, deviceToken), apiCallBack);
    }

    public void sendOTP(String userName, String mail, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).sendOTP(userName, mail), apiCallBack);
    }

    public void checkRegister(String fullName, String phone, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).checkRegister(fullName, phone), apiCallBack);
    }

    /**
     * Every model field becomes a separate argument. Most are Strings, so a swapped position still
     * compiles; the order must match IRetrofitService.confirmOTP exactly.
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
        // The device token is taken from PreferenceManager, not from the model; login instead
        // receives its token from the caller.
        String deviceToken = PreferenceManager.getInstances().getDeviceToken();

        // The last argument is the fixed literal "0", the same literal checkVersion sends.
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).confirmOTP(userName, password, fullName, phone, mail, sex, birthdate, otpId, otp, acc, deviceToken,"0"), apiCallBack);
    }

    public void findUser(ApiCallBack apiCallBack, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).findUser(userId), apiCallBack);
    }

    /**
     * sex is a boxed Integer and may be null; it is passed on unchanged.
     */
    public void updateUser(ApiCallBack apiCallBack, String userId, String fullName, String phone, Integer sex, String birthday, String mail) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateUser(userId, fullName, phone, sex, birthday, mail), apiCallBack);
    }

    public void delUser(ApiCallBack apiCallBack, String userId) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).delUser(userId), apiCallBack);
    }

    public void searchProduct(ApiCallBack apiCallBack, String keyWord, int pageNo, int pageSize) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).searchProduct(keyWord, pageNo, pageSize), apiCallBack);
    }

    /**
     * This call, updateComment, getListBranch, getPointHistory and getShoppingHistory use
     * BASE_URL_CMT; every other method uses BASE_URL.
     */
    public void getComment(String notiId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getComment(notiId), apiCallBack);
    }

    public void updateComment(int commentId, String token, String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).updateComment(commentId, token, userId), apiCallBack);
    }

    public void getListPromotion(String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListPromotion(userId), apiCallBack);
    }

    /**
     * The first argument, named commentId, goes to getCodePromotion unchanged.
     */
    public void getCodePromotion(int commentId, String userId, String token, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getCodePromotion(commentId, userId, token), apiCallBack);
    }

    public void sendOTPResetPwd(String userName, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).sendOTPResetPwd(userName), apiCallBack);
    }

    public void confirmOTPResetPwd(String userName, String otpId, String otp, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).confirmOTPResetPwd(userName, otpId, otp), apiCallBack);
    }

    public void resetPassword(String userId, String password, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).resetPassword(userId, password), apiCallBack);
    }

    public void getListBranch(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getListBranch(), apiCallBack);
    }

    /**
     * userId is an int here, while every other method takes it as a String.
     */
    public void getPrivacyPolicy(int userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getPrivacyPolicy(userId), apiCallBack);
    }

    public void getEvaluate(String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getEvaluate(userId), apiCallBack);
    }

    /**
     * Answers are positional: answerN fills the Nth answer slot of updateEvaluate.
     */
    public void updateEvaluate(String userId, String answer1, String answer2, String answer3, String answer4, String answer5, String answer6, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateEvaluate(userId, answer1, answer2, answer3, answer4, answer5, answer6), apiCallBack);
    }

    /**
     * Takes only pageNo; unlike the other paged calls there is no pageSize argument.
     */
    public void getPointHistory(String userId, int pageNo, String token, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getPointHistory(userId, pageNo, token), apiCallBack);
    }

    public void getInvite(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getInvite(), apiCallBack);
    }

    public void updateInvite(String code, String userId, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).updateInvite(code, userId), apiCallBack);
    }

    /**
     * fDate and tDate are sent as plain strings; no format is checked here.
     */
    public void getShoppingHistory(String userId, String fDate, String tDate, String token, ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL_CMT).getShoppingHistory(userId, fDate, tDate, token), apiCallBack);
    }

    public void getListTipTrick(ApiCallBack apiCallBack) {
        callApiWithDataResponse(RetrofitManager.getService(RetrofitManager.BASE_URL).getListTipTrick(), apiCallBack);
    }
}
