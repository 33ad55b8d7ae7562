/*
 * Retrofit GET to searchNearMe, where lat and lng are passed as strings, so the caller formats
 * them, along with user_id.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.OfferListByDistanceCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfferListByDistanceApiService {

    @GET("searchNearMe")
    Call<OfferListByDistanceCollectionItemDao> list(@Query("lat") String lat, @Query("lng") String lng, @Query("user_id") String user_id);
}
