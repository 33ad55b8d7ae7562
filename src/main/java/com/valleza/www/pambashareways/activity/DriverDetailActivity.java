/*
 * Shows one of two profile fragments under the shared toolbar, picked by the main_version_control
 * string resource.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.DriverDetailFragment;
import com.valleza.www.pambashareways.fragment.DriverDetailSCBFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the profile of a trip's driver (driverEmail extra) or passenger (requestSeatEmail
 * extra).
 */
public class DriverDetailActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value "public" selects DriverDetailFragment; any other value selects
        // DriverDetailSCBFragment.
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? DriverDetailFragment.newInstance() : DriverDetailSCBFragment.newInstance());
    }
}
