/*
 * Shows OfferSeatDetailWanlanidFragment under the shared toolbar in every build; this activity
 * reads none of its extras itself.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.OfferSeatDetailWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the offer-a-trip form (trip_select_way and trip_id extras).
 */
public class OfferSeatDetailWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only when savedInstanceState is null, so a rotation keeps the restored fragment
        // rather than stacking a second one.
        hostFragment(savedInstanceState, OfferSeatDetailWanlanidFragment.newInstance());
    }
}
