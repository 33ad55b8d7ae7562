/*
 * Retrofit GET to user_block_saveDetail that carries the user's id, names, gender and
 * university_id as query values. The reply is parsed into an AddNewUserDetailCollectionItemDao,
 * and Retrofit omits any argument passed as null.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.AddNewUserDetailCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddNewUserDetailApiService {

    @GET("user_block_saveDetail")
    Call<AddNewUserDetailCollectionItemDao> addNewDetail(@Query("user_id") String user_id, @Query("forename") String forename, @Query("surname") String surname, @Query("gender") String gender, @Query("university_id") String university_id);
}
