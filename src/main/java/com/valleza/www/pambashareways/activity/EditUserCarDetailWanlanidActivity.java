/*
 * Hosts the screen for editing the user's car details inside the shared new-user-detail layout,
 * with a toolbar and a styled header. Both the system back action and any toolbar item start
 * UserAccountDetailActivity with the extra "edit" set to "1" instead of finishing this activity.
 * The edit fragment is added only on a fresh start, so the one restored after recreation is not
 * duplicated.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.EditUserCarDetailWanlanidFragment;
import com.valleza.www.pambashareways.method.PambaMethod;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditUserCarDetailWanlanidActivity extends SharewayBaseActivity {

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * finish() is not called, so this activity stays beneath the newly started account screen in
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplication(), UserAccountDetailActivity.class);
        intent.putExtra("edit", "1");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_new_user_detail);
        initCalligraphy();
        // Skipped when state is restored, because the FragmentManager re-adds the previous
        // fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, EditUserCarDetailWanlanidFragment.newInstance()).commit();
        }

        PambaMethod pambaMethod = new PambaMethod();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls show the up arrow with a custom white drawable; pressing it reaches
        // onOptionsItemSelected below.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        getSupportActionBar().setTitle("");

        TextView header_tv = (TextView) findViewById(R.id.insert_new_user_detail_topic_tv);
        pambaMethod.setFontSCB(header_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        header_tv.setTextColor(getResources().getColor(R.color.scb_colorWhite1));
        header_tv.setText(getApplication().getResources().getString(R.string.user_car_detail_setting_header));
    }

    /**
     * Returns true for every item, not only home, so each menu action opens the account screen in
     * edit mode.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent intent = new Intent(getApplication(), UserAccountDetailActivity.class);
        intent.putExtra("edit", "1");
        startActivity(intent);
        return true;
    }
}
