/*
 * Shows SignupFragment under the shared toolbar, the same in every build.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.SignupFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the e-mail sign-up form.
 */
public class SignupActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new fragment is used only on first creation; afterwards hostFragment leaves the
        // restored one in contentContainer.
        hostFragment(savedInstanceState, SignupFragment.newInstance());
    }
}
