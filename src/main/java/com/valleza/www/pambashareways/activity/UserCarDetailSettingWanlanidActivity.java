/*
 * Shows UserCarDetailSettingWanlanidFragment under the shared toolbar in every build, with no
 * extras read here.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.UserCarDetailSettingWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the first-time car details form.
 */
public class UserCarDetailSettingWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base onCreate initializes Contextor first.
        super.onCreate(savedInstanceState);
        // On recreation this freshly built instance is dropped and the restored fragment is kept.
        hostFragment(savedInstanceState, UserCarDetailSettingWanlanidFragment.newInstance());
    }
}
