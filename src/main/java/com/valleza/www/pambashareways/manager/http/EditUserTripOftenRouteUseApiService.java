/*
 * Retrofit GET to get_trip_often_use_detail_form taking user_id and use_for_trip; its DAO type is
 * shared with GetLastTripDetailApiService.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EditUserTripOftenRouteUseApiService {

    @GET("get_trip_often_use_detail_form")
    Call<EditUserTripOftenRouteUseCollectionItemDao> queryData(@Query("user_id") String user_id, @Query("use_for_trip") String use_for_trip);
}
