/*
 * Loads one user's profile from viewProfileAndroid, keyed only by user_id, into
 * ViewProfileCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ViewProfileApiService {

    @GET("viewProfileAndroid")
    Call<ViewProfileCollectionItemDao> viewProfile(@Query("user_id") String user_id);
}
