/*
 * Retrofit GET to findLatLng with user, ori and des; the reply is an untyped Object.
 */
package com.valleza.www.pambashareways.manager.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FindLatLngApiService {

    @GET("findLatLng")
    Call<Object> find(@Query("user") String user, @Query("ori") String ori, @Query("des") String des);



}
