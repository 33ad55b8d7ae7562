/*
 * Retrofit GET to forgotPassWord_Wanlanid_Api that takes only an email and returns a
 * ForgetPasswordCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ForgetPasswordCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ForgetPasswordApiService {

    @GET("forgotPassWord_Wanlanid_Api")
    Call<ForgetPasswordCollectionItemDao> query(@Query("email") String email);

}
