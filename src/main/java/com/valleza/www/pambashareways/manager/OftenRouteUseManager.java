/*
 * Singleton holder for one OftenRouteUseWanlanidCollectionItemDao. Store it with setDao, read it
 * with getDao, and drop it with resetDao so that readers get null again.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.OftenRouteUseWanlanidCollectionItemDao;

public class OftenRouteUseManager {

    private static OftenRouteUseManager instance = null;
    private Context mContext;
    private OftenRouteUseWanlanidCollectionItemDao dao;

    private OftenRouteUseManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static OftenRouteUseManager getInstance() {
        if (instance == null) {
            instance = new OftenRouteUseManager();
        }
        return instance;
    }

    public OftenRouteUseWanlanidCollectionItemDao getDao() {
        return dao;
    }

    /**
     * Clears the cached data. Until setDao runs again, getDao returns null, the same as before the
     * first set.
     */
    public void resetDao() {
        this.dao = null;
    }

    public void setDao(OftenRouteUseWanlanidCollectionItemDao dao) {
        this.dao = dao;
    }
}
