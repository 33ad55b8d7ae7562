/*
 * Retrofit GET to bookingSeat_wanlanid; besides oid and user it sends the pickup point's name and
 * location as strings.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfferDetailReserveSeatWanlanidApiService {

    @GET("bookingSeat_wanlanid")
    Call<Object> bookingSeat(@Query("oid") String oid
            ,@Query("user") String user
            ,@Query("pickup_point_name") String pickup_point_name
            ,@Query("pickup_point_location") String pickup_point_location
    );


}
