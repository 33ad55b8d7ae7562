package com.valleza.www.pambashareways.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.manager.Contextor;

import pl.tajchert.nammu.Nammu;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Base of every activity. It gives Contextor the application context, sets the default font and
 * passes permission answers on to Nammu and to this activity's fragments.
 */
public class SharewayBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Before super.onCreate, which may already restore fragments that read Contextor.
        Contextor.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    protected void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.scb_font_main))
                .setFontAttrId(uk.co.chrisjenx.calligraphy.R.attr.fontPath)
                .build());
    }

    /**
     * The fragments ask with ActivityCompat.requestPermissions(getActivity(), ...), so the answer
     * arrives here and not at them; it is handed to each of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
