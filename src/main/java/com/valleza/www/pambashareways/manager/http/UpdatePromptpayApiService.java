/*
 * Stores a PromptPay number for one user through updatePromptpay, and the reply is read untyped.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdatePromptpayApiService {

    @GET("updatePromptpay")
    Call<Object> updatePromptpay(@Query("user_id") String user_id, @Query("promptpay_number") String promptpay_number);
}
