/*
 * Shows the page named by the url extra in a WebView under the shared toolbar, with no fragment.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the web profile editor page in the url extra.
 */
public class EditUserAccountProfileAllActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation, rotation included, builds a new WebView and reloads the url extra.
        showWebPage(getIntent().getStringExtra("url"));
    }
}
