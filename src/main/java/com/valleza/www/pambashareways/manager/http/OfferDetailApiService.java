/*
 * Retrofit GET to viewOfferAndroid that loads one offer by oid for the given userEmail into an
 * OfferDetailCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.OfferDetailCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfferDetailApiService {

    @GET("viewOfferAndroid")
    Call<OfferDetailCollectionItemDao> viewOfferDetail(@Query("oid") String oid, @Query("userEmail") String userEmail);

}
