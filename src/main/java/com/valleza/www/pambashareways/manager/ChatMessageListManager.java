/*
 * Holds one ChatMessageCollectionItemDao for the whole process so different screens can share it.
 * Callers get the single instance from getInstance, then pass data through it with setDao and read
 * it back with getDao.
 */
package com.valleza.www.pambashareways.manager;

import android.content.Context;

import com.valleza.www.pambashareways.dao.ChatMessageCollectionItemDao;

public class ChatMessageListManager {
    private static ChatMessageListManager instance = null;
    private Context mContext;

    private ChatMessageCollectionItemDao dao;

    private ChatMessageListManager() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static ChatMessageListManager getInstance() {
        // The object is created on the first call only. The Contextor context is read at that
        // moment and kept in mContext.
        if (instance == null) {
            instance = new ChatMessageListManager();
        }
        return instance;
    }

    public ChatMessageCollectionItemDao getDao() {
        return dao;
    }

    public void setDao(ChatMessageCollectionItemDao dao) {
        this.dao = dao;
    }
}
