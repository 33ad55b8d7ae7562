/*
 * Retrofit GET to RequestReview for one oid and user_id, returning a
 * RequestReviewListCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.RequestReviewListCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestReviewListApiService {

    @GET("RequestReview")
    Call<RequestReviewListCollectionItemDao> list(@Query("oid") String oid, @Query("user_id") String user_id);
}
