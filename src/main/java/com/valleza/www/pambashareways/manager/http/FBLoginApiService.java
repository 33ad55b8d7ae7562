/*
 * Retrofit GET to FBlogin_chkAndroid that sends the profile fields name, id, first_name,
 * last_name, email and gender plus token, returning a FBLoginCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.FBLoginCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FBLoginApiService {

    @GET("FBlogin_chkAndroid")
    Call<FBLoginCollectionItemDao> loginUser(@Query("name") String name, @Query("id") String id, @Query("first_name") String first_name, @Query("last_name") String last_name, @Query("email") String email, @Query("gender") String gender, @Query("token") String token);

}
