/*
 * Shows ChatMessageListFragment under the toolbar that SharewayBaseActivity lays out, the same
 * fragment in every build.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.ChatMessageListFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the member's list of conversations.
 */
public class ChatMessageListActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation this new instance is built but dropped, since hostFragment keeps the
        // fragment the manager restores.
        hostFragment(savedInstanceState, ChatMessageListFragment.newInstance());
    }
}
