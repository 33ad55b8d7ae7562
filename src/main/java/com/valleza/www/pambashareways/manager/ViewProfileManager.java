/*
 * Lazily built singleton that keeps one ViewProfileCollectionItemDao. Profile data loaded in one
 * place can be read elsewhere through getInstance().getDao().
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;

public class ViewProfileManager {
    private static ViewProfileManager instance = null;
    private Context mContext;

    private ViewProfileCollectionItemDao dao;

    private ViewProfileManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static ViewProfileManager getInstance() {
        if (instance == null) {
            instance = new ViewProfileManager();
        }
        return instance;
    }

    public ViewProfileCollectionItemDao getDao() {
        return dao;
    }

    /**
     * Stores the reference as given. Later getDao calls return this same object until it is
     * replaced.
     */
    public void setDao(ViewProfileCollectionItemDao dao) {
        this.dao = dao;
    }


}
