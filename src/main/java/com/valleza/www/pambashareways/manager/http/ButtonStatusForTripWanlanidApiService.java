/*
 * Retrofit GET to button_status_for_trip_wanlanid that, for one offer_id and user_id pair, returns
 * a ButtonStatusForTripWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ButtonStatusForTripWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ButtonStatusForTripWanlanidApiService {

    @GET("button_status_for_trip_wanlanid")
    Call<ButtonStatusForTripWanlanidCollectionItemDao> status(@Query("offer_id") String offer_id, @Query("user_id") String user_id);

}
