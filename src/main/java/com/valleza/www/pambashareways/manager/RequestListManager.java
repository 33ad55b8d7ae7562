/*
 * Keeps one RequestListCollectionItemDao shared across the process. It is reached through the
 * lazily built instance from getInstance and replaced as a whole by setDao.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.RequestListCollectionItemDao;

public class RequestListManager {
    private static RequestListManager instance = null;
    private Context mContext;

    private RequestListCollectionItemDao dao;

    private RequestListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static RequestListManager getInstance() {
        if (instance == null) {
            instance = new RequestListManager();
        }
        return instance;
    }

    public RequestListCollectionItemDao getDao() {
        return dao;
    }

    /**
     * Replaces the stored reference rather than merging into it. Passing null makes getDao return
     * null.
     */
    public void setDao(RequestListCollectionItemDao dao) {
        this.dao = dao;
    }
}
