/*
 * Declares the app's HTTP endpoints as Retrofit methods; callers get an implementation from a
 * Retrofit instance and then execute or enqueue the returned Call, whose body is converted into
 * the named response type. POST methods marked FormUrlEncoded send their Field arguments as a form
 * body, while GET methods append Query arguments to the URL after the fixed type parameter already
 * in the path. Paths are relative, so they resolve against the base URL the Retrofit instance was
 * built with. Parameter names are sent exactly as written, so keys like CommentId, Id or anwser1
 * must be kept as they are.
 */
package com.obreto.format.core.api;

import com.bradevex.base.services.api.BaseResponse;
import com.obreto.format.core.api.model.CheckRegisterResponse;
import com.obreto.format.core.api.model.CheckVersionResponse;
import com.obreto.format.core.api.model.DeleteNotificationResponse;
import com.obreto.format.core.api.model.DetailNotificationResponse;
import com.obreto.format.core.api.model.GetCategoryResponse;
import com.obreto.format.core.api.model.GetCommentResponse;
import com.obreto.format.core.api.model.GetCountNotificationResponse;
import com.obreto.format.core.api.model.GetDetailProductResponse;
import com.obreto.format.core.api.model.GetEvaluateResponse;
import com.obreto.format.core.api.model.GetHomeResponse;
import com.obreto.format.core.api.model.GetHotListProduct;
import com.obreto.format.core.api.model.GetInviteResponse;
import com.obreto.format.core.api.model.GetListBranchResponse;
import com.obreto.format.core.api.model.GetListNotificationResponse;
import com.obreto.format.core.api.model.GetListProductByCat;
import com.obreto.format.core.api.model.GetListTipTrickResponse;
import com.obreto.format.core.api.model.GetPointHistoryResponse;
import com.obreto.format.core.api.model.GetPrivacyPolicy;
import com.obreto.format.core.api.model.GetShoppingHistoryResponse;
import com.obreto.format.core.api.model.GetUserProfileResponse;
import com.obreto.format.core.api.model.LoginResponse;
import com.obreto.format.core.api.model.RegisterDeviceResponse;
import com.obreto.format.core.api.model.RegisterResponse;
import com.obreto.format.core.api.model.SendOTPResponse;
import com.obreto.format.core.api.model.UpdateInviteResponse;
import com.obreto.format.core.api.model.UpdateUserProfileResponse;
import com.obreto.format.main.forgetpwd.model.ConfirmOtpResetPwdResponse;
import com.obreto.format.main.forgetpwd.model.ResetPasswordResponse;
import com.obreto.format.main.forgetpwd.model.SendOtpResetPwdResponse;
import com.obreto.format.main.promotion.model.GetPromotionCodeResponse;
import com.obreto.format.main.promotion.model.PromotionListResponse;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRetrofitService {
    /**
     * Sends the phone number under the username key, with acc carrying the account type string;
     * Retrofit leaves out any Field whose value is null.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=login")
    Call<LoginResponse> login(@Field("username") String phone,
                              @Field("password") String pwd,
                              @Field("acc") String type);

    /**
     * Posts to a bare login path, using phone instead of username, and returns the raw JSON tree,
     * leaving parsing to the caller.
     */
    @FormUrlEncoded
    @POST("login")
    Call<JsonElement> loginJson(@Field("phone") String phone,
                                @Field("password") String pwd);

    /**
     * Requests an OTP for a mobile number, with the password sent in the same form body.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=sendOTP")
    Call<SendOTPResponse> sendOTP(@Field("mobile") String phone,
                                  @Field("password") String pwd);

    /**
     * Sends the otpId and otp pair together with the profile fields, keeping username and phone as
     * separate keys; gender is a boxed Integer, so passing null drops the sex field from the form
     * instead of sending a value.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=confirmOTP")
    Call<RegisterResponse> confirmOTP(@Field("username") String phone,
                                      @Field("password") String pwd,
                                      @Field("fullname") String name,
                                      @Field("phone") String editPhone,
                                      @Field("email") String email,
                                      @Field("sex") Integer gender,
                                      @Field("birthdate") String birthday,
                                      @Field("otpId") String otpId,
                                      @Field("otp") String otp,
                                      @Field("acc") String typeAcc,
                                      @Field("deviceToken") String deviceToken,
                                      @Field("os") String os);


    /**
     * Takes only the phone and the account type and returns a CheckRegisterResponse, while the
     * profile fields are sent through confirmOTP.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=register")
    Call<CheckRegisterResponse> checkRegister(@Field("username") String phone,
                                              @Field("acc") String typeAcc);


    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=findUser")
    Call<GetUserProfileResponse> findUser(@Field("userId") String userId);

    /**
     * isChange is a boxed Integer flag sent alongside passwordOld and passwordNew; a null value
     * for any of them is omitted from the form.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=updateUser")
    Call<UpdateUserProfileResponse> updateUser(@Field("fullname") String fullName,
                                               @Field("email") String email,
                                               @Field("userId") String userId,
                                               @Field("isChange") Integer withPass,
                                               @Field("passwordOld") String pwdOld,
                                               @Field("passwordNew") String pwdNew);

    /**
     * GET endpoints put every Query value into the URL, so Retrofit URL-encodes these values and
     * they appear in the request line.
     */
    @GET("Services/Mobile/Service01.ashx?type=GetComment")
    Call<GetCommentResponse> getComment(@Query("username") String phoneNumber);

    @GET("Services/Mobile/Service01.ashx?type=GetListBranch")
    Call<GetListBranchResponse> getListBranch();

    /**
     * commentId is a primitive int, so it is always present in the query, while a null point or
     * note is left out.
     */
    @GET("Services/Mobile/Service01.ashx?type=UpdateComment")
    Call<BaseResponse> updateComment(@Query("CommentId") int commentId,
                                           @Query("point") String strPoint,
                                           @Query("note") String strNote);

    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=updateInvite")
    Call<UpdateInviteResponse> updateInvite(@Field("userId") String userId,
                                            @Field("userInvite") String userInvite);


    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=deleteUser")
    Call<UpdateUserProfileResponse> delUser(@Field("userId") String userId);


    /**
     * y, m and key are strings, so the caller formats the year and month itself, and a null one is
     * omitted from the URL.
     */
    @GET("Services/Mobile/ServiceKH.ashx?type=GetListInvoice")
    Call<GetShoppingHistoryResponse> getShoppingHistory(@Query("cid") String phone,
                                                        @Query("y") String year,
                                                        @Query("m") String month,
                                                        @Query("key") String key
    );

    /**
     * dateType is a primitive int and so is always sent, unlike the string cid and key.
     */
    @GET("Services/Mobile/ServiceKH.ashx?type=GetPointHistory")
    Call<GetPointHistoryResponse> getPointHistory(@Query("cid") String phone,
                                                  @Query("t") int dateType,
                                                  @Query("key") String key
    );


    @GET("Category/Category.ashx?type=getAll")
    Call<GetCategoryResponse> getAllCategory();

    @GET("Category/Category.ashx?type=getHome")
    Call<GetHomeResponse> getAllHome();

    /**
     * Paging uses pageIndex and pageSize, and deviceToken and userId are both passed, so a null
     * one is simply omitted from the query.
     */
    @GET("News/News.ashx?type=getAll")
    Call<GetListNotificationResponse> getListNotification(@Query("notiType") int notiType,
                                                          @Query("pageIndex") int pageIndex,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("deviceToken") String deviceToken,
                                                          @Query("userId") String userId);

    @GET("Support/Support.ashx?type=getEvaluate")
    Call<GetEvaluateResponse> getEvaluate(@Query("userId") String userId);

    @GET("Support/Support.ashx?type=getListTipTrick")
    Call<GetListTipTrickResponse> getListTipTrick();

    @GET("Support/Support.ashx?type=find")
    Call<GetPrivacyPolicy> getPrivacyPolicy(@Query("id") int id);

    /**
     * Each of the three answers is paired with an other field, and the keys anwser1 to anwser3 and
     * other1 to other3 are sent exactly as written here.
     */
    @GET("Support/Support.ashx?type=updateEvaluate")
    Call<GetEvaluateResponse> updateEvaluate(@Query("userId") String userId,
                                             @Query("anwser1") String ans1,
                                             @Query("other1") String other1,
                                             @Query("anwser2") String ans2,
                                             @Query("other2") String other2,
                                             @Query("anwser3") String ans3,
                                             @Query("other3") String other3);

    /**
     * Sends categoryID to the getHot type, unlike getListProductByCategory, which uses getAll with
     * paging.
     */
    @GET("product/product.ashx?type=getHot")
    Call<GetHotListProduct> getDetailListProduct(@Query("categoryID") String categoryId);

    @GET("product/product.ashx?type=getAll")
    Call<GetListProductByCat> getListProductByCategory(@Query("categoryID") String categoryId,
                                                       @Query("pageIndex") int pageIndex,
                                                       @Query("pageSize") int pageSize);

    @GET("News/News.ashx?type=find")
    Call<DetailNotificationResponse> getDetailNotification(
            @Query("id") int id,
            @Query("deviceToken") String deviceToken,
            @Query("userId") String userId
    );


    @GET("product/product.ashx?type=find")
    Call<GetDetailProductResponse> getDetailProduct(@Query("id") String id);


    /**
     * Shares the getAll path with getListProductByCategory but sends filter instead of categoryID,
     * with the same paging keys.
     */
    @GET("product/product.ashx?type=getAll")
    Call<GetListProductByCat> searchProduct(@Query("filter") String filter,
                                            @Query("pageIndex") int pageIndex,
                                            @Query("pageSize") int pageSize);


    /**
     * The three reset methods post to the same handler and all identify the user by username; the
     * confirm step takes an otpId and otp pair, and resetPassword takes only the new password.
     */
    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=sendOTPReset")
    Call<SendOtpResetPwdResponse> sendOTPResetPwd(@Field("username") String phone);

    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=confirmReset")
    Call<ConfirmOtpResetPwdResponse> confirmOTPResetPwd(@Field("username") String phone,
                                                        @Field("otpId") String otpID,
                                                        @Field("otp") String otp);

    @FormUrlEncoded
    @POST("UserLogin/User.ashx?type=resetPassword")
    Call<ResetPasswordResponse> resetPassword(@Field("username") String phone,
                                              @Field("passwordNew") String pwdNew);

    /**
     * os=0 is fixed in the path, so this method always sends that value, while deviceToken, userId
     * and deviceId come from Query arguments.
     */
    @GET("device/device.ashx?type=registerDevice&os=0")
    Call<RegisterDeviceResponse> registerDevice(@Query("deviceToken") String deviceToken,
                                                @Query("userId") String userId,
                                                @Query("deviceId") String deviceId);

    /**
     * Here os is a caller-supplied string, unlike registerDevice, where it is fixed in the path.
     */
    @GET("AppVersion/AppVersion.ashx?type=CheckVersion")
    Call<CheckVersionResponse> checkVersion(@Query("version") String version,
                                            @Query("os") String os);

    @GET("News/News.ashx?type=getCount")
    Call<GetCountNotificationResponse> getCountNotification(@Query("deviceToken") String deviceToken,
                                                          @Query("userId") String userId);

    /**
     * Uses the capitalised Id key, while getDetailNotification uses id; the two keys are not
     * interchangeable.
     */
    @GET("News/News.ashx?type=delete")
    Call<DeleteNotificationResponse> deleteNotification(@Query("Id") int notificationId,
                                                        @Query("deviceToken") String deviceToken,
                                                        @Query("userId") String userId);

    @GET("UserLogin/User.ashx?type=getInvite")
    Call<GetInviteResponse> getInvite();

    @GET("Promotion/Promotion.ashx?type=getAll")
    Call<PromotionListResponse> getListPromotion(@Query("userId") String userId);

    /**
     * The form keys are capitalised here (PromotionId, BranchId, UserId), and promotionID is a
     * primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("Promotion/Promotion.ashx?type=getCode")
    Call<GetPromotionCodeResponse> getCodePromotion(@Field("PromotionId") int promotionID,
                                                                @Field("BranchId") String branchID,
                                                                @Field("UserId") String userID);
}
