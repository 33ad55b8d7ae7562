/*
 * Sends user details plus a file as one multipart POST to user_detail_wanlanid, and gets back the
 * same DAO type as the GET detail save.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.AddNewUserDetailCollectionItemDao;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AddNewUserDetailWanlanidApiService {


    /**
     * Each RequestBody becomes a part named by its annotation, but the file part has no name here,
     * so the caller's MultipartBody.Part must set its own form name.
     */
    @Multipart
    @POST("user_detail_wanlanid")
    Call<AddNewUserDetailCollectionItemDao> userDetail(@Part("user_id") RequestBody user_id
            , @Part("fullname") RequestBody fullname
            , @Part("gender") RequestBody gender
            , @Part("citizenID") RequestBody citizenID
            , @Part("department") RequestBody department
            , @Part MultipartBody.Part file);
}
