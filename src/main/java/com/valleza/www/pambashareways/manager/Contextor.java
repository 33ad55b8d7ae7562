package com.valleza.www.pambashareways.manager;

import android.content.Context;

/**
 * Holds the application context for the singletons, adapters and helpers that have none of their
 * own. getContext returns null until init has been called.
 */
public class Contextor {
    private static Contextor instance = null;
    private Context mContext;

    private Contextor() {
    }

    //static method to create instance of Singleton class
    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
