/*
 * Fetches the requests of one member, keyed only by user_id, and Gson decodes them into
 * ShowMemberRequestCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ShowMemberRequestCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShowMemberRequestListApiService {

    @GET("memberRequestListAndroid")
    Call<ShowMemberRequestCollectionItemDao> requestData(@Query("user_id") String user_id);
}
