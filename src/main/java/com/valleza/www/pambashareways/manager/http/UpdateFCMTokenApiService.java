/*
 * Sends user_id and token to updateFCMToken and reads the reply untyped.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateFCMTokenApiService {

    @GET("updateFCMToken")
    Call<Object> updateToken(@Query("user_id") String user_id, @Query("token") String token);
}
