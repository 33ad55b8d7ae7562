/*
 * Form-encoded POST to login_Wanlanid_Api, where user and token go in the URL query while pass
 * travels in the request body. FormUrlEncoded needs that one Field to be present.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApiService {

    @FormUrlEncoded
    @POST("login_Wanlanid_Api")
    Call<LoginCollectionItemDao> loginUser(@Query("user") String user, @Field("pass") String pass, @Query("token") String token);
}
