/*
 * Retrofit GET to login_public_new that sends phone and otp as query values and reuses
 * LoginCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginNewApiService {

    @GET("login_public_new")
    Call<LoginCollectionItemDao> loginUser(@Query("phone") String phone, @Query("otp") String otp);

}
