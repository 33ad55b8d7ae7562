/*
 * Searches offers for one user and travel day, and Gson reads the JSON reply into
 * SearchOfferCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.SearchOfferCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchOfferApiService {

    @GET("searchOfferAndroid")
    Call<SearchOfferCollectionItemDao> search(@Query("user_id") String user_id, @Query("goDate") String goDate);
}
