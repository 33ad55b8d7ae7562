/*
 * Retrofit GET to reason_list_for_trip_wanlanid, filtered by topic_id, returning a
 * ReasonListForTripWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.ReasonListForTripWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReasonListForTripWanlanidApiService {

    @GET("reason_list_for_trip_wanlanid")
    Call<ReasonListForTripWanlanidCollectionItemDao> list(@Query("topic_id") String topic_id);

}
