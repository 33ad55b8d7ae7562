/*
 * Retrofit GET to last_route_trip_wanlanid keyed by user_id, returning a
 * LastRouteTripWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.LastRouteTripWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LastRouteTripWanlanidApiService {

    @GET("last_route_trip_wanlanid")
    Call<LastRouteTripWanlanidCollectionItemDao> list(@Query("user_id") String user_id);

}
