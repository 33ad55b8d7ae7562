/*
 * Opens the page in the offerUrl extra in a WebView below the shared toolbar; it hosts no
 * fragment.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the trip's map page in the offerUrl extra.
 */
public class OfferMapActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because showWebPage cancels on certificate errors, an offerUrl whose certificate fails
        // is not loaded.
        showWebPage(getIntent().getStringExtra("offerUrl"));
    }
}
