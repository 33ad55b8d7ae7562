/*
 * Retrofit GET to acceptOffer that sends the answer as query key v, with oid and userEmail.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AcceptRequestOfferApiService {

    @GET("acceptOffer")
    Call<Object> answer(@Query("v") String answer, @Query("oid") String oid, @Query("userEmail") String userEmail);
}
