/*
 * Shows one of two trip detail fragments under the shared toolbar, chosen by the
 * main_version_control string resource.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.OfferDetailSCBFragment;
import com.valleza.www.pambashareways.fragment.OfferDetailWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the details of the trip in the tripID extra.
 */
public class OfferDetailActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping the base context lets Calligraphy's font settings reach the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "public" gives OfferDetailWanlanidFragment; anything else gives OfferDetailSCBFragment.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? OfferDetailWanlanidFragment.newInstance() : OfferDetailSCBFragment.newInstance());
    }
}
