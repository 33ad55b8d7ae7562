/*
 * Calls thankyou_trip_for_passenger_wanlanid for one offer_id and user_id, and reads the reply as
 * a plain Object.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ThankyouTripForPassengerWanlanidApiService {

    @GET("thankyou_trip_for_passenger_wanlanid")
    Call<Object> process(@Query("offer_id") String offer_id, @Query("user_id") String user_id);
}
