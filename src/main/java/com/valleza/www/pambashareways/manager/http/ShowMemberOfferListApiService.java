/*
 * Fetches the offers of one member, keyed only by user_id, into ShowMemberOfferCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ShowMemberOfferCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShowMemberOfferListApiService {

    @GET("memberOfferListAndroid")
    Call<ShowMemberOfferCollectionItemDao> offerData(@Query("user_id") String user_id);
}
