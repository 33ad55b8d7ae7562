/*
 * Shows SplashFragment under the shared toolbar; this activity itself sets no timer and starts no
 * other screen.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.SplashFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: hosts the splash screen, which opens LoginActivity after 3 seconds.
 */
public class SplashActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first and gives Contextor the application context before
        // SplashFragment is created.
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, SplashFragment.newInstance());
    }
}
