/*
 * Retrofit GET to requestListAndroid, keyed by user_id, returning a RequestListCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.RequestListCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestListApiService {

    @GET("requestListAndroid")
    Call<RequestListCollectionItemDao> requestList(@Query("user_id") String user_id);
}
