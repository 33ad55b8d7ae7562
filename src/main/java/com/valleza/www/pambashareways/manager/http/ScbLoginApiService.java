/*
 * Logs a user in through login_uApp with one GET, returning the same LoginCollectionItemDao as the
 * other login services.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.LoginCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScbLoginApiService {

    /**
     * Eighteen values are sent, all as URL query parameters: studentCode, the Th and En first,
     * last and faculty names, profileImageUrl, gender, isSharewayAccepted, deviceID, appID,
     * funcCode, userToken, xAuthorization, appLanguage, rqDTTM and push_android. Even
     * xAuthorization and userToken go as query values, not headers. Retrofit leaves out any
     * argument passed as null.
     */
    @GET("login_uApp")
    Call<LoginCollectionItemDao> loginUapp(@Query("studentCode") String studentCode,
                                           @Query("firstNameTh") String firstNameTh,
                                           @Query("lastNameTh") String lastNameTh,
                                           @Query("firstNameEn") String firstNameEn,
                                           @Query("lastNameEn") String lastNameEn,
                                           @Query("facultyNameTh") String facultyNameTh,
                                           @Query("facultyNameEn") String facultyNameEn,
                                           @Query("profileImageUrl") String profileImageUrl,
                                           @Query("gender") String gender,
                                           @Query("isSharewayAccepted") String isSharewayAccepted,
                                           @Query("deviceID") String deviceID,
                                           @Query("appID") String appID,
                                           @Query("funcCode") String funcCode,
                                           @Query("userToken") String userToken,
                                           @Query("xAuthorization") String xAuthorization,
                                           @Query("appLanguage") String appLanguage,
                                           @Query("rqDTTM") String rqDTTM,
                                           @Query("push_android") String push_android);


}
