/*
 * Uploads a user's car details and two pictures as a multipart POST, and reads the reply into
 * UserCarDetailWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.UserCarDetailWanlanidCollectionItemDao;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserCarDetailSettingWanlanidApiService {


    @Multipart
    @POST("user_car_detail_setting_wanlanid")
    Call<UserCarDetailWanlanidCollectionItemDao> carDetail(@Part("user_id") RequestBody user_id
            , @Part("brand") RequestBody brand
            , @Part("model") RequestBody model
            , @Part("color") RequestBody color
            , @Part("plate_no") RequestBody plate_no
            , @Part MultipartBody.Part pic1
            , @Part MultipartBody.Part pic2);
}
