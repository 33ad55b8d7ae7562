/*
 * Lazily created singleton that holds the current OfferListCollectionItemDao. One component can
 * store offer data here and another can read it, without passing it directly.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.OfferListCollectionItemDao;

public class OfferListManager {
    private static OfferListManager instance = null;
    private Context mContext;

    private OfferListCollectionItemDao dao;

    private OfferListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static OfferListManager getInstance() {
        // Only the first call constructs the object, and it captures Contextor's context at that
        // moment.
        if (instance == null) {
            instance = new OfferListManager();
        }
        return instance;
    }

    public OfferListCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(OfferListCollectionItemDao dao) {
        this.dao = dao;
    }
}
