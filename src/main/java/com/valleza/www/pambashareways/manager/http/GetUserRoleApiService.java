/*
 * Retrofit GET to get_user_role_wanlanid that looks up one user_id and returns a
 * GetUserRoleCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.GetUserRoleCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetUserRoleApiService {

    @GET("get_user_role_wanlanid")
    Call<GetUserRoleCollectionItemDao> query(@Query("user_id") String user_id);
}
