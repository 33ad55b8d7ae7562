/*
 * First step of the offer flow. Under the shared toolbar, it shows the step-one fragment for the
 * build that the main_version_control string resource picks.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.OfferSeatDetailSectionOneFragment;
import com.valleza.www.pambashareways.fragment.OfferSeatDetailSectionOneSCBFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the first step of the offer-a-seat form.
 */
public class OfferSeatDetailSectionOneActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context for Calligraphy so its font settings apply to the views inflated
        // here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "public" picks OfferSeatDetailSectionOneFragment; other values pick the SCB one.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? OfferSeatDetailSectionOneFragment.newInstance() : OfferSeatDetailSectionOneSCBFragment.newInstance());
    }
}
