package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.fragment.DeleteOfferRequestSeatDetailWanlanidFragment;
import com.valleza.www.pambashareways.fragment.DeleteOfferSeatDetailWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the cancel form of the trip in the tripID extra. The delete_click extra picks it: "1"
 * the driver deletes the offer, "2" the passenger cancels the booking.
 */
public class DeleteOfferSeatDetailActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, getIntent().getStringExtra("delete_click").equals("1") ? DeleteOfferSeatDetailWanlanidFragment.newInstance() : DeleteOfferRequestSeatDetailWanlanidFragment.newInstance());
    }
}
