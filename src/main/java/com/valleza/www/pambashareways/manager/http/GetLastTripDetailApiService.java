/*
 * Retrofit GET to get_last_trip_detail by trip_id, reusing the same DAO as the often-route edit
 * form query.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.EditUserTripOftenRouteUseCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetLastTripDetailApiService {

    @GET("get_last_trip_detail")
    Call<EditUserTripOftenRouteUseCollectionItemDao> queryData(@Query("trip_id") String trip_id);
}
