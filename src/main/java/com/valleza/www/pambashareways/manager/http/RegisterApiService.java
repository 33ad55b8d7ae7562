/*
 * Form-encoded POST to registerAndroid that returns a RegisterCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.RegisterCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterApiService {

    /**
     * password and passwordCon go in the form body, while email, forename, surname, gender and
     * token are appended to the URL query instead.
     */
    @FormUrlEncoded
    @POST("registerAndroid")
    Call<RegisterCollectionItemDao> registerUser(@Query("email")String email, @Query("forename")String forename, @Query("surname")String surname, @Field("password")String password, @Field("passwordCon")String passwordCon, @Query("gender")String gender,@Query("token")String token );
}
