/*
 * Retrofit GET to private_message_list_wanlanid between from_id and to_id; it reuses
 * TripMessageListWanlanidCollectionItemDao as its reply type.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.TripMessageListWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrivateMessageListWanlanidApiService {

    @GET("private_message_list_wanlanid")
    Call<TripMessageListWanlanidCollectionItemDao> list(@Query("from_id") String from_id, @Query("to_id") String to_id);
}
