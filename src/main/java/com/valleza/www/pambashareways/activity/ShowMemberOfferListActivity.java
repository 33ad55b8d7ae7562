/*
 * Shows one of two offered-trip list fragments under the shared toolbar, picked by the
 * main_version_control string resource.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.ShowMemberOfferListFragment;
import com.valleza.www.pambashareways.fragment.ShowMemberOfferListWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the list of the trips the member offers.
 */
public class ShowMemberOfferListActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context so Calligraphy can apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "public" picks ShowMemberOfferListWanlanidFragment; anything else picks
        // ShowMemberOfferListFragment.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? ShowMemberOfferListWanlanidFragment.newInstance() : ShowMemberOfferListFragment.newInstance());
    }
}
