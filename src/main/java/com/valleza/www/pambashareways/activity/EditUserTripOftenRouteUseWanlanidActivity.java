/*
 * Shows EditUserTripOftenRouteUseWanlanidFragment under the shared toolbar in every build; this
 * activity reads none of its extras itself.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.EditUserTripOftenRouteUseWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the trip template form; the trip_select_way extra is "1" to the office, "2" home.
 */
public class EditUserTripOftenRouteUseWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, with its state.
        hostFragment(savedInstanceState, EditUserTripOftenRouteUseWanlanidFragment.newInstance());
    }
}
