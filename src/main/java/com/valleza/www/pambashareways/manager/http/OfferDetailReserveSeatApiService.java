/*
 * Retrofit GET to bookingSeat with oid and user; the reply is an untyped Object.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OfferDetailReserveSeatApiService {

    @GET("bookingSeat")
    Call<Object> bookingSeat(@Query("oid") String oid
            ,@Query("user") String user
    );


}
