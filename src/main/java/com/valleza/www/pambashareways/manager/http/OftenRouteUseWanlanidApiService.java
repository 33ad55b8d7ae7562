/*
 * Retrofit GET to often_route_use_wanlanid keyed by user_id, returning an
 * OftenRouteUseWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.OftenRouteUseWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OftenRouteUseWanlanidApiService {

    @GET("often_route_use_wanlanid")
    Call<OftenRouteUseWanlanidCollectionItemDao> list(@Query("user_id") String user_id);
}
