/*
 * Retrofit GET to getOTP that sends phone as a query value and returns a GetOTPCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.GetOTPCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetOTPApiService {

    @GET("getOTP")
    Call<GetOTPCollectionItemDao> getOTP(@Query("phone") String phone);
}
