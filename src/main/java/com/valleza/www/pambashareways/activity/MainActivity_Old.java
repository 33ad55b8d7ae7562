/*
 * Runs the main screen: it picks a drawer layout and a starting fragment from the
 * main_version_control string, then wires the right-hand navigation drawer, the toolbar, two
 * floating buttons and the dialogs they open. Member identity is read once in onCreate from the
 * "Login" shared preferences, and later network calls and dialogs use those fields. reloadData
 * fetches the profile through HttpManager and feeds its notification counts into the drawer badge,
 * the chat indicator and prepareListData, which rebuilds the expandable "trip" menu. The activity
 * runs reloadData at the end of onCreate and again on every onResume, which also registers a local
 * broadcast receiver that onPause removes. The back key closes the drawer first, then either
 * finishes or asks before sending the task to the background.
 */
package com.valleza.www.pambashareways.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.ShowMemberOfferCollectionItemDao;
import com.valleza.www.pambashareways.dao.ViewProfileCollectionItemDao;
import com.valleza.www.pambashareways.fragment.MainSCBFragment;
import com.valleza.www.pambashareways.fragment.SeatOfferWanlanidFragment;
import com.valleza.www.pambashareways.listener.MainEventListener;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.third_party.BadgeDrawerArrowDrawable;
import com.valleza.www.pambashareways.third_party.ForceUpdateChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Besides being the main screen, the activity implements the update-check callback, which shows a
 * store-redirect dialog, and MainEventListener, whose four methods let hosted fragments show or
 * hide the two floating buttons.
 */
public class MainActivity_Old extends SharewayBaseActivity
        implements ForceUpdateChecker.OnUpdateNeededListener, MainEventListener {
    private FloatingActionButton floatingActionButtonForOfferSeat;
    private FloatingActionButton floatingActionButtonForRequestSeat;
    private TextView userNameTV;
    private TextView userRegisterTV;
    private CircleImageView userImage;
    /**
     * Shared by every listener that starts an activity; each handler assigns a fresh Intent right
     * before calling startActivity, so no earlier value is ever reused.
     */
    private Intent intent;
    private TextView account_detail;
    private TextView mail;
    private TextView promptpay;
    private TextView logout;
    private ImageView back_to_scb;
    private ImageView notification_chat_iv;
    /**
     * The drawer is attached at the END edge, and every open and close call on it targets that
     * edge rather than START.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    Toolbar toolbar;


    private PambaMethod pambaMethod;
    /**
     * Kept as a field so reloadData can later swap its arrow drawable between a badge and a plain
     * arrow.
     */
    private ActionBarDrawerToggle toggle;

    /**
     * These four fields come from the "Login" preferences in onCreate and default to "" when a key
     * is missing, so a request with memberUserID can go out with an empty id.
     */
    private String memberUserID;
    private String memberEmail;
    private String memberName;
    private String memberSurname;

    /**
     * Used only in the kuapp layout branch, where it prefixes the header title.
     */
    private String appIDName;

    /**
     * The list, adapter, group titles and child map are all replaced together each time
     * prepareListData runs.
     */
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> groupList;
    HashMap<String, List<String>> childData;

    /**
     * Wrapping the base context with Calligraphy lets views inflated by this activity pick up the
     * library's custom font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A main_version_control of exactly "public" selects the wanlanid drawer layout, and any
        // other value selects the scb layout. The same test later decides which fragment starts in
        // the container.
        if(getApplication().getResources().getString(R.string.main_version_control).equals("public")){
            if(getApplication().getResources().getString(R.string.main_sub_version_control).equals("public")) {

            }
            setContentView(R.layout.navigation_drawer_wanlanid);

        }else{

            setContentView(R.layout.navigation_drawer_scb);

        }
        // Runs after setContentView, because the views this setup touches only exist once the
        // layout has been inflated.
        initCalligraphy();
        // After a recreation, the FragmentManager restores the fragment that was already in
        // contentContainer, so it is added only on a fresh start. Adding it again would stack a
        // second copy over the restored one.
        if(savedInstanceState == null) {

            if(getApplication().getResources().getString(R.string.main_version_control).equals("public")){
                if(getApplication().getResources().getString(R.string.main_sub_version_control).equals("public")) {

                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.contentContainer, SeatOfferWanlanidFragment.newInstance())
                        .commit();
            }else{

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.contentContainer, MainSCBFragment.newInstance())
                        .commit();

            }
        }

        pambaMethod = new PambaMethod();

        // fbLogin defaults to "no", so the Facebook disconnect at logout runs only when the stored
        // value is exactly "yes".
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        memberUserID = sharedPreferences.getString("user_id", "");
        memberEmail = sharedPreferences.getString("email", "");
        memberName = sharedPreferences.getString("forename", "");
        memberSurname = sharedPreferences.getString("surname", "");
        appIDName = sharedPreferences.getString("appID", "");

        String fbLogin = sharedPreferences.getString("fblogin","no");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty action-bar title leaves header_topic as the only visible heading; the kuapp
        // branch below gives that view its text.
        getSupportActionBar().setTitle("");
        TextView headerTopic = findViewById(R.id.header_topic);
        pambaMethod.setFontSCB(headerTopic,getResources().getString(R.string.scb_font_main_bold), getResources().getDimension(R.dimen.scb_size_h1));
        headerTopic.setTextColor(getResources().getColor(R.color.scb_colorWhite1));


        drawerLayout = findViewById(R.id.drawe_layout);
        navigationView = findViewById(R.id.navigation_view);

        account_detail = findViewById(R.id.account_detail_id);
        mail = findViewById(R.id.mail_id);
        promptpay = findViewById(R.id.promptpay_id);
        logout = findViewById(R.id.logout_id);
        back_to_scb = findViewById(R.id.back_to_scb);
        notification_chat_iv = findViewById(R.id.notification_chat_iv);

        // Gives the four drawer entries the same regular font at the h3 size; the header above
        // uses the bold font at h1.
        pambaMethod.setFontSCB(account_detail,getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(mail,getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(promptpay,getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(logout,getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h3));

        // The drawer is closed before finish() so the activity does not end while the drawer is
        // still showing.
        back_to_scb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(drawerLayout.isDrawerOpen(GravityCompat.END)){
                    drawerLayout.closeDrawer(GravityCompat.END);
                }


                finish();

            }
        });

        // The else branch runs only when main_version_control equals version_kuapp and does not
        // equal version_public. That branch shows the PromptPay entry and the back arrow, hides
        // logout and puts appIDName in front of the header text. Any other value gets logout and
        // hides the other two.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))
                || !getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))){
            promptpay.setVisibility(View.GONE);
            back_to_scb.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        } else {
            promptpay.setVisibility(View.VISIBLE);
            back_to_scb.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            headerTopic.setText(appIDName+" "+getResources().getString(R.string.main_header_topic));
        }

        expandableListView = (ExpandableListView)findViewById(R.id.trip_detail_id);
        // Builds the menu with both counts at zero, so no entry carries the ":1" suffix until
        // reloadData replaces it with server counts.
        prepareListData(0,0);


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Only the two children of the trip group are handled: position 0 opens the
                // member's offer list and position 1 the request list. Any other position returns
                // before anything starts and leaves the drawer open.
                switch (childPosition){
                    case 0:
                        intent = new Intent(getApplication(),ShowMemberOfferListActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getApplication(),ShowMemberRequestListActivity.class);
                        break;
                    default:
                        return false;
                }

                startActivity(intent);

                drawerLayout.closeDrawer(GravityCompat.END);

                // Returning false on both paths tells ExpandableListView the click was not
                // consumed, so its default child-click handling still runs after navigation.
                return false;

            }
        });
        // The toggle draws the hamburger-arrow icon and follows drawer slides through the
        // listener; syncState matches the icon to the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout,toolbar, R.string.open_drawer,
                R.string.close_drawer);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        setBadgeNotiNumber(memberUserID,toggle);

        // Building the toggle with the toolbar installs its own navigation click handler, which
        // toggles the START drawer. This handler replaces it so the icon opens and closes the
        // right-hand drawer instead; Gravity.RIGHT and GravityCompat.END name the same edge in
        // left-to-right layouts.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){

                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }else{

                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        account_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each drawer entry marks itself with the dark background and resets the other two
                // to white; onResume clears all three again when the user comes back.
                account_detail.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                intent = new Intent(getApplication(), UserAccountDetailActivity.class);
                startActivity(intent);

                drawerLayout.closeDrawer(GravityCompat.END);





            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                intent = new Intent(getApplication(), ChatMessageListActivity.class);
                startActivity(intent);

                drawerLayout.closeDrawer(GravityCompat.END);



            }
        });
        promptpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer is closed right after enqueue, before the profile arrives, because
                // the Retrofit callback runs later on the main thread. The dialog then appears
                // over the closed drawer.
                pambaMethod.showLoading(MainActivity_Old.this,"Loading","Wait For Loading...");

                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                HttpManager.getInstance().getViewProfileApiService().viewProfile(
                        memberUserID
                ).enqueue(new Callback<ViewProfileCollectionItemDao>() {
                    @Override
                    public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {

                        pambaMethod.showToast(t.toString());

                    }

                    @Override
                    public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {

                        // A non-2xx status still reaches onResponse; its error body text is shown
                        // as a toast and no dialog opens.
                        if (response.isSuccessful()) {

                            ViewProfileCollectionItemDao item = response.body();

                            promptpayCheckDetail(item);


                        } else {

                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });




                drawerLayout.closeDrawer(GravityCompat.END);


            }

            // Chooses between two dialogs from the first profile entry's PromptPay type. "00"
            // opens the form for entering a number. "01" shows the QR code with the stored mobile
            // number, and any other value shows it with the citizen ID. The code reads element 0
            // with no size check, so it expects at least one data entry.
            private void promptpayCheckDetail(ViewProfileCollectionItemDao item) {



                if(!item.getData().get(0).getPromtpayType().equals("00")) {



                    View promptpayDialogMessage;

                    boolean promptpayType = item.getData().get(0).getPromtpayType().equals("01");


                    String promptpayData;

                    if (promptpayType) {
                        promptpayData = item.getData().get(0).getPromtpayMobileNumber();
                    } else {
                        promptpayData = item.getData().get(0).getCitizenID();
                    }


                    // The dialog view is inflated with a null parent because AlertDialog supplies
                    // its own container once setView is called.
                    AlertDialog.Builder promptpayDialogBuilder = new AlertDialog.Builder(MainActivity_Old.this);
                    LayoutInflater inflater = MainActivity_Old.this.getLayoutInflater();
                    promptpayDialogMessage = inflater.inflate(R.layout.custom_show_promptpay_dialog, null);




                    promptpayDialogBuilder.setView(promptpayDialogMessage);
                    WebView qrCodeImage = promptpayDialogMessage.findViewById(R.id.qr_code_wv);
                    TextView promptpayTopicTv = promptpayDialogMessage.findViewById(R.id.promptpay_topic_tv);
                    TextView promptpayDetailTv = promptpayDialogMessage.findViewById(R.id.promptpay_detail_tv);


                    // The QR code is not drawn on the device; the WebView loads a page from the
                    // configured API base URL with memberUserID as the user_id query parameter.
                    qrCodeImage.loadUrl(getResources().getString(R.string.main_url_api) + "/WebApi_new/myQrPayment?user_id="+memberUserID);

                    qrCodeImage.getSettings().setJavaScriptEnabled(true);
                    // Overview mode together with a wide viewport makes the page zoom out to fit
                    // the dialog width rather than render at its natural size.
                    qrCodeImage.getSettings().setLoadWithOverviewMode(true);
                    qrCodeImage.getSettings().setUseWideViewPort(true);

                    qrCodeImage.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Never load the page over a connection with an invalid certificate
                            handler.cancel();

                        }
                    });

                    // Both labels join a resource prefix and data with single spaces: the topic
                    // adds name and surname from preferences, and the detail adds whichever value
                    // the type check chose.
                    promptpayTopicTv.setText(getResources().getString(R.string.promptpay_qr_name_text) + " " + memberName + " " + memberSurname);
                    promptpayDetailTv.setText(getResources().getString(R.string.promptpay_qr_detail_text) + " " + promptpayData);
                    promptpayDialogBuilder.show();

                }else{

                    View promptpayDialogMessage;
                    AlertDialog promptpayDialog;

                    AlertDialog.Builder promptpayDialogBuilder = new AlertDialog.Builder(MainActivity_Old.this);
                    LayoutInflater inflater = MainActivity_Old.this.getLayoutInflater();
                    promptpayDialogMessage = inflater.inflate(R.layout.custom_insert_promptpay_dialog, null);

                    promptpayDialogBuilder.setView(promptpayDialogMessage);
                    // show() returns the created AlertDialog, which is kept so the update callback
                    // can dismiss it after a successful save.
                    promptpayDialog = promptpayDialogBuilder.show();


                    EditText promptpayInput = promptpayDialogMessage.findViewById(R.id.promptpay_data_tv);
                    Button add_promptpay_btn = promptpayDialogMessage.findViewById(R.id.add_promptpay_btn);

                    add_promptpay_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The empty check comes before the length check so an empty field gets
                            // its own message. A non-empty entry passes only at exactly 10 or 13
                            // characters: 10 passes, 11 or 12 shows the length alert. Characters
                            // are not checked for digits here.
                            if(!promptpayInput.getText().toString().equals("")){



                                if(promptpayInput.getText().toString().length() ==13 || promptpayInput.getText().toString().length() ==10 ){

                                    // The raw text goes to the server as entered, with no
                                    // trimming.
                                    HttpManager.getInstance().getUpdatePromptpayApiService().updatePromptpay(memberUserID,promptpayInput.getText().toString()).enqueue(new Callback<Object>() {
                                        // Retrofit calls onResponse for any HTTP status, so only
                                        // a successful status shows the completion message and
                                        // closes the dialog.
                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {

                                            if (response.isSuccessful()) {
                                                // A successful update shows a confirmation through
                                                // showLoading and closes the entry dialog. The
                                                // PromptPay entry keeps its dark highlight until
                                                // onResume resets it.
                                                pambaMethod.showLoading(MainActivity_Old.this,"Comfirm","Insert Data Complete....");
                                                promptpayDialog.dismiss();
                                            } else {
                                                try {
                                                    pambaMethod.showToast(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {

                                            pambaMethod.showToast(t.toString());


                                        }
                                    });


                                }else{
                                    pambaMethod.showToast(getResources().getString(R.string.promptpay_insert_number_not_equal_alert));
                                }


                            }else{

                                pambaMethod.showToast(getResources().getString(R.string.promptpay_insert_number_alert));

                            }



                        }
                    });







                }
            }
        });

        // Logout asks first; only the confirm button clears the session, and cancel simply
        // dismisses the dialog.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity_Old.this);


                dialog.setTitleText("");
                dialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dlg) {

                        dialog.dismiss();
                        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("Login", MODE_PRIVATE);
                        // clear() removes every key in "Login", including user_id and fblogin, so
                        // the next start has no stored member.
                        sharedPreferences.edit().clear().apply();
                        // fbLogin was read once in onCreate, so this uses the value stored when
                        // the activity was created, not a fresh read.
                        if(fbLogin.equals("yes")) {
                            pambaMethod.disconnectFromFacebook();
                        }

                        // LoginActivity is started before finish() so the user lands on login
                        // instead of whatever sits below this activity in the task.
                        intent = new Intent(getApplication(), LoginActivity.class);
                        startActivity(intent);
                        drawerLayout.closeDrawer(GravityCompat.END);
                        finish();
                    }
                });
                dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        dialog.dismiss();

                    }
                });
                // The title, content and buttons only exist once the dialog is shown, so the fonts
                // and colours are applied in the show listener rather than before show().
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
                        TextView titleText = sDialog.findViewById(R.id.title_text);
                        TextView contentText = sDialog.findViewById(R.id.content_text);
                        Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),  Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                        float fontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        // getDimension returns pixels, so dividing by the display density turns
                        // the value back into the number passed as SP. For example, 48 px on a
                        // density-2.0 screen gives 24.
                        float fontSizeSP = fontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        titleText.setTypeface(titleTypeface);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP);
                        titleText.setIncludeFontPadding(false);

                        Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),  Contextor.getInstance().getContext().getString(R.string.scb_font_main));

                        // The content text and both buttons use the same h1 dimension as the
                        // title, with the regular font instead of the bold one.
                        float fontSizePX2 = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                        float contentSize = fontSizePX2 / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        contentText.setTypeface(contentTypeface);
                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                        contentText.setIncludeFontPadding(false);

                        Button okButton = sDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        okButton.setTypeface(contentTypeface);
                        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                        okButton.setIncludeFontPadding(false);
                        // Context.getColor(int) exists from API 23 (M); earlier versions get a
                        // fixed parsed colour instead of the resource.
                        okButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        Button cancelButton = sDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        cancelButton.setTypeface(contentTypeface);
                        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                        cancelButton.setIncludeFontPadding(false);
                        cancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                    }
                });

                dialog.show();

            }
        });




        // Both floating buttons open the same dialog layout with the same two choices: start the
        // offer-seat form or the request-seat form. Hosting fragments choose which button is
        // visible through the MainEventListener methods.
        floatingActionButtonForOfferSeat = findViewById(R.id.floatingActionButtonForOfferSeat);
        floatingActionButtonForOfferSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder createDialogBuilder;
                View createDialogMessage;

                createDialogBuilder = new AlertDialog.Builder(MainActivity_Old.this);
                LayoutInflater inflater = MainActivity_Old.this.getLayoutInflater();
                createDialogMessage = inflater.inflate(R.layout.custom_create_trip_dialog, null);
                createDialogBuilder.setView(createDialogMessage);

                Button create_offer_seat_btn = createDialogMessage.findViewById(R.id.create_offer_seat_btn);
                create_offer_seat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog stays open after launching the form, so it is still there
                        // when the user returns.
                        Intent intent = new Intent(getApplication(), OfferSeatDetailSectionOneActivity.class);
                        startActivity(intent);
                    }
                });

                Button create_request_seat_btn = createDialogMessage.findViewById(R.id.create_request_seat_btn);
                create_request_seat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplication(), RequestSeatFormActivity.class);
                        startActivity(intent);
                    }
                });


                createDialogBuilder.show();
            }
        });

        floatingActionButtonForRequestSeat = findViewById(R.id.floatingActionButtonForRequestSeat);
        floatingActionButtonForRequestSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder createDialogBuilder;
                View createDialogMessage;

                createDialogBuilder = new AlertDialog.Builder(MainActivity_Old.this);
                LayoutInflater inflater = MainActivity_Old.this.getLayoutInflater();
                createDialogMessage = inflater.inflate(R.layout.custom_create_trip_dialog, null);
                createDialogBuilder.setView(createDialogMessage);

                Button create_offer_seat_btn = createDialogMessage.findViewById(R.id.create_offer_seat_btn);
                create_offer_seat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplication(), OfferSeatDetailSectionOneActivity.class);
                        startActivity(intent);
                    }
                });

                Button create_request_seat_btn = createDialogMessage.findViewById(R.id.create_request_seat_btn);
                create_request_seat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplication(), RequestSeatFormActivity.class);
                        startActivity(intent);
                    }
                });


                createDialogBuilder.show();
            }
        });


        // Fetches the profile so the badge, chat indicator and trip menu show server counts
        // instead of the zero-count defaults built above.
        reloadData();


    }

    @Override
    public void onBackPressed() {

        // An open drawer absorbs the back press; the next press goes on to the per-version
        // handling below.
        if(drawerLayout.isDrawerOpen(GravityCompat.END)){

            drawerLayout.closeDrawer(GravityCompat.END);
            return;

        }


        // The public version and any unrecognised version both ask before leaving, and that dialog
        // only moves the task to the back. The kuapp version returns straight to the previous
        // screen.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) {
            showConfirmCloseApp();
        }else if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))) {
            super.onBackPressed();
            finish();
        }else{

            showConfirmCloseApp();

        }


    }

    /**
     * Builds one group with two children, offer and request, and marks entries with a ":1" suffix
     * when their count is non-zero. For example, counts (0, 2) give the group " " + trip_detail +
     * ":1", the offer child with no suffix and the request child with ":1". The suffix is the same
     * for any non-zero count, so 2 and 5 look alike. Both parameters are boxed and unboxed by ==,
     * so a null count would throw.
     */
    private void prepareListData(Integer myOfferNotification, Integer myRequestNotification) {
        groupList = new ArrayList<String>();
        childData = new HashMap<String, List<String>>();

        String myTripNotification;

        if(myOfferNotification ==0 && myRequestNotification ==0) {
            myTripNotification = " "+getString(R.string.trip_detail);
        }else{
            // The group is marked when either count is non-zero, so one pending item under a child
            // also flags the collapsed group.
            myTripNotification = " "+getString(R.string.trip_detail)+":1";
        }
        groupList.add(myTripNotification);

        // Adding child data

        List<String> myTrip = new ArrayList<>();

        String myOfferDetailNotification;

        if(myOfferNotification ==0) {
            myOfferDetailNotification = ""+getString(R.string.sub_menu_1)+"";
        }else{
            myOfferDetailNotification = ""+getString(R.string.sub_menu_1)+":1";
        }

        myTrip.add(myOfferDetailNotification);

        String myRequestDetailNotification;

        if(myRequestNotification ==0) {
            myRequestDetailNotification = ""+getString(R.string.sub_menu_2);
        }else{
            myRequestDetailNotification = ""+getString(R.string.sub_menu_2)+":1";
        }


        myTrip.add(myRequestDetailNotification);

        // The child list is keyed by the group title, including its suffix, so the key changes
        // with the counts, and that is why the map is rebuilt each time.
        childData.put(groupList.get(0), myTrip);

        // The adapter is the app's own ExpandableListAdapter class, written with its full package
        // name because the field's type is the android.widget interface of the same name.
        expandableListAdapter = new com.valleza.www.pambashareways.adapter.ExpandableListAdapter(this, groupList, childData);

        expandableListView.setAdapter(expandableListAdapter);

    }

    /**
     * The positive button sends the user to the update URL. The negative button has an empty
     * handler, so AlertDialog just dismisses and the app keeps running.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        new AlertDialog.Builder(this)
                .setTitle("เวอร์ชั่นใหม่")
                .setMessage("กรุณาอัพเดตแอพ Pamba Shareways เป็นเวอร์ชั่นล่าสุด !")
                .setPositiveButton("อัพเดต",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                redirectStore(updateUrl);


                            }
                        }).setNegativeButton("ไม่อัพเดต",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create().show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK makes the store or browser open in its own task instead of on top of
     * this activity's back stack.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so broadcasts reach this
        // receiver only while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Answers "myFunction" broadcasts by showing an alert built from the "title" and "message"
     * extras. Both the confirm and the cancel intents target this same activity class.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("message");

            Intent confirmIntent = new Intent(getApplication(), MainActivity_Old.class);

            Intent cancelIntent = new Intent(getApplication(), MainActivity_Old.class);

            pambaMethod.showAlertDialogWithRedirect(MainActivity_Old.this,title,content,"แสดง","ปิด",confirmIntent,cancelIntent);

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume with a new filter for the "myFunction" action; the matching
        // unregister in onPause keeps the receiver from piling up registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("myFunction"));

        setBadgeNotiNumber(memberUserID,toggle);
        reloadData();
        // Clears the highlight left by tapping a drawer entry, so no entry looks selected after
        // coming back from the screen it opened.
        account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));


    }

    /**
     * Loads the profile and uses the first data entry's four counts: the total for the drawer
     * icon, the chat count for the chat icon, and the offer and reservation counts for the trip
     * menu via prepareListData. Failures only show a toast and leave the current badge and menu
     * unchanged.
     */
    private void reloadData() {
        HttpManager.getInstance().getViewProfileApiService().viewProfile(
                memberUserID
        ).enqueue(new Callback<ViewProfileCollectionItemDao>() {
            @Override
            public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {

                pambaMethod.showToast(t.toString());

            }

            @Override
            public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {

                if (response.isSuccessful()) {

                    ViewProfileCollectionItemDao item = response.body();


                    // A non-zero count installs a new badge drawable. A zero count restores a
                    // plain drawer arrow drawable.
                    if(!item.getData().get(0).getNotificationAll().equals(0)) {
                        // The badge drawable uses the action bar's themed context so its arrow
                        // matches the toolbar theme, and it is shown with empty text, so only its
                        // presence marks pending items.
                        BadgeDrawerArrowDrawable badger = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                        //Use the appcompat ActionBarDrawerToggle
                        toggle.setDrawerArrowDrawable(badger);
                        badger.setText("");
                    }else{
                        toggle.setDrawerArrowDrawable(new DrawerArrowDrawable(getSupportActionBar().getThemedContext()));
                    }

                    // The chat indicator follows the count in both directions, like the drawer
                    // badge above.
                    if(!item.getData().get(0).getNotificationChat().equals(0)){
                        notification_chat_iv.setVisibility(View.VISIBLE);
                    }else{
                        notification_chat_iv.setVisibility(View.GONE);
                    }

                    // getNotificationReserv supplies the count for the request child of the menu.
                    prepareListData(item.getData().get(0).getNotificationOffer(),item.getData().get(0).getNotificationReserv());

                    expandableListView.setAdapter(expandableListAdapter);


                } else {

                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }



    /**
     * Requests the offer list for user_id. Only problems produce visible output: a toast with the
     * exception on a network failure, or with the error body text on a non-2xx status.
     */
    private void setBadgeNotiNumber(String user_id, ActionBarDrawerToggle toggle) {

        HttpManager.getInstance().getShowMemberOfferListApiService().offerData(
                user_id
        ).enqueue(new Callback<ShowMemberOfferCollectionItemDao>() {
            @Override
            public void onFailure(Call<ShowMemberOfferCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<ShowMemberOfferCollectionItemDao> call, Response<ShowMemberOfferCollectionItemDao> response) {
                if (!response.isSuccessful()) {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }



    /**
     * These four callbacks only change visibility; they assume onCreate has already looked up the
     * floating buttons, so a fragment that calls them earlier would hit a null field.
     */
    @Override
    public void showFloatButtonForOfferSeat() {
        floatingActionButtonForOfferSeat.setVisibility(View.VISIBLE);
    }


    @Override
    public void showFloatButtonForRequestSeat() {
        floatingActionButtonForRequestSeat.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideFloatButtonForOfferSeat() {
        floatingActionButtonForOfferSeat.setVisibility(View.GONE);
    }

    @Override
    public void hideFloatButtonForRequestSeat() {
        floatingActionButtonForRequestSeat.setVisibility(View.GONE);
    }


    /**
     * Inflates filter_menu into a popup anchored to v. Choosing date_filter starts a new instance
     * of this activity on top of the current one. Every item returns true, so the popup treats
     * each click as handled.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.filter_menu, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();



                if (id == R.id.date_filter) {

                    intent = new Intent(getApplication(), MainActivity_Old.class);
                    startActivity(intent);

                }

                return true;
            }
        });

    }

    /**
     * Confirming calls moveTaskToBack(true), which sends the whole task to the background without
     * finishing this activity, so the app resumes here later. The dialog uses the same message
     * resource and styling as the logout confirmation.
     */
    private void showConfirmCloseApp(){

        final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity_Old.this);


        dialog.setTitleText("");
        dialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
        dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dlg) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });
        dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                dialog.dismiss();

            }
        });
        // As with the logout dialog, the styling waits for onShow because the title, content and
        // button views exist only after the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
                TextView titleText = sDialog.findViewById(R.id.title_text);
                TextView contentText = sDialog.findViewById(R.id.content_text);
                Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),  Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                float fontSizePX = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                float fontSizeSP = fontSizePX / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                titleText.setTypeface(titleTypeface);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP);
                titleText.setIncludeFontPadding(false);

                Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(),  Contextor.getInstance().getContext().getString(R.string.scb_font_main));

                float fontSizePX2 = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1);
                float contentSize = fontSizePX2 / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                contentText.setTypeface(contentTypeface);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                contentText.setIncludeFontPadding(false);

                Button okButton = sDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setTypeface(contentTypeface);
                okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                okButton.setIncludeFontPadding(false);
                // The Build.VERSION_CODES.M check picks the colour resource on API 23 and later
                // and a fixed parsed colour below that, matching the logout dialog.
                okButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                Button cancelButton = sDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setTypeface(contentTypeface);
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                cancelButton.setIncludeFontPadding(false);
                cancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
            }
        });

        dialog.show();

    }


}
