/*
 * Lets the logged-in user choose a role from a list fetched from the server and save it for their
 * user id. onCreateView inflates the layout and calls initInstances, which reads the user id from
 * the "Login" preferences and the firsttime_visit flag from the host activity's intent, wires the
 * save button and starts loadSpinner. loadSpinner fills the spinner asynchronously, then either
 * fetches the user's current role to preselect it (flag "0") or selects the first entry. The
 * button asks for confirmation and then calls uploadDataProcess, which sends the id in
 * selectRoleID. selectRoleID is shared state: it is written by the spinner listener and the
 * current-role response, and read at upload time.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.UserCarDetailSettingWanlanidActivity;
import com.valleza.www.pambashareways.dao.GetUserRoleCollectionItemDao;
import com.valleza.www.pambashareways.dao.RoleInSystemListCollectionItemDao;
import com.valleza.www.pambashareways.dao.UserRoleSettingWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRoleSettingWanlanidFragment
    extends Fragment
{
    /**
     * Helper used here for toasts, SCB font styling and the non-dismissable loading dialog.
     */
    private PambaMethod pambaMethod;
    /**
     * Taken from the "Login" preferences; it is sent with both the current-role query and the role
     * update.
     */
    private String memberUserID;
    private Spinner user_role_spinner;
    /**
     * "0" selects the preselect-current-role path in loadSpinner and the stay-on-screen path after
     * a successful upload; any other value leads to first-entry selection and navigation.
     */
    private String firsttime_visit;
    /**
     * Rebuilt by loadSpinner; ids are read by spinner position, and names are what the adapter
     * displays.
     */
    private List<String> roleIdList;
    private List<String> roleNameList;
    /**
     * Starts as "0" until the spinner listener or the current-role response replaces it; the
     * upload sends whatever it holds when the user confirms.
     */
    private String selectRoleID = "0";

    /**
     * The arguments bundle stays empty; the fragment reads its flag from the activity's intent
     * extras instead.
     */
    public static UserRoleSettingWanlanidFragment newInstance() {
        UserRoleSettingWanlanidFragment fragment = new UserRoleSettingWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_role_setting_wanlanid, container, false);
        initInstances(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Initial instances ===========================================================================
    private void initInstances(View view) {
        pambaMethod = new PambaMethod();

        // Get login id
        SharedPreferences sp_login = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Falls back to an empty string when no login is stored, and that value is then sent
        // unchanged to the server calls.
        memberUserID = sp_login.getString("user_id", "");
        // Get first time visit
        Bundle bundle = getActivity().getIntent().getExtras();
        // Read from the host activity's intent, not from fragment arguments, and defaults to "0"
        // when the key is absent.
        firsttime_visit = bundle.getString("firsttime_visit", "0");

        // User Role Spinner******************************************************************************************************************************
        user_role_spinner = (Spinner) view.findViewById(R.id.user_role_spinner);

        Button user_role_btn = (Button) view.findViewById(R.id.user_role_btn);
        user_role_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the role list has loaded, or when it failed, no role is chosen to send.
                if (user_role_spinner.getSelectedItem() == null) {
                    pambaMethod.showToast("กรุณาเลือกบทบาทด้วย !");
                    return;
                }
                // Confirm runs the upload; cancel only closes the dialog, so selectRoleID stays
                // unchanged until the next confirm.
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                alertDialog.setTitleText("");
                alertDialog.setContentText(getResources().getString(R.string.dialog_message_mian_text));

                alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Closed first, so the loading dialog that uploadDataProcess opens is the
                        // only one left on screen.
                        alertDialog.dismiss();
                        uploadDataProcess();
                    }
                });
                alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        alertDialog.dismiss();
                    }
                });
                // Show and modify component
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        SweetAlertDialog sweetAlertDialog = (SweetAlertDialog) dialog;
                        TextView title = (TextView) sweetAlertDialog.findViewById(R.id.title_text);
                        TextView content = (TextView) sweetAlertDialog.findViewById(R.id.content_text);

                        // Title uses the bold font; only the text size is shared with the content
                        // and buttons.
                        Typeface font_type = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                        // getDimension returns pixels, so dividing by density gives a dp number
                        // that is then applied as sp; for example a 24dp dimension on a density-2
                        // screen is 48px / 2 = 24, set as 24sp.
                        float font_size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)
                                / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        title.setTypeface(font_type);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
                        title.setIncludeFontPadding(false);

                        // font_type and font_size now hold the regular font, and the content text
                        // and both buttons below reuse them.
                        font_type = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                        font_size = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1)
                                / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                        content.setTypeface(font_type);
                        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
                        content.setIncludeFontPadding(false);

                        // OK Button
                        Button confirmButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        confirmButton.setTypeface(font_type);
                        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
                        confirmButton.setIncludeFontPadding(false);
                        // Context.getColor(int) exists only from API 23 (M), so older devices get
                        // a colour parsed from a fixed hex string instead.
                        confirmButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                        // Cancel Button
                        Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        cancelButton.setTypeface(font_type);
                        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);
                        cancelButton.setIncludeFontPadding(false);
                        cancelButton.setBackgroundColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));
                    }
                });
                alertDialog.show();
            }
        });

        loadSpinner();
    }

    // Method & Function ===============================================================================

    private void loadSpinner() {
        // Both lists are rebuilt on each load and filled in the same loop. Spinner position i must
        // map to roleIdList.get(i), so the two lists have to stay index-aligned.
        roleIdList = new ArrayList<>();
        roleNameList = new ArrayList<>();
        HttpManager.getInstance().getRoleInSystemListApiService().list()
                .enqueue(new Callback<RoleInSystemListCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<RoleInSystemListCollectionItemDao> call, Response<RoleInSystemListCollectionItemDao> response) {
                        if (getContext() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {      // Status code 200-299
                            RoleInSystemListCollectionItemDao roleInSystemListCollectionItemDao = response.body();
                            // Any status other than "success" leaves both lists and the spinner
                            // empty without a message, so the button's empty-selection check stops
                            // the upload.
                            String strStatus = roleInSystemListCollectionItemDao.getStatus();
                            if (strStatus.equals("success")) {
                                for (int i = 0; i < roleInSystemListCollectionItemDao.getData().size(); i++ ) {
                                    roleIdList.add(roleInSystemListCollectionItemDao.getData().get(i).getRoleId());
                                    roleNameList.add(roleInSystemListCollectionItemDao.getData().get(i).getRoleName());
                                }
                                // The adapter is backed by roleNameList, so spinner positions
                                // match the list indices.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, roleNameList) {
                                    @Override
                                    public View getDropDownView(int position, @Nullable View convertView,
                                                                @NonNull ViewGroup parent) {
                                        // Drop-down rows are inflated from the drop-down layout.
                                        // Both row kinds get the same font and h2 size.
                                        View v = super.getDropDownView(position, convertView, parent);
                                        pambaMethod.setFontSCB(((TextView) v), getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                        return v;
                                    }

                                    @Override
                                    @NonNull
                                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                        View v = super.getView(position, convertView, parent);
                                        pambaMethod.setFontSCB(((TextView) v), getResources().getString(R.string.scb_font_main), getResources().getDimension(R.dimen.scb_size_h2));
                                        return v;
                                    }
                                };
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                dataAdapter.notifyDataSetChanged();
                                // The adapter is attached only after both lists are full, so every
                                // position the spinner can report has an entry in roleIdList.
                                user_role_spinner.setAdapter(dataAdapter);
                                // Registered before either setSelection call below, so the
                                // selection they make also reaches selectRoleID through this
                                // listener.
                                user_role_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Picking the third name gives position 2 and stores
                                        // roleIdList.get(2), the id from that same response entry.
                                        selectRoleID = roleIdList.get(position);
                                    }

                                    @Override
                                    public void onNothingSelected(android.widget.AdapterView<?> parent) {
                                        // When the spinner loses its selection, the fallback id
                                        // "1" is kept, and a later confirm sends that value.
                                        selectRoleID = "1";
                                    }
                                });

                                // Flag "0": the user's stored role is fetched, and the spinner is
                                // moved to it once it arrives.
                                if (firsttime_visit.equals("0")){
                                    HttpManager.getInstance().getGetUserRoleApiService().query(memberUserID)
                                            .enqueue(new Callback<GetUserRoleCollectionItemDao>() {
                                                @Override
                                                public void onResponse(Call<GetUserRoleCollectionItemDao> call, Response<GetUserRoleCollectionItemDao> response) {
                                                    if (response.isSuccessful()) {
                                                        GetUserRoleCollectionItemDao getUserRoleCollectionItemDao = response.body();
                                                        // Spinner position is the role id minus one
                                                        int rolePosition = Integer.parseInt(getUserRoleCollectionItemDao.getData().get(0).getRole_id()) - 1;
                                                        // Set directly as well, so the stored id is in place
                                                        // even before the selection listener reacts.
                                                        selectRoleID = getUserRoleCollectionItemDao.getData().get(0).getRole_id();
                                                        user_role_spinner.setSelection(rolePosition);
                                                    }
                                                    else {
                                                        // Status code not between 200-299
                                                        try {
                                                            pambaMethod.showToast(response.errorBody().string());
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                @Override
                                                public void onFailure(Call<GetUserRoleCollectionItemDao> call, Throwable t) {
                                                    pambaMethod.showToast(t.toString());
                                                }
                                            });
                                }
                                else {
                                    // Any other flag value starts at the first listed role, and
                                    // the listener then stores roleIdList.get(0).
                                    user_role_spinner.setSelection(0);
                                }
                            }
                        }
                        else {
                            // Status code not between 200-299
                            try {
                                // The raw error body text is what the user sees; if reading it
                                // throws, only a stack trace is printed.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<RoleInSystemListCollectionItemDao> call, Throwable t) {
                        // Network or conversion failure: the exception text is shown, and the
                        // spinner stays without an adapter.
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    private void uploadDataProcess() {
        // This dialog is closed in onResponse and in onFailure, so it is dismissed on every path
        // of the call but an answer to a screen already left, which took the dialog with it.
        SweetAlertDialog pDialog = pambaMethod.showLoadingWithNoDismiss(getActivity(), "Loading", "Upload Data...");
        // Sends the current memberUserID and selectRoleID values; a later spinner change does not
        // affect a call already queued.
        HttpManager.getInstance().getUserRoleSettingWanlanidApiService().update(memberUserID, selectRoleID)
                .enqueue(new Callback<UserRoleSettingWanlanidCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<UserRoleSettingWanlanidCollectionItemDao> call,
                                           Response<UserRoleSettingWanlanidCollectionItemDao> response) {
                        if (getContext() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // With flag "0" a successful update changes nothing on screen; only
                            // the loading dialog is closed below.
                            if (!firsttime_visit.equals("0")) {
                                SharedPreferences sp_login = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor_login = sp_login.edit();
                                // Stores "0" under firsttime_visit in the same "Login" preferences
                                // that hold user_id, applied asynchronously.
                                editor_login.putString("firsttime_visit", "0");
                                editor_login.apply();

                                Intent intent;
                                // Role id "1" continues to the car detail screen; any other id,
                                // such as "2", goes to the main screen.
                                if (selectRoleID.equals("1"))
                                    intent = new Intent(getContext(), UserCarDetailSettingWanlanidActivity.class);
                                else
                                    intent = new Intent(getContext(), MainActivity.class);
                                // The field still holds the incoming non-"0" value, and that value
                                // is what the next screen receives, not the "0" just saved.
                                intent.putExtra("firsttime_visit", firsttime_visit);
                                startActivity(intent);
                            }
                        } else {
                            try {
                                // Non-2xx reply: the error body text is shown, and the screen
                                // stays open for another try.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Placed after both branches, so the loading dialog closes on success and
                        // on an error status alike.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<UserRoleSettingWanlanidCollectionItemDao> call, Throwable t) {
                        // On a transport failure, the exception text is shown and the loading
                        // dialog is released so the screen can be used again.
                        pambaMethod.showToast(t.toString());
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * onStart and onStop add nothing to the base class; the role list is loaded once from
     * onCreateView, not on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
