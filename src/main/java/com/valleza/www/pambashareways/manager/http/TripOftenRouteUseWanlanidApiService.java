/*
 * Sends a user's office and home positions and place names to trip_often_route_use_wanlanid, and
 * reads the reply into TripOftenRouteUseWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.TripOftenRouteUseWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TripOftenRouteUseWanlanidApiService {

    /**
     * Coordinates travel as strings, so the server receives whatever decimal format the caller
     * writes. The query names spell longtitude, and changing that spelling changes the parameter
     * name that is sent.
     */
    @GET("trip_often_route_use_wanlanid")
    Call<TripOftenRouteUseWanlanidCollectionItemDao> tripUpdate(@Query("user_id") String user_id
            , @Query("office_latitude") String office_latitude
            , @Query("office_longtitude") String office_longtitude
            , @Query("office_location_name") String office_location_name
            , @Query("home_latitude") String home_latitude
            , @Query("home_longtitude") String home_longtitude
            , @Query("home_location_name") String home_location_name
    );
}
