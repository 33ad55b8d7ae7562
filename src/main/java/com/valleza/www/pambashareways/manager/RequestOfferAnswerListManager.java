/*
 * Process-wide singleton that caches a RequestOfferAnswerCollectionItemDao. Code that loads the
 * data hands it over with setDao, and code that shows it reads it with getDao.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.RequestOfferAnswerCollectionItemDao;

public class RequestOfferAnswerListManager {
    private static RequestOfferAnswerListManager instance = null;
    private Context mContext;

    private RequestOfferAnswerCollectionItemDao dao;

    private RequestOfferAnswerListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static RequestOfferAnswerListManager getInstance() {
        // No instance exists until this first call, which also reads the context from Contextor
        // and keeps it.
        if (instance == null) {
            instance = new RequestOfferAnswerListManager();
        }
        return instance;
    }

    public RequestOfferAnswerCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(RequestOfferAnswerCollectionItemDao dao) {
        this.dao = dao;
    }
}
