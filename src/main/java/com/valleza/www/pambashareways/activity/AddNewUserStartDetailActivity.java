/*
 * Hosts the first step of adding a new user: it shows a form fragment and styles the toolbar
 * header. It also replaces the default back behaviour with a confirmation dialog. Which form
 * fragment is loaded depends on two version-control string resources. The fragment is added only
 * on a fresh start, so the one the FragmentManager restores after recreation is not duplicated.
 * The Calligraphy context wrapper is attached before any view inflation so its font handling
 * reaches every inflated view.
 */
package com.valleza.www.pambashareways.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.fragment.AddNewUserStartDetailFragment;
import com.valleza.www.pambashareways.fragment.AddNewUserStartDetailWanlanidFragment;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.method.PambaMethod;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewUserStartDetailActivity extends SharewayBaseActivity {

    /**
     * Wrapping the base context here, before onCreate inflates anything, is what lets Calligraphy
     * apply fonts to every view in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Back never finishes this activity; it asks for confirmation instead. Confirming sends the
     * whole task to the background with the activity still alive, and cancelling just closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setTitleText("");
        sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
                moveTaskToBack(true);// Hides app!
            }
        });
        sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        // The dialog's text views and buttons can only be looked up after the dialog is shown, so
        // all font and colour styling is done in the show listener.
        sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                SweetAlertDialog alertDialog = (SweetAlertDialog) dialogInterface;
                TextView titleTextView = (TextView) alertDialog.findViewById(R.id.title_text);
                TextView contentTextView = (TextView) alertDialog.findViewById(R.id.content_text);
                Typeface tfTitle = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                // getDimension returns pixels, so dividing by density turns it back into a dp
                // number that is then passed as SP. For example, a 24dp value at density 2.0 gives
                // 48px / 2 = 24, which is applied as 24sp and still follows the user's font scale.
                float scb_size_h1_title = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                titleTextView.setTypeface(tfTitle);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scb_size_h1_title);
                titleTextView.setIncludeFontPadding(false);

                Typeface tfContent = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                // The content text uses the same h1 dimension as the title, so both lines and both
                // buttons end up the same size.
                float scb_size_h1_Content = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                contentTextView.setTypeface(tfContent);
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scb_size_h1_Content);
                contentTextView.setIncludeFontPadding(false);

                Button buttonOK = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonOK.setTypeface(tfContent);
                buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, scb_size_h1_Content);
                buttonOK.setIncludeFontPadding(false);
                // Context.getColor(int) only exists from API 23 (M), so older devices get a parsed
                // colour literal instead of the resource.
                buttonOK.setBackgroundColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                Button buttonCancel = sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                buttonCancel.setTypeface(tfContent);
                buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, scb_size_h1_Content);
                buttonCancel.setIncludeFontPadding(false);
                buttonCancel.setBackgroundColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_new_user_detail);
        initCalligraphy();
        // On recreation the FragmentManager restores the existing fragment, so adding another one
        // here would stack a duplicate in contentContainer.
        if (savedInstanceState == null) {
            FragmentTransaction transaction;
            Fragment fragment;
            // public main version with a non-public sub version uses the Wanlanid form
            if (getApplication().getResources().getString(R.string.main_version_control).equals("public") && !getApplication().getResources().getString(R.string.main_sub_version_control).equals("public")){
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = AddNewUserStartDetailWanlanidFragment.newInstance();
            }else {
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = AddNewUserStartDetailFragment.newInstance();
            }


            // The container id comes from the activity_insert_new_user_detail layout, so
            // setContentView must run before this transaction.
            transaction.add(R.id.contentContainer, fragment).commit();
        }

        PambaMethod pambaMethod = new PambaMethod();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is blanked so that only the custom header TextView below shows a
        // heading.
        getSupportActionBar().setTitle("");

        TextView header_tv = (TextView) findViewById(R.id.insert_new_user_detail_topic_tv);
        pambaMethod.setFontSCB(header_tv, getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        header_tv.setTextColor(getResources().getColor(R.color.scb_colorWhite1));
        header_tv.setText(getApplication().getResources().getString(R.string.insert_new_user_header_name_wanlanid));
    }
}
