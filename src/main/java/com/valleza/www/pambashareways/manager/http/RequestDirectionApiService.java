/*
 * Retrofit GET to RequestDirectionAndroid; unlike the offer direction call it sends only ori and
 * des, with no way_point.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.RequestDirectionCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestDirectionApiService {

    @GET("RequestDirectionAndroid")
    Call<RequestDirectionCollectionItemDao> requestDirection(@Query("ori") String origin, @Query("des") String destination);

}
