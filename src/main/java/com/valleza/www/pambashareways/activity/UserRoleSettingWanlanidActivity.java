/*
 * Shows UserRoleSettingWanlanidFragment under the shared toolbar in every build.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.UserRoleSettingWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the driver or passenger role form.
 */
public class UserRoleSettingWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so SharewayBaseActivity has given Contextor the application context.
        super.onCreate(savedInstanceState);
        // Added only when savedInstanceState is null, so a rotation does not stack a second copy.
        hostFragment(savedInstanceState, UserRoleSettingWanlanidFragment.newInstance());
    }
}
