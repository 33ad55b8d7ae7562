/*
 * Loads the message list of one offer's trip from trip_message_list_wanlanid into
 * TripMessageListWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.TripMessageListWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TripMessageListWanlanidApiService {

    @GET("trip_message_list_wanlanid")
    Call<TripMessageListWanlanidCollectionItemDao> list(@Query("offer_id") String offer_id);
}
