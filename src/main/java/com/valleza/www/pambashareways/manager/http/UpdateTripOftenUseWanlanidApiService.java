/*
 * Sends a user's often-used trip to update_trip_often_use_wanlanid: start and end names with their
 * coordinates, the date, hour and minute, seats, remark and way points. The reply is read untyped.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateTripOftenUseWanlanidApiService {

    /**
     * All fourteen values are String query parameters, so a null one is left out of the URL rather
     * than sent as an empty value.
     */
    @GET("update_trip_often_use_wanlanid")
    Call<Object> create(@Query("user_id") String user_id
            , @Query("From") String From
            , @Query("From_Lat") String From_Lat
            , @Query("From_Long") String From_Long
            , @Query("To") String To
            , @Query("To_Lat") String To_Lat
            , @Query("To_Long") String To_Long
            , @Query("goDate") String goDate
            , @Query("goH") String goH
            , @Query("goM") String goM
            , @Query("seats") String seats
            , @Query("remark") String remark
            , @Query("use_for_trip") String use_for_trip
            , @Query("way_point") String way_pointArr
    );
}
