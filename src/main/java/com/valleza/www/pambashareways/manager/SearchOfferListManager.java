/*
 * Shares one SearchOfferCollectionItemDao across the process through a lazily created singleton.
 * Search code stores its results with setDao, and other code reads them with getDao.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.SearchOfferCollectionItemDao;

public class SearchOfferListManager {
    private static SearchOfferListManager instance = null;
    private Context mContext;

    private SearchOfferCollectionItemDao dao;

    private SearchOfferListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static SearchOfferListManager getInstance() {
        if (instance == null) {
            instance = new SearchOfferListManager();
        }
        return instance;
    }

    /**
     * Returns the reference that was last set, or null if nothing has been set yet.
     */
    public SearchOfferCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(SearchOfferCollectionItemDao dao) {
        this.dao = dao;
    }
}
