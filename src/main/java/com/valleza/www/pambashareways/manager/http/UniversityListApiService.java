/*
 * Loads the university list with a GET that has no parameters, into
 * UniversityListCollectionItemDao.
 */
package com.valleza.www.pambashareways.manager.http;

import com.valleza.www.pambashareways.dao.UniversityListCollectionItemDao;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UniversityListApiService {

    @GET("universityListAndroid")
    Call<UniversityListCollectionItemDao> universityList();
}
