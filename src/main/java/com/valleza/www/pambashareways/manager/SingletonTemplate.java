package com.valleza.www.pambashareways.manager;

import android.content.Context;

/**
 * The same lazy singleton shape as the managers, but it holds only a context.
 */
public class SingletonTemplate {
    private static SingletonTemplate instance = null;
    private Context mContext;


    private SingletonTemplate() {
        // Exists only to defeat instantiation.
        mContext = Contextor.getInstance().getContext();
    }

    //static method to create instance of Singleton class
    public static SingletonTemplate getInstance() {
        // Built on the first call. Needs an initialised Contextor.
        if (instance == null) {
            instance = new SingletonTemplate();
        }
        return instance;
    }
}
