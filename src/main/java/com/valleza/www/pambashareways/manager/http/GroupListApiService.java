/*
 * Retrofit GET to company_list_shareway with no parameters, returning a
 * GroupListCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.GroupListCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GroupListApiService {

    @GET("company_list_shareway")
    Call<GroupListCollectionItemDao> list();
}
