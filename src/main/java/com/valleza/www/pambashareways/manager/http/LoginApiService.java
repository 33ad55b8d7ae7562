package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginApiService {

    @GET("login_Wanlanid_Api")
    Call<LoginCollectionItemDao> loginUser(@Query("user") String user, @Query("pass") String pass, @Query("token") String token);
}
