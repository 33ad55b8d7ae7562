/*
 * Shows the login screen and checks at startup whether a forced app update is required. onCreate
 * picks one of two login fragments from the version-control string resources, then runs
 * ForceUpdateChecker with this activity as its listener. When the checker calls onUpdateNeeded, a
 * dialog offers to open the given update URL through redirectStore or to dismiss.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.LoginFragment;
import com.valleza.www.pambashareways.fragment.LoginFragment_Wanlanid;
import com.valleza.www.pambashareways.third_party.ForceUpdateChecker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends SharewayBaseActivity implements ForceUpdateChecker.OnUpdateNeededListener {


    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. The NEW_TASK flag puts that app in
     * its own task rather than on top of the login screen.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initCalligraphy();
        // public main version with a non-public sub version uses the Wanlanid login
        if (savedInstanceState == null) {
            // For example, main "public" with sub "public" loads the standard LoginFragment; only
            // a public main with a non-public sub gets the Wanlanid fragment.
            Fragment fragment = getApplication().getResources().getString(R.string.main_version_control).equals("public") && !getApplication().getResources().getString(R.string.main_sub_version_control).equals("public") ? LoginFragment_Wanlanid.newInstance() : LoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, fragment).commit();
        }
        // This runs outside the savedInstanceState check, so the update check repeats on every
        // creation, including after a rotation.
        new ForceUpdateChecker(this, this).check();
    }

    /**
     * The negative button's listener is empty; AlertDialog dismisses itself on any button click,
     * so choosing it simply closes the dialog and leaves login usable.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("เวอร์ชั่นใหม่")
                .setMessage("กรุณาอัพเดตแอพ Example Carpool เป็นเวอร์ชั่นล่าสุด !")
                .setPositiveButton("อัพเดต",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("ไม่อัพเดต",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        dialog.show();

    }
}
