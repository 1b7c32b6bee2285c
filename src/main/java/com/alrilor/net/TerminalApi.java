/*
 * Declares the Retrofit endpoints of the terminal service, each a form-encoded POST whose path is
 * relative to the base URL. Every method returns Call<Object>, so Gson yields an untyped result
 * and the caller decides how to read its shape. All methods but getUser send one form field named
 * params; the six authentication calls are the ones GetUrlMethod dispatches to by name, while the
 * device and check calls have no case there.
 */
package com.alrilor.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TerminalApi {

    /**
     * Sends a single username field, unlike the other calls, which send params.
     */
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("wxarticle/chapters/json")
    Call<Object> getUser(@Field("username") String username);

    //外部认证
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/cardExternalAuth")
    Call<Object> cardExternalAuth(@Field("params") String params);


    //内部认证
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/cardInnerAuth")
    Call<Object> cardInnerAuth(@Field("params") String params);

    //安全报文  /encryptionMachine/encryptionMachineBusiness/safeMessageAuth
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/safeMessageAuth")
    Call<Object> safeMessageAuth(@Field("params") String params);


    //交易认证
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/consumTransactionAuth")
    Call<Object> consumTransactionAuth(@Field("params") String params);


    //交易结清认证
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/consumTransactionSettlementAuth")
    Call<Object> consumTransactionSettlementAuth(@Field("params") String params);


    //读写器资质认证  终端认证服务 "encryptionMachine/encryptionMachineBusiness/terminalQualifiedAuth"
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("encryptionMachine/encryptionMachineBusiness/terminalQualifiedAuth")
    Call<Object> terminalQualifiedAuth(@Field("params") String params);


    /**
     * GetUrlMethod has no case for this or the two calls below.
     */
    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("device/deviceaction/getActionData")
    Call<Object> getActionData(@Field("params") String params);

    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("device/cardservice/getCardData")
    Call<Object> getCardData(@Field("params") String params);

    @FormUrlEncoded //post请求需要加，get请求不能加
    @POST("kms/dzsbk/dimonCheck")
    Call<Object> dimonCheck(@Field("params") String params);

}
