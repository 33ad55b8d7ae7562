/*
 * Sends rate together with the ids oid, user_id and user_id_review to updateReview, and reads the
 * reply untyped.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateReviewApiService {

    @GET("updateReview")
    Call<Object> update(@Query("oid") String oid, @Query("user_id") String user_id, @Query("user_id_review") String user_id_review, @Query("rate") String rate);
}
