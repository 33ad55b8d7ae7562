/*
 * Retrofit GET to createOffer that sends every field of a new offer as a query string value, all
 * typed as String, with an untyped Object reply.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CreateOfferApiService {

    /**
     * Callers must format numbers, dates and times as strings themselves. The way_pointArr
     * argument is sent under the key way_point, and From and To keep their capital letters on the
     * wire. Retrofit drops any parameter passed as null.
     */
    @GET("createOffer")
    Call<Object> create(@Query("userEmail") String userEmail,
                        @Query("From") String From,
                        @Query("To") String To,
                        @Query("distance")  String distance,
                        @Query("duration") String duration,
                        @Query("start_address") String start_address,
                        @Query("end_address") String end_address,
                        @Query("origin") String origin,
                        @Query("destination") String destination,
                        @Query("goDate") String goDate,
                        @Query("goH") String goH,
                        @Query("goM") String goM,
                        @Query("exTime") String exTime,
                        @Query("seats") String seats,
                        @Query("luggage") String luggage,
                        @Query("option") String option,
                        @Query("price") String price,
                        @Query("remark") String remark,
                        @Query("way_point") String way_pointArr,
                        @Query("type") String type


    );
}
