/*
 * Holds a single ShowMemberRequestCollectionItemDao for the whole process. The first getInstance
 * call builds the holder, setDao stores data, and getDao returns it to other components.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.ShowMemberRequestCollectionItemDao;

public class ShowMemberRequestListManager {
    private static ShowMemberRequestListManager instance = null;
    private Context mContext;

    private ShowMemberRequestCollectionItemDao dao;

    private ShowMemberRequestListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static ShowMemberRequestListManager getInstance() {
        if (instance == null) {
            instance = new ShowMemberRequestListManager();
        }
        return instance;
    }

    /**
     * Returns null before the first setDao, so callers that read early must handle that case.
     */
    public ShowMemberRequestCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(ShowMemberRequestCollectionItemDao dao) {
        this.dao = dao;
    }
}
