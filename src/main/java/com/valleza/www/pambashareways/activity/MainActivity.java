/*
 * Runs the app's main screen. It picks a layout and a first fragment from the main_version_control
 * and main_sub_version_control strings, then sets up an END-edge navigation drawer whose text
 * entries, three expandable lists and two floating buttons start other activities. The user's
 * identity comes from the "Login" shared preferences, read once in onCreate, and memberUserID keys
 * every HttpManager request made here; each request's onFailure shows a toast. reloadData runs in
 * onCreate and again in every onResume: it fetches the profile's notification counts and uses them
 * to set the drawer toggle icon, show or hide the chat marker and rebuild the trip list. A local
 * broadcast receiver is registered in onResume and removed in onPause, and ForceUpdateChecker
 * reports back through onUpdateNeeded.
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
import android.os.Bundle;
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

import androidx.annotation.Dimension;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The four MainEventListener float-button callbacks have empty bodies. onUpdateNeeded is the
 * ForceUpdateChecker callback, wired up by the check started at the end of onCreate.
 */
public class MainActivity  extends SharewayBaseActivity implements ForceUpdateChecker.OnUpdateNeededListener,MainEventListener{

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    /**
     * Drawer menu entries. Each click handler paints its own entry colorDarkGray2 and the others
     * colorWhite, and onResume paints account_detail, mail and promptpay white again.
     */
    private TextView account_detail,often_use_id,mail,promptpay,logout;
    private ImageView back_to_scb,notification_chat_iv;
    /**
     * One Intent field is shared by every click handler. Each handler assigns a fresh Intent just
     * before its startActivity, so no value carries over from one click to the next.
     */
    private Intent intent;
    private FloatingActionButton floatingActionButtonForOfferSeat,floatingActionButtonForRequestSeat;
    private PambaMethod pambaMethod;
    /**
     * Filled from the "Login" preferences in onCreate, with "" when a key is absent. Logout clears
     * those preferences but leaves these fields in memory, and the activity finishes right after.
     */
    private String memberUserID,memberEmail,memberName,memberSurname,appIDName;
    private TextView request_trip_id;

    //Expandable tag
    ExpandableListView tripDetailList,accountDetailList,oftenUseList;
    ExpandableListAdapter tripDetailAdapter,oftenUseAdapter,accountDetailAdapter;
    /**
     * Scratch state shared by the three prepare methods. Each call replaces both fields with new
     * objects before building its adapter, so after onCreate they hold whatever the last prepare
     * call built.
     */
    List<String> groupHeaders;
    HashMap<String, List<String>> childMap;

    @Override
    public void showFloatButtonForOfferSeat() {

    }

    @Override
    public void hideFloatButtonForOfferSeat() {

    }

    @Override
    public void showFloatButtonForRequestSeat() {

    }

    @Override
    public void hideFloatButtonForRequestSeat() {

    }

    /**
     * The open drawer takes the first back press. After that, the version strings decide between
     * leaving directly and asking for confirmation.
     */
    @Override
    public void onBackPressed() {

        // Closing the drawer consumes the press.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }

        // Leaves directly only when main_version_control equals version_kuapp and differs from
        // version_public. Any other value, such as the public build, opens the confirm dialog,
        // whose OK moves the task to the back instead of finishing. The test at the promptpay
        // visibility switch in onCreate is the exact complement of this one.
        if(!(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public))) && getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))){

            super.onBackPressed();
            finish();
        }else{
            // Goes through the SweetAlert confirm dialog, so a single back press never closes the
            // public build.
            showConfirmCloseApp();
        }

    }

    /**
     * Setup order matters. Layout first, so every findViewById below resolves. Preferences next,
     * because memberUserID feeds the badge call and reloadData. The toggle must exist before
     * setBadgeNotiNumber and reloadData, since the reloadData callback replaces the toggle's icon.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout choice must agree with the fragment choice below: navigation_drawer_wanlanid
        // pairs with SeatOfferWanlanidFragment and navigation_drawer_scb with MainSCBFragment. Both
        // sub-version branches use the same layout.
        if(getApplication().getResources().getString(R.string.main_version_control).equals("public")) {

            // Both branches set the same layout, so main_sub_version_control has no effect on it.
            if(getApplication().getResources().getString(R.string.main_sub_version_control).equals("public")) {
                setContentView(R.layout.navigation_drawer_wanlanid);
            }else{
                setContentView(R.layout.navigation_drawer_wanlanid);
            }
        }else {
            setContentView(R.layout.navigation_drawer_scb);
        }

        initCalligraphy();

        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment, and adding another would stack two in contentContainer.
        if (savedInstanceState == null) {
            if(getApplication().getResources().getString(R.string.main_version_control).equals("public")){

                // Both branches add the same fragment, matching the layout chosen above.
                if(getApplication().getResources().getString(R.string.main_sub_version_control).equals("public")) {

                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.contentContainer, SeatOfferWanlanidFragment.newInstance())
                            .commit();
                }else{
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.contentContainer, SeatOfferWanlanidFragment.newInstance())
                            .commit();
                }

            }else{
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, MainSCBFragment.newInstance())
                        .commit();
            }
        }

        pambaMethod         =   new PambaMethod();

        // MODE_PRIVATE scopes this preferences file to the app. It is the same "Login" file that
        // logout clears later.
        SharedPreferences userLoginData  =   getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID        =   userLoginData.getString("user_id", "");
        memberEmail         =   userLoginData.getString("email","");
        memberName          =   userLoginData.getString("forename","");
        memberSurname       =   userLoginData.getString("surname","");
        appIDName           =   userLoginData.getString("appID", "");
        // Captured once as a final local so the logout dialog's listener can read it. A value of
        // "yes" later triggers pambaMethod.disconnectFromFacebook.
        final String fbLogin=   userLoginData.getString("fblogin","no");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is left empty; header_topic shows the visible heading instead.
        getSupportActionBar().setTitle("");

        final TextView header_topic = (TextView)findViewById(R.id.header_topic);
        // The header uses the bold main font at the h1 dimension and is drawn white.
        pambaMethod.setFontSCB(header_topic,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h1));
        header_topic.setTextColor(getResources().getColor(R.color.scb_colorWhite1));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawe_layout);
        navigationView = (NavigationView)findViewById(R.id.navigation_view);

        //ui
        account_detail		=   	(TextView) findViewById(R.id.account_detail_id);
        often_use_id		= 	    (TextView) findViewById(R.id.often_use_id);
        mail 		 		= 	    (TextView) findViewById(R.id.mail_id);
        promptpay 			= 	    (TextView) findViewById(R.id.promptpay_id);
        logout 				= 	    (TextView) findViewById(R.id.logout_id);

        back_to_scb  		= 	    (ImageView) findViewById(R.id.back_to_scb);
        notification_chat_iv = 	    (ImageView) findViewById(R.id.notification_chat_iv);
        request_trip_id     =       (TextView) findViewById(R.id.request_trip_id);

        // Every drawer text entry gets the same regular font and h3 size, including entries hidden
        // below.
        pambaMethod.setFontSCB(account_detail 	,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(often_use_id 	,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(request_trip_id 	,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(mail 	     	,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(promptpay 		,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));
        pambaMethod.setFontSCB(logout 			,   getResources().getString(R.string.scb_font_main)    , getResources().getDimension(R.dimen.scb_size_h3));

        // Closes the drawer first if it is open, then finishes this activity, which returns to
        // whatever started it. The button is visible only in the kuapp branch below.
        back_to_scb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                finish();
            }
        });

        // Public and other non-kuapp builds hide promptpay and back_to_scb and show logout. The
        // kuapp build shows promptpay and back_to_scb, hides logout, and puts appIDName before the
        // header text, for example "X" plus a space plus main_header_topic.
        if(getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_public)) || !getResources().getString(R.string.main_version_control).equals(getResources().getString(R.string.version_kuapp))){
            promptpay.setVisibility(View.GONE);
            back_to_scb.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }else {
            promptpay.setVisibility(View.VISIBLE);
            back_to_scb.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
            header_topic.setText(appIDName+" "+getResources().getString(R.string.main_header_topic));
        }

        accountDetailList   =   (ExpandableListView) findViewById(R.id.account_detail_listview);
        oftenUseList        =   (ExpandableListView) findViewById(R.id.often_use_listview);
        tripDetailList      =   (ExpandableListView) findViewById(R.id.trip_detail_id);


        // The plain account entry is hidden and the expandable account and often-use lists are
        // shown instead.
        account_detail.setVisibility(View.GONE);
        accountDetailList.setVisibility(View.VISIBLE);
        oftenUseList.setVisibility(View.VISIBLE);

        // The lists are built with zero counts so they appear at once with no ":1" markers.
        // reloadData rebuilds them when the profile response arrives.
        prepareAccountDetailListData(0,0);
        prepareTripUserOftenListData(0,0);
        prepareListData(0,0);

        //expand child list data #OfferSeat RequestSeat
        tripDetailList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child 0 opens the member's offer list and child 1 the request list. Any other
                // position returns false before startActivity, so a stale intent is never
                // launched.
                switch (childPosition){
                    case 0 :
                        intent = new Intent(getApplication(), ShowMemberOfferListActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getApplication(), ShowMemberRequestListActivity.class);
                        break;
                    default:
                        return false;
                }

                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);

                // Returning false reports the click as not handled to the ExpandableListView, even
                // though an activity was started.
                return false;
            }
        });

        //expand child list ข้อมูลบัญชี
        accountDetailList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child 0 opens account details with memberUserID as "userAccountId". Child 1
                // opens the role settings with "firsttime_visit" set to "0".
                switch (childPosition) {
                    case 0:
                        intent = new Intent(getApplication(), UserAccountDetailActivity.class);
                        intent.putExtra("userAccountId", memberUserID);
                        break;
                    case 1:
                        intent = new Intent(getApplication(), UserRoleSettingWanlanidActivity.class);
                        intent.putExtra("firsttime_visit", "0");
                        break;
                    default:
                        return false;
                }

                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);
                return false;
            }
        });

        //expand child list รถและที่อยู่บ่อยๆ
        oftenUseList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Both children open the same editor. Only the "trip_select_way" extra differs:
                // "1" for child 0, "2" for child 1.
                switch (childPosition) {
                    case 0:
                        intent = new Intent(getApplication(), EditUserTripOftenRouteUseWanlanidActivity.class);
                        intent.putExtra("trip_select_way","1");
                        break;
                    case 1:
                        intent = new Intent(getApplication(), EditUserTripOftenRouteUseWanlanidActivity.class);
                        intent.putExtra("trip_select_way","2");
                        break;
                    default:
                        return false;
                }

                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);
                return false;
            }
        });

        // The toggle listens to the drawer so its icon follows the open and close state. syncState
        // matches the icon to the drawer's current state right away.
        toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open_drawer,R.string.close_drawer);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Requests the member's offer list. Only an error response or failure shows anything (a
        // toast); a successful response changes nothing on screen.
        setBadgeNotiNumber(memberUserID,toggle);

        //toggle icon of navigation drawer
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the toggle's default navigation click. The drawer sits on the END edge,
                // so this opens or closes that side.
                if(drawerLayout.isDrawerOpen(Gravity.END)){
                    drawerLayout.closeDrawer(Gravity.END);
                }else{
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        account_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Highlights this entry and clears the other four.
                account_detail.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                often_use_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                request_trip_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                // Unlike account child 0, this start passes no userAccountId extra.
                intent = new Intent(getApplication(), UserAccountDetailActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);

            }
        });

        often_use_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                often_use_id.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                request_trip_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                intent = new Intent(getApplication(), UserTripOftenRouteUseWanlanidActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                often_use_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                request_trip_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                intent = new Intent(getApplication(),ChatMessageListActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

        request_trip_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                often_use_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                request_trip_id.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                intent = new Intent(getApplication(),SeatRequestActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

        promptpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the loading indicator before the request. The drawer is closed right after
                // the request is queued, without waiting for the response.
                pambaMethod.showLoading(MainActivity.this,"Loading","Wait For Loading...");

                account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                often_use_id.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                promptpay.setBackgroundColor(getResources().getColor(R.color.colorDarkGray2));


                // The profile response decides which promptpay dialog appears. An error body is
                // shown as a toast, and reading it can throw IOException, which is only printed.
                HttpManager.getInstance().getViewProfileApiService().viewProfile(memberUserID).enqueue( new Callback<ViewProfileCollectionItemDao>() {

                    @Override
                    public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {

                        if (response.isSuccessful()) {

                            ViewProfileCollectionItemDao profileData = response.body();
                            promptpayCheckDetail(profileData);

                        }else{
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }

                    }

                });
                drawerLayout.closeDrawer(GravityCompat.END);

            }

            // Reads only the first element of getData(); an empty list throws
            // IndexOutOfBoundsException. Type "00" opens the entry dialog. Any other type opens
            // the QR dialog.
            private void promptpayCheckDetail(ViewProfileCollectionItemDao profileData) {

                if(profileData.getData().get(0).getPromtpayType().equals("00")){
                    //Insert promptpay
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialoView = layoutInflater.inflate(R.layout.custom_insert_promptpay_dialog,null);
                    builder.setView(dialoView);
                    // The AlertDialog returned by show() is kept in a final local so the update
                    // callback can dismiss it after a successful save.
                    final AlertDialog  show_promptpay_alert = builder.show();

                    final EditText promptpay_number_data    = dialoView.findViewById(R.id.promptpay_data_tv);
                    Button add_promptpay_btn    = dialoView.findViewById(R.id.add_promptpay_btn);
                    add_promptpay_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Empty input gets the promptpay_insert_number_alert toast and sends
                            // no request.
                            if(!promptpay_number_data.getText().toString().equals("")) {

                                // Only inputs of exactly 13 or 10 characters are sent. For
                                // example, 12 characters gets the
                                // promptpay_insert_number_not_equal_alert toast. Characters are
                                // not checked for digits.
                                if (promptpay_number_data.getText().toString().length() == 13 || promptpay_number_data.getText().toString().length() == 10) {
                                    // Sends memberUserID and the raw text; the response body type
                                    // is Object, so its content is not read.
                                    HttpManager.getInstance().getUpdatePromptpayApiService().updatePromptpay(memberUserID, promptpay_number_data.getText().toString()).enqueue(new Callback<Object>() {
                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {
                                            pambaMethod.showToast(t.toString());
                                        }

                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {

                                            // Only a successful status counts as saved.
                                            // The insert dialog is closed only here, so a network
                                            // failure leaves it open for another try.
                                            if (response.isSuccessful()) {
                                                pambaMethod.showLoading(MainActivity.this, "Comfirm", "Insert Data Complete....");
                                                show_promptpay_alert.dismiss();
                                            } else {
                                                try {
                                                    pambaMethod.showToast(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    pambaMethod.showToast(getResources().getString(R.string.promptpay_insert_number_not_equal_alert));
                                }
                            }else{
                                pambaMethod.showToast(getResources().getString(R.string.promptpay_insert_number_alert));
                            }

                        }
                    });

                }else{
                    //Show promptpay data
                    boolean promptpay_check_type = profileData.getData().get(0).getPromtpayType().equals("01");
                    // Type "01" shows the mobile number field. Every other non-"00" type falls
                    // back to the citizen ID.
                    String  promptpay_check_number = "";

                    if(promptpay_check_type){
                        promptpay_check_number = profileData.getData().get(0).getPromtpayMobileNumber();
                    }else{
                        promptpay_check_number = profileData.getData().get(0).getCitizenID();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialoView = layoutInflater.inflate(R.layout.custom_show_promptpay_dialog,null);
                    builder.setView(dialoView);

                    WebView myWebView = dialoView.findViewById(R.id.qr_code_wv);
                    // The QR page URL is main_url_api followed by the fixed path and memberUserID
                    // as the user_id query value.
                    myWebView.loadUrl(getResources().getString(R.string.main_url_api)+"/WebApi_new/myQrPayment?user_id="+memberUserID);
                    myWebView.getSettings().setJavaScriptEnabled(true);
                    // Overview mode with a wide viewport scales the page to fit the dialog's
                    // WebView.
                    myWebView.getSettings().setLoadWithOverviewMode(true);
                    myWebView.getSettings().setUseWideViewPort(true);
                    myWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // never load a page whose certificate failed validation
                            handler.cancel();
                        }

                    });

                    TextView promptpay_topic_tv     =   dialoView.findViewById(R.id.promptpay_topic_tv);
                    TextView promptpay_detail_tv    =   dialoView.findViewById(R.id.promptpay_detail_tv);

                    // The heading adds the member's forename and surname from preferences. The
                    // detail line adds the chosen number.
                    promptpay_topic_tv.setText(getResources().getString(R.string.promptpay_qr_name_text)+" "+memberName+" "+memberSurname);
                    promptpay_detail_tv.setText(getResources().getString(R.string.promptpay_qr_detail_text)+" "+promptpay_check_number);

                    // This dialog is shown without keeping a reference; it closes through normal
                    // dialog dismissal.
                    builder.show();
                }


            }
        });

        // Logout asks first through a SweetAlert dialog that uses the same
        // dialog_message_mian_text as the close-app prompt.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this);
                dialog.setTitleText("");
                dialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
                dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog logoutDialog) {

                        // Dismissed before the activity finishes, so the dialog window is closed
                        // before its owner goes away.
                        dialog.dismiss();

                        SharedPreferences userLoginData = getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
                        // apply() writes the cleared preferences asynchronously; the in-memory
                        // member fields of this activity are not reset.
                        userLoginData.edit().clear().apply();

                        if(fbLogin.equals("yes")){
                            pambaMethod.disconnectFromFacebook();
                        }

                        // LoginActivity starts first. finish() then removes this screen, so back
                        // from login does not return here.
                        intent = new Intent(getApplication(),LoginActivity.class);
                        startActivity(intent);
                        drawerLayout.closeDrawer(GravityCompat.END);
                        finish();

                    }
                });

                dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog logoutDialog) {
                        dialog.dismiss();
                    }
                });
                // Styling is done in the show listener, after the dialog has built its title,
                // content and button views.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        SweetAlertDialog diaLog = (SweetAlertDialog) dialogInterface;

                        TextView titleText = diaLog.findViewById(R.id.title_text);
                        TextView textContent = diaLog.findViewById(R.id.content_text);

                        //Title
                        Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                        // getDimension returns pixels. Dividing by density gives a
                        // density-independent number, which is then applied as SP. Example: 48 px
                        // at density 2.0 gives 24, set as 24 sp.
                        float titleSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        titleText.setTypeface(titleTypeface);
                        titleText.setTextSize(Dimension.SP, titleSize);
                        titleText.setIncludeFontPadding(false);

                        //Content
                        Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        // The content text uses the regular font but the same h1 dimension as the
                        // title.
                        float contentSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        textContent.setTypeface(contentTypeface);
                        textContent.setTextSize(Dimension.SP, contentSize);
                        textContent.setIncludeFontPadding(false);


                        //Ok button
                        Button dialogOkButton = dialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
                        dialogOkButton.setTypeface(contentTypeface);
                        dialogOkButton.setTextSize(Dimension.SP,contentSize);
                        dialogOkButton.setIncludeFontPadding(false);
                        // Context.getColor(int) exists only from API 23 (M). Older devices get the
                        // parsed literal, which both buttons share.
                        dialogOkButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        //Cancel button
                        Button dialogCancelButton = dialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE);
                        dialogCancelButton.setTypeface(contentTypeface);
                        dialogCancelButton.setTextSize(Dimension.SP,contentSize);
                        dialogCancelButton.setIncludeFontPadding(false);
                        dialogCancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));

                    }
                });
                dialog.show();

            }
        });

        //Button For Offer Trip
        floatingActionButtonForOfferSeat = (FloatingActionButton)findViewById(R.id.floatingActionButtonForOfferSeat);
        // Both floating buttons open the same choice dialog, whose two buttons start the offer
        // form or the request form. The dialog itself stays open after either start.
        floatingActionButtonForOfferSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder     = new AlertDialog.Builder(MainActivity.this);
                View alert_basic_data_content   = getLayoutInflater().inflate(R.layout.custom_create_trip_dialog, null);
                builder.setView(alert_basic_data_content);

                Button offerSeat_btn			=	(Button) alert_basic_data_content.findViewById(R.id.create_offer_seat_btn);
                Button requestSeat_btn	     	=	(Button) alert_basic_data_content.findViewById(R.id.create_request_seat_btn);

                offerSeat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent offerSeat = new Intent(getApplication(),OfferSeatDetailSectionOneActivity.class);
                        startActivity(offerSeat);

                    }
                });

                requestSeat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent requestSeat = new Intent(getApplication(), RequestSeatFormActivity.class);
                        startActivity(requestSeat);
                    }
                });

                builder.show();

            }
        });

        //Button For Request Trip
        floatingActionButtonForRequestSeat = (FloatingActionButton)findViewById(R.id.floatingActionButtonForRequestSeat);
        // Same dialog and targets as the offer button above.
        floatingActionButtonForRequestSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder     = new AlertDialog.Builder(MainActivity.this);
                View alert_basic_data_content   = getLayoutInflater().inflate(R.layout.custom_create_trip_dialog, null);
                builder.setView(alert_basic_data_content);

                Button offerSeat_btn			=	(Button) alert_basic_data_content.findViewById(R.id.create_offer_seat_btn);
                Button requestSeat_btn	     	=	(Button) alert_basic_data_content.findViewById(R.id.create_request_seat_btn);

                offerSeat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent offerSeat = new Intent(getApplication(),OfferSeatDetailSectionOneActivity.class);
                        startActivity(offerSeat);

                    }
                });

                requestSeat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent requestSeat = new Intent(getApplication(), RequestSeatFormActivity.class);
                        startActivity(requestSeat);
                    }
                });

                builder.show();

            }
        });

        //fetch data from server to find badge counting
        reloadData();
        // Passing this twice supplies both the context and the OnUpdateNeededListener, so a needed
        // update comes back through onUpdateNeeded.
        new ForceUpdateChecker(this, this).check();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets that library apply its
        // fonts when views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here to pair with the registration in onResume, so the receiver is active
        // only while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens on the local "myFunction" action only, and only through LocalBroadcastManager,
        // so only in-app senders can reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("myFunction"));

        // On first launch, onResume follows onCreate, so these two requests run twice in a row,
        // once from each method.
        setBadgeNotiNumber(memberUserID,toggle);

        reloadData();

        // Clears the highlight that the account, mail and promptpay click handlers leave behind.
        account_detail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        promptpay.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // The positive button opens updateUrl through redirectStore. The negative button has an
        // empty body, so the dialog simply closes and the app stays usable.
        new AlertDialog.Builder(this)
                .setTitle("เวอร์ชั่นใหม่")
                .setMessage("กรุณาอัพเดตแอพ Pamba Shareways เป็นเวอร์ชั่นล่าสุด !")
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
                }).create().show();
    }

    private void redirectStore(final String url) {
        // FLAG_ACTIVITY_NEW_TASK makes the viewer run in its own task. No resolver check is made
        // before startActivity.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Inflates filter_menu into a PopupMenu anchored on v. The click listener is attached after
     * show(), before any item can be tapped.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.filter_menu, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {


                if(item.getItemId()== R.id.date_filter) {

                    // date_filter starts another MainActivity on top of this one; no flags are
                    // set, so the current one stays on the back stack.
                    intent = new Intent(getApplication(), MainActivity.class);
                    startActivity(intent);

                }

                // Returns true for every item, marking all clicks as handled, including ones that
                // do nothing.
                return true;
            }
        });
    }

    //Expandable tag
    private void prepareAccountDetailListData(Integer member_offer_count,Integer notification_reserv_count) {

        // Builds one group with two children. The header gets ":1" when either count is non-zero,
        // and each child gets ":1" when its own count is non-zero. The suffix is always ":1",
        // whatever the count; a count of 3 also yields ":1". Counts are Integer, so a null unboxes
        // with a NullPointerException.
        groupHeaders = new ArrayList<String>();
        childMap	    = new HashMap<String,List<String>>();

        if(member_offer_count==0 && notification_reserv_count==0){
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_1));
        }else{
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_1)+":1");
        }

        List<String> sub_group_topic_1 = new ArrayList<String>();

        if(member_offer_count==0){
            sub_group_topic_1.add(getString(R.string.sub_nav_menu_topic_1_1));
        }else{
            sub_group_topic_1.add(getString(R.string.sub_nav_menu_topic_1_1)+":1");
        }

        if(notification_reserv_count==0){
            sub_group_topic_1.add(getString(R.string.sub_nav_menu_topic_1_2));
        }else{
            sub_group_topic_1.add(getString(R.string.sub_nav_menu_topic_1_2)+":1");
        }

        // The child list is keyed by the header string, including any ":1", so the adapter
        // receives the key exactly as built.
        childMap.put(groupHeaders.get(0),sub_group_topic_1);

        //append adapter
        accountDetailAdapter = new com.valleza.www.pambashareways.adapter.ExpandableListAdapter(this,groupHeaders,childMap);
        // A new adapter replaces the list's old one, which also collapses any open group.
        accountDetailList.setAdapter(accountDetailAdapter);

    }

    /**
     * Same marker rules as the account list, applied to the trip-detail texts. reloadData passes
     * the offer and reservation counts here.
     */
    private void prepareListData(Integer member_offer_count,Integer notification_reserv_count) {

        groupHeaders = new ArrayList<String>();
        childMap	    = new HashMap<String,List<String>>();

        if(member_offer_count==0 && notification_reserv_count==0){
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_3));
        }else{
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_3)+":1");
        }

        List<String> sub_group_topic_3 = new ArrayList<String>();

        if(member_offer_count==0){
            sub_group_topic_3.add(getString(R.string.sub_nav_menu_topic_3_1));
        }else{
            sub_group_topic_3.add(getString(R.string.sub_nav_menu_topic_3_1)+":1");
        }

        if(notification_reserv_count==0){
            sub_group_topic_3.add(getString(R.string.sub_nav_menu_topic_3_2));
        }else{
            sub_group_topic_3.add(getString(R.string.sub_nav_menu_topic_3_2)+":1");
        }

        childMap.put(groupHeaders.get(0),sub_group_topic_3);

        //append adapter
        tripDetailAdapter = new com.valleza.www.pambashareways.adapter.ExpandableListAdapter(this,groupHeaders,childMap);
        tripDetailList.setAdapter(tripDetailAdapter);

    }

    /**
     * Same marker rules, keyed on the car count for child 0 and the location count for child 1.
     */
    private void prepareTripUserOftenListData(Integer favorite_car_count,Integer favorite_location_count) {

        groupHeaders = new ArrayList<String>();
        childMap	    = new HashMap<String,List<String>>();

        if(favorite_car_count==0 && favorite_location_count==0){
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_2));
        }else{
            groupHeaders.add(" "+getString(R.string.nav_menu_topic_2)+":1");
        }

        List<String> sub_group_topic_2 = new ArrayList<String>();

        if(favorite_car_count==0){
            sub_group_topic_2.add(getString(R.string.sub_nav_menu_topic_2_1));
        }else{
            sub_group_topic_2.add(getString(R.string.sub_nav_menu_topic_2_1)+":1");
        }

        if(favorite_location_count==0){
            sub_group_topic_2.add(getString(R.string.sub_nav_menu_topic_2_2));
        }else{
            sub_group_topic_2.add(getString(R.string.sub_nav_menu_topic_2_2)+":1");
        }

        childMap.put(groupHeaders.get(0),sub_group_topic_2);

        //append adapter
        oftenUseAdapter = new com.valleza.www.pambashareways.adapter.ExpandableListAdapter(this,groupHeaders,childMap);
        oftenUseList.setAdapter(oftenUseAdapter);

    }

    /**
     * Queues the member offer request. Failures and error bodies become toasts. A successful body
     * is not read, and nothing here touches actionBarDrawerToggle.
     */
    private void setBadgeNotiNumber(String memberUserId,final ActionBarDrawerToggle actionBarDrawerToggle) {

        HttpManager.getInstance().getShowMemberOfferListApiService().offerData(memberUserId).enqueue(new Callback<ShowMemberOfferCollectionItemDao>() {

            @Override
            public void onFailure(Call<ShowMemberOfferCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }

            @Override
            public void onResponse(Call<ShowMemberOfferCollectionItemDao> call, Response<ShowMemberOfferCollectionItemDao> response) {

                if(response.isSuccessful()){


                }else{
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }

            }

        });

    }

    /**
     * Each broadcast builds a dialog from its "title" and "message" extras. Both dialog buttons
     * get an Intent to MainActivity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageTitle = intent.getStringExtra("title");
            String messageContent = intent.getStringExtra("message");
            Intent confirmIntent = new Intent(getApplication(), MainActivity.class);
            Intent cancelIntent = new Intent(getApplication(), MainActivity.class);
            // pambaMethod.showAlertDialogWithRedirect receives the two intents for the "show" and
            // "close" choices.
            pambaMethod.showAlertDialogWithRedirect(MainActivity.this, messageTitle, messageContent, "แสดง", "ปิด", confirmIntent, cancelIntent);
        }
    };

    /**
     * Fetches the profile and refreshes the drawer markers from its first data element. Because
     * the callback runs later, the lists are replaced once more after the initial zero-count build
     * in onCreate.
     */
    private void reloadData() {

        HttpManager.getInstance().getViewProfileApiService()
                .viewProfile(memberUserID)
                .enqueue( new Callback<ViewProfileCollectionItemDao>() {

                    @Override
                    public void onFailure(Call<ViewProfileCollectionItemDao> call, Throwable t) {
                        pambaMethod.showToast(t.toString());
                    }

                    @Override
                    public void onResponse(Call<ViewProfileCollectionItemDao> call, Response<ViewProfileCollectionItemDao> response) {

                        if (response.isSuccessful()) {

                            ViewProfileCollectionItemDao profile_data = response.body();

                            // Any non-zero total swaps the toggle icon for the badge drawable;
                            // a zero total puts the plain icon back.
                            if(!profile_data.getData().get(0).getNotificationAll().equals(0)){
                                // Uses the action bar's themed context so the badge drawable
                                // matches the toolbar theme. The badge text is set empty.
                                BadgeDrawerArrowDrawable drawerArrowDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                                toggle.setDrawerArrowDrawable(drawerArrowDrawable);
                                drawerArrowDrawable.setText("");
                            }else{
                                // A fresh plain DrawerArrowDrawable replaces any badge set by an
                                // earlier reload.
                                toggle.setDrawerArrowDrawable(new DrawerArrowDrawable(getSupportActionBar().getThemedContext()));
                            }

                            // A non-zero chat count shows the chat marker; zero hides it.
                            if(!profile_data.getData().get(0).getNotificationChat().equals(0)){
                                notification_chat_iv.setVisibility(View.VISIBLE);
                            }else{
                                notification_chat_iv.setVisibility(View.GONE);
                            }

                            // Only the trip list gets real counts. The account and often-use lists
                            // are always rebuilt with zeros, so they never show ":1".
                            prepareAccountDetailListData(0,0);
                            prepareTripUserOftenListData(0,0);
                            prepareListData(profile_data.getData().get(0).getNotificationOffer(),profile_data.getData().get(0).getNotificationReserv());

                            // Assigns each list the adapter that the prepare calls just stored in
                            // its field.
                            accountDetailList.setAdapter(accountDetailAdapter);
                            oftenUseList.setAdapter(oftenUseAdapter);
                            tripDetailList.setAdapter(tripDetailAdapter);

                        }else{
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }

                    }

                });

    }

    /**
     * OK moves the whole task to the back, so the activity stays alive in the background. Cancel
     * only dismisses the dialog.
     */
    private void showConfirmCloseApp() {

        final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this);
        dialog.setTitleText("");
        dialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));
        dialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                dialog.dismiss();
                // moveTaskToBack(true) works from any activity in the task and does not finish it,
                // so returning to the app shows this screen again.
                MainActivity.this.moveTaskToBack(true);

            }
        });

        dialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        // Same styling as the logout dialog: bold title font, regular content and button font, h1
        // size converted through density, and version-checked button colours.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                SweetAlertDialog diaLog = (SweetAlertDialog) dialogInterface;

                TextView titleText = diaLog.findViewById(R.id.title_text);
                TextView textContent = diaLog.findViewById(R.id.content_text);

                //Title
                Typeface titleTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                // Pixel dimension divided by density, applied as SP. Example: 48 px at density 2.0
                // gives 24 sp.
                float titleSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                titleText.setTypeface(titleTypeface);
                titleText.setTextSize(Dimension.SP, titleSize);
                titleText.setIncludeFontPadding(false);

                //Content
                Typeface contentTypeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                float contentSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                textContent.setTypeface(contentTypeface);
                textContent.setTextSize(Dimension.SP, contentSize);
                textContent.setIncludeFontPadding(false);


                //Ok button
                Button dialogOkButton = dialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
                dialogOkButton.setTypeface(contentTypeface);
                dialogOkButton.setTextSize(Dimension.SP,contentSize);
                dialogOkButton.setIncludeFontPadding(false);
                // Below API 23 both buttons fall back to the same parsed colour literal.
                dialogOkButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                //Cancel button
                Button dialogCancelButton = dialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE);
                dialogCancelButton.setTypeface(contentTypeface);
                dialogCancelButton.setTextSize(Dimension.SP,contentSize);
                dialogCancelButton.setIncludeFontPadding(false);
                dialogCancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));

            }
        });
        dialog.show();

    }

}
