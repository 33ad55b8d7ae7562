/*
 * Shows UserTripOftenRouteUseWanlanidFragment under the shared toolbar, the same in every build.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.UserTripOftenRouteUseWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the home and office locations form.
 */
public class UserTripOftenRouteUseWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping lets Calligraphy apply its configured fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostFragment adds it on first creation only; after recreation the fragment manager's
        // copy is kept.
        hostFragment(savedInstanceState, UserTripOftenRouteUseWanlanidFragment.newInstance());
    }
}
