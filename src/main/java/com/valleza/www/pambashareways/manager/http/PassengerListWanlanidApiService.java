/*
 * Retrofit GET to passenger_list_wanlanid that takes only offer_id and returns a
 * PassengerListWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.PassengerListWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PassengerListWanlanidApiService {

    @GET("passenger_list_wanlanid")
    Call<PassengerListWanlanidCollectionItemDao> list(@Query("offer_id") String offer_id);
}
