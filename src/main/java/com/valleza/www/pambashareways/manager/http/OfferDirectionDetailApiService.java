/*
 * Retrofit GET to OfferDirectionAndroid; the Java names origin, destination and wayPoint are sent
 * as ori, des and way_point.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.OfferDirectionDetailCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfferDirectionDetailApiService {

    @GET("OfferDirectionAndroid")
    Call<OfferDirectionDetailCollectionItemDao> offerDirection(@Query("ori") String origin, @Query("des") String destination, @Query("way_point") String wayPoint);

}
