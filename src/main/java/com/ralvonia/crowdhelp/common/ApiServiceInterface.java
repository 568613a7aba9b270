/*
 * Declares the app's HTTP API for Retrofit: each method maps to a short path resolved against the
 * base URL of the Retrofit instance built from it, and returns an unexecuted Call that the caller
 * must execute or enqueue. Every method takes its request headers as a map from the caller, so
 * authorization and device headers must be assembled before each call. POST bodies and responses
 * are model classes converted by whatever converter that Retrofit instance carries, while the two
 * multipart methods send files as form parts instead.
 */
package com.ralvonia.crowdhelp.common;

import com.ralvonia.crowdhelp.model.BankDetailModel;
import com.ralvonia.crowdhelp.model.ChangeOrderStatusModel;
import com.ralvonia.crowdhelp.model.ClaimLevel;
import com.ralvonia.crowdhelp.model.ContactUsModel;
import com.ralvonia.crowdhelp.model.ForgotPasswordModel;
import com.ralvonia.crowdhelp.model.LevelClaimModel;
import com.ralvonia.crowdhelp.model.LoginModel;
import com.ralvonia.crowdhelp.model.MobileRechargeOrder;
import com.ralvonia.crowdhelp.model.MyOrderResponseModel;
import com.ralvonia.crowdhelp.model.MyTeamsModel;
import com.ralvonia.crowdhelp.model.OrderDetailModel;
import com.ralvonia.crowdhelp.model.PaytmTxnID;
import com.ralvonia.crowdhelp.model.RechargeCommissionRequestModel;
import com.ralvonia.crowdhelp.model.RechargeCommissionResponseModel;
import com.ralvonia.crowdhelp.model.RechargeRequestModel;
import com.ralvonia.crowdhelp.model.RechargeResponseModel;
import com.ralvonia.crowdhelp.model.RechargeStatusResponseModel;
import com.ralvonia.crowdhelp.model.RefChildModel;
import com.ralvonia.crowdhelp.model.ReferralDetailModel;
import com.ralvonia.crowdhelp.model.ReferralLevelModel;
import com.ralvonia.crowdhelp.model.ResetPasswordModel;
import com.ralvonia.crowdhelp.model.TeamDetailModel;
import com.ralvonia.crowdhelp.model.UserInfoModel;
import com.ralvonia.crowdhelp.model.UtrModel;
import com.ralvonia.crowdhelp.model.VerifyOTPModel;
import com.ralvonia.crowdhelp.model.WalletDeductModel;
import com.ralvonia.crowdhelp.model.WalletHistoryList;
import com.ralvonia.crowdhelp.model.WalletModel;
import com.ralvonia.crowdhelp.model.WalletRDResponseModel;
import com.ralvonia.crowdhelp.model.WalletRefundModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiServiceInterface {

    /**
     * Sends and receives the same UserInfoModel type; profileUpdate at ec006 reuses that pair.
     */
    @POST("ec001")
    Call<UserInfoModel> signUp(@HeaderMap Map<String, String> requestHeaders, @Body UserInfoModel userInfoModel);

    /**
     * Login is answered with the same UserInfoModel shape as sign-up.
     */
    @POST("ec002")
    Call<UserInfoModel> signIn(@HeaderMap Map<String, String> requestHeaders, @Body LoginModel loginModel);

    /**
     * Also answers with UserInfoModel, so OTP verification yields the same response shape as
     * sign-in.
     */
    @POST("ec003")
    Call<UserInfoModel> verifyOTP(@HeaderMap Map<String, String> requestHeaders, @Body VerifyOTPModel verifyOTPModel);

    /**
     * forgotPassword and resetPassword at ec004 and ec005 take separate request models but both
     * answer with UserInfoModel.
     */
    @POST("ec004")
    Call<UserInfoModel> forgotPassword(@HeaderMap Map<String, String> requestHeaders, @Body ForgotPasswordModel forgotPasswordModel);

    @POST("ec005")
    Call<UserInfoModel> resetPassword(@HeaderMap Map<String, String> requestHeaders, @Body ResetPasswordModel resetPasswordModel);

    @POST("ec006")
    Call<UserInfoModel> profileUpdate(@HeaderMap Map<String, String> requestHeaders, @Body UserInfoModel userInfoModel);

    /**
     * A GET with no body, so whatever identifies the user to the server travels only in the header
     * map; the same holds for every GET in this interface.
     */
    @GET("ec007")
    Call<MyTeamsModel> myTeamDetail(@HeaderMap Map<String, String> requestHeaders);

    /**
     * Unlike myTeamDetail, this is a POST that takes a ReferralLevelModel body and answers with a
     * TeamDetailModel.
     */
    @POST("ec008")
    Call<TeamDetailModel> teamDetail(@HeaderMap Map<String, String> requestHeaders,
                                     @Body ReferralLevelModel referralLevelModel);

    /**
     * Request and response share ContactUsModel, as refDetail, planActivation, getRefChild and
     * changeOrderStatusOnServer also use one type in both directions.
     */
    @POST("ec011")
    Call<ContactUsModel> getContactUs(@HeaderMap Map<String, String> requestHeaders,
                                      @Body ContactUsModel contactUsModel);

    @POST("ec012")
    Call<ReferralDetailModel> refDetail(@HeaderMap Map<String, String> requestHeaders,
                                        @Body ReferralDetailModel referralDetailModel);

    /**
     * The OrderDetailModel returned here is the type that getPaytmTxnID and withdrawFromWallet
     * take as their body.
     */
    @POST("ec013")
    Call<OrderDetailModel> getNewOrderDetail(@HeaderMap Map<String, String> requestHeaders,
                                             @Body MobileRechargeOrder orderDetail);

    @POST("ec016")
    Call<PaytmTxnID> getPaytmTxnID(@HeaderMap Map<String, String> requestHeaders,
                                   @Body OrderDetailModel orderDetail);

    @GET("ec018")
    Call<WalletModel> getAllWalletInfo(@HeaderMap Map<String, String> requestHeaders);

    @Multipart
    @POST("ec020")
    Call<UserInfoModel> uploadImage(@HeaderMap Map<String, String> requestHeaders, @Part MultipartBody.Part file);

    @GET("ec021")
    Call<UserInfoModel> getProfileDetail(@HeaderMap Map<String, String> requestHeaders);

    /**
     * Sends four file parts, each naming itself, plus three text fields whose form names come from
     * the annotation values; despite the get prefix it is a multipart POST.
     */
    @Multipart
    @POST("ec022")
    Call<UserInfoModel> getKYCDetail(@HeaderMap Map<String, String> requestHeaders,
                                     @Part MultipartBody.Part aadhaarFrontFile,
                                     @Part MultipartBody.Part aadhaarBackFile,
                                     @Part MultipartBody.Part panFile,
                                     @Part MultipartBody.Part selfieFile,
                                     @Part("acName") RequestBody acName,
                                     @Part("acNumber") RequestBody acNumber,
                                     @Part("ifscCode") RequestBody ifscCode);

    /**
     * Shares RechargeCommissionRequestModel as its body with getRcCommResponse at ec037, but
     * answers with a status model.
     */
    @POST("ec023")
    Call<RechargeStatusResponseModel> getRechargeStatus(@HeaderMap Map<String, String> requestHeaders,
                                                        @Body RechargeCommissionRequestModel rechargeStatusRequest);

    @POST("ec024")
    Call<RechargeResponseModel> processRecharge(@HeaderMap Map<String, String> requestHeaders,
                                                @Body RechargeRequestModel rechargeRequestModel);

    /**
     * Uses BankDetailModel both as the body and as the answer; getBankDetail at ec026 reads the
     * same type back.
     */
    @POST("ec025")
    Call<BankDetailModel> addUpdateBankDetail(@HeaderMap Map<String, String> requestHeaders,
                                              @Body BankDetailModel bankDetailModel);

    @GET("ec026")
    Call<BankDetailModel> getBankDetail(@HeaderMap Map<String, String> requestHeaders);

    /**
     * Posts an OrderDetailModel, the type getNewOrderDetail returns.
     */
    @POST("ec029")
    Call<OrderDetailModel> withdrawFromWallet(@HeaderMap Map<String, String> requestHeaders,
                                              @Body OrderDetailModel orderDetail);

    @POST("ec031")
    Call<UtrModel> planActivation(@HeaderMap Map<String, String> requestHeaders, @Body UtrModel utrModel);

    /**
     * Sends a ClaimLevel and receives a LevelClaimModel, the same response type getLevelBonusList
     * returns without a body.
     */
    @POST("ec032")
    Call<LevelClaimModel> claimLevelBonus(@HeaderMap Map<String, String> requestHeaders, @Body ClaimLevel claimLevel);

    /**
     * WalletModel is both the body here and the answer of getAllWalletInfo at ec018.
     */
    @POST("ec027")
    Call<WalletModel> addMoneyToWallet(@HeaderMap Map<String, String> requestHeaders, @Body WalletModel walletModel);

    /**
     * Deduction and refund at ec035 and ec036 take different request models but answer with the
     * same WalletRDResponseModel.
     */
    @POST("ec035")
    Call<WalletRDResponseModel> userWalletBalanceDeduction(@HeaderMap Map<String, String> requestHeaders,
                                                           @Body WalletDeductModel walletDeductModel);

    @POST("ec036")
    Call<WalletRDResponseModel> userWalletBalanceRefund(@HeaderMap Map<String, String> requestHeaders,
                                                        @Body WalletRefundModel walletRefundModel);

    @GET("ec033")
    Call<LevelClaimModel> getLevelBonusList(@HeaderMap Map<String, String> requestHeaders);

    @GET("ec019")
    Call<MyOrderResponseModel> getMyOrders(@HeaderMap Map<String, String> requestHeaders);

    @POST("ec037")
    Call<RechargeCommissionResponseModel> getRcCommResponse(@HeaderMap Map<String, String> requestHeaders,
                                                            @Body RechargeCommissionRequestModel rechargeCommissionRequestModel);

    @GET("ec038")
    Call<WalletHistoryList> walletHistory(@HeaderMap Map<String, String> requestHeaders);

    @POST("ec039")
    Call<ChangeOrderStatusModel> changeOrderStatusOnServer(@HeaderMap Map<String, String> requestHeaders,
                                                           @Body ChangeOrderStatusModel changeOrderStatusModel);

    @POST("ec040")
    Call<RefChildModel> getRefChild(@HeaderMap Map<String, String> requestHeaders, @Body RefChildModel refChildModel);

}
