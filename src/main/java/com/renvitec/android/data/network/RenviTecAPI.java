/*
 * Declares the backend calls as a Retrofit interface whose methods return RxJava Observables: a
 * GET for the promotion list and a form-encoded POST that registers a device token.
 */
package com.renvitec.android.data.network;

import com.renvitec.android.data.model.PromotionsParser;
import com.renvitec.android.data.model.Token;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RenviTecAPI {

    @GET("get/promo/list")
    Observable<PromotionsParser> getPromotions();

    @FormUrlEncoded
    @POST("save/device/token")
    Observable<Token> saveDeviceToken(
            @Field("device_token") String deviceToken
            , @Field("type") String type
            , @Field("id") int id);
}
