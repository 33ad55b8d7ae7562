/*
 * Second step of the offer flow, shown under the shared toolbar; which fragment appears depends on
 * the main_version_control string resource.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.OfferSeatDetailSectionTwoFragment;
import com.valleza.www.pambashareways.fragment.OfferSeatDetailSectionTwoSCBFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the second step of the offer-a-seat form, which reads the first step's extras.
 */
public class OfferSeatDetailSectionTwoActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs SharewayBaseActivity.onCreate first, which sets up Contextor before the fragment is
        // built.
        super.onCreate(savedInstanceState);
        // "public" gives OfferSeatDetailSectionTwoFragment; any other value gives the SCB
        // fragment.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? OfferSeatDetailSectionTwoFragment.newInstance() : OfferSeatDetailSectionTwoSCBFragment.newInstance());
    }
}
