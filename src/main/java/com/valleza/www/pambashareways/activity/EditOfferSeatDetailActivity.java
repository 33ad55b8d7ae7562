package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.EditOfferSeatDetailFragment;
import com.valleza.www.pambashareways.fragment.EditOfferSeatDetailWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the edit form of an offered trip. The callers' extras pick it: the Wanlanid screens
 * send tripGoDate, tripGoTime and tripAllSeat, the others tripDate, tripHours, tripMinute and more.
 */
public class EditOfferSeatDetailActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, getIntent().hasExtra("tripGoTime") ? EditOfferSeatDetailWanlanidFragment.newInstance() : EditOfferSeatDetailFragment.newInstance());
    }
}
