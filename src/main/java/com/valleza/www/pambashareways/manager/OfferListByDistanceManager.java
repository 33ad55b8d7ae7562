/*
 * Keeps a single OfferListByDistanceCollectionItemDao for the whole process. Code that has fetched
 * offers by distance stores them with setDao, and other code reads them back through
 * getInstance().getDao().
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.OfferListByDistanceCollectionItemDao;

public class OfferListByDistanceManager {
    private static OfferListByDistanceManager instance = null;
    private Context mContext;

    private OfferListByDistanceCollectionItemDao dao;

    private OfferListByDistanceManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static OfferListByDistanceManager getInstance() {
        if (instance == null) {
            instance = new OfferListByDistanceManager();
        }
        return instance;
    }

    /**
     * Returns null until setDao has been called at least once.
     */
    public OfferListByDistanceCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(OfferListByDistanceCollectionItemDao dao) {
        this.dao = dao;
    }
}
