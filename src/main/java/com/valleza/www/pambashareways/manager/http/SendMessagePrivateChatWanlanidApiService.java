/*
 * Sends a private chat message from one user id to another, and the reply is read untyped.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SendMessagePrivateChatWanlanidApiService {

    @GET("send_message_private_chat_wanlanid")
    Call<Object> chat(@Query("from_id") String from_id, @Query("to_id") String to_id, @Query("message") String message);
}
