/*
 * Sets one user's role from user_id and role_id, and Gson reads the reply into
 * UserRoleSettingWanlanidCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.UserRoleSettingWanlanidCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserRoleSettingWanlanidApiService {

    @GET("user_role_setting_wanlanid")
    Call<UserRoleSettingWanlanidCollectionItemDao> update(@Query("user_id") String user_id, @Query("role_id") String role_id);
}
