/*
 * Shows SearchSeatOfferResultFragment under the shared toolbar in every build; this activity
 * leaves the memberUserID and selectTripDate extras unread.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.SearchSeatOfferResultFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the trips found for the memberUserID and selectTripDate extras.
 */
public class SearchSeatOfferResultActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added on first creation only; a recreated activity keeps the fragment the manager
        // restores.
        hostFragment(savedInstanceState, SearchSeatOfferResultFragment.newInstance());
    }
}
