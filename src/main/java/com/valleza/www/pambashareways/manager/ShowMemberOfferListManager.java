/*
 * Singleton that caches the last ShowMemberOfferCollectionItemDao so any component can read it.
 * getInstance creates the object on first use and captures Contextor's context at that time.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.ShowMemberOfferCollectionItemDao;

public class ShowMemberOfferListManager {
    private static ShowMemberOfferListManager instance = null;
    private Context mContext;

    private ShowMemberOfferCollectionItemDao dao;

    private ShowMemberOfferListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static ShowMemberOfferListManager getInstance() {
        if (instance == null) {
            instance = new ShowMemberOfferListManager();
        }
        return instance;
    }

    public ShowMemberOfferCollectionItemDao getDao() {
        return dao;
    }

    /**
     * Overwrites the previous value. Every later getDao call, from any caller, sees this one.
     */
    public void setDao(ShowMemberOfferCollectionItemDao dao) {
        this.dao = dao;
    }
}
