/*
 * Shows one of two list fragments under the shared toolbar, chosen by the main_version_control
 * string resource.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.RequestOfferAnswerListFragment;
import com.valleza.www.pambashareways.fragment.RequestOfferAnswerListWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the passengers and requests of the trip in the tripID extra.
 */
public class RequestOfferAnswerListActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first so Contextor holds the application context before the
        // fragment is created.
        super.onCreate(savedInstanceState);
        // Here "public" maps to the Wanlanid fragment and other values map to
        // RequestOfferAnswerListFragment; there is no SCB class in this choice.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? RequestOfferAnswerListWanlanidFragment.newInstance() : RequestOfferAnswerListFragment.newInstance());
    }
}
