/*
 * Posts a message to an offer's group chat through a GET; Gson reads the reply as untyped maps and
 * lists.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SendMessageChatGroupWanlanidApiService {

    @GET("send_message_chat_group_wanlanid")
    Call<Object> chat(@Query("offer_id") String offer_id, @Query("user_id") String user_id, @Query("message") String message);
}
