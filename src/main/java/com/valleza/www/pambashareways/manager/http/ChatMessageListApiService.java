/*
 * Retrofit GET to get_message_all_android that fetches messages keyed only by userEmail into a
 * ChatMessageCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ChatMessageCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatMessageListApiService {

    @GET("get_message_all_android")
    Call<ChatMessageCollectionItemDao> getMessage(@Query("userEmail") String userEmail);
}
