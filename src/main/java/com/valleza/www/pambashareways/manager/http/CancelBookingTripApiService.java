/*
 * Retrofit GET to cancelBooking with oid, userEmail and reason as query values; the reply is read
 * as a plain Object.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CancelBookingTripApiService {

    @GET("cancelBooking")
    Call<Object> cancelBooking(@Query("oid") String oid, @Query("userEmail") String userEmail, @Query("reason") String reason);
}
