/*
 * Retrofit GET to role_in_system_wanlanid with no parameters, returning a
 * RoleInSystemListCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.RoleInSystemListCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RoleInSystemListApiService {

    @GET("role_in_system_wanlanid")
    Call<RoleInSystemListCollectionItemDao> list();
}
