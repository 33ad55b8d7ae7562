package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.os.Bundle;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.ChatBoxFragment;
import com.valleza.www.pambashareways.fragment.ChatBoxWanlanidFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the chat with the member in the contactEmail extra: the message list in the public
 * versions, the web chat in the others.
 */
public class ChatBoxActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, getString(R.string.main_version_control).equals("public") ? ChatBoxWanlanidFragment.newInstance() : ChatBoxFragment.newInstance());
    }
}
