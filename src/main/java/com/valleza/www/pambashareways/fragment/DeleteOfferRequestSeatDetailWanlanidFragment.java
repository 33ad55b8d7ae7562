/*
 * Lets a member pick a reason and cancel their booking on a trip. onCreateView inflates the layout
 * and calls initInstances, which reads the user id from the "Login" shared preferences and the
 * trip id from the host activity's intent, then starts the asynchronous reason-list load that
 * fills the spinner. A button tap checks that a reason is selected and asks for confirmation in a
 * SweetAlertDialog. On confirm, deleteOffer sends the cancel request and opens
 * ShowMemberRequestListActivity on success. The view and helper fields are set in initInstances
 * before either request is queued, so both Retrofit callbacks can use them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ShowMemberRequestListActivity;
import com.valleza.www.pambashareways.dao.ReasonListForTripWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteOfferRequestSeatDetailWanlanidFragment extends Fragment {

    private Intent intent;
    private PambaMethod pambaMethod;
    private Spinner trip_offer_edit_reason_detail_spn;
    private Button edit_offer_seat_detail_btn;
    /**
     * Read from the "Login" preferences in initInstances and sent as the member id in the cancel
     * request; it is an empty string when the key is missing.
     */
    private String memberUserID;
    private String memberEmail;
    /**
     * Taken from the host activity's intent extras, with "" when the extra is absent.
     */
    private String tripID;
    /**
     * A fresh list is made on each loadReasonListSpinner run, so a reload does not append to older
     * entries.
     */
    private List<String> reasonIdArray;
    /**
     * Backs the spinner adapter directly; deleteOffer sends the selected text from this list, not
     * the matching id.
     */
    private List<String> reasonArray;


    /**
     * Called only from the dialog's confirm listener, after the click handler has checked the
     * selection. The result arrives later on a Retrofit callback rather than being returned.
     */
    private void deleteOffer() {
        pambaMethod.showLoading(getActivity(),"Cancel Booking","Wait For Process...");
        // The button is disabled and greyed before the request is queued, so a second tap cannot
        // queue a second cancel call while the first is still pending. A refused or failed call
        // enables it again.
        edit_offer_seat_detail_btn.setEnabled(false);
        edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorPopupCancelButton));

        // Sends the reason text shown in the spinner, not its entry in reasonIdArray. The click
        // handler has already checked that a non-empty item is selected, so getSelectedItem() is
        // not null here.
        HttpManager.getInstance().getCancelBookingTripApiService().cancelBooking(tripID,memberUserID,trip_offer_edit_reason_detail_spn.getSelectedItem().toString())
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The callback can arrive after the fragment is detached. getContext() is
                        // then null, and startActivity or getResources would throw, so the
                        // response is dropped.
                        if (getContext() == null) {
                            return;
                        }
                        // isSuccessful means an HTTP 2xx code; the body is not inspected, so any
                        // 2xx counts as a completed cancel.
                        if (response.isSuccessful()) {
                            // No intent flags are set and this fragment's activity is not finished
                            // in this code.
                            Intent intent = new Intent(getActivity(), ShowMemberRequestListActivity.class);
                            startActivity(intent);
                        } else {
                            try {
                                // The raw error body becomes the toast text, so a server message
                                // reaches the user as is; if reading it throws, the exception is
                                // only logged and no toast appears.
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            edit_offer_seat_detail_btn.setEnabled(true);
                            edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // t.toString() gives the exception class name followed by its message.
                        pambaMethod.showToast(t.toString());
                        edit_offer_seat_detail_btn.setEnabled(true);
                        edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
                    }
                });
    }

    /**
     * Called from onCreateView with the freshly inflated view. The trip id comes from the
     * activity's intent rather than from this fragment's arguments, which newInstance leaves
     * empty.
     */
    private void initInstances(View rootView) {

        pambaMethod = new PambaMethod();
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = sharedpreferences.getString("user_id","");
        memberEmail = sharedpreferences.getString("email","");

        Bundle extras = getActivity().getIntent().getExtras();
        tripID = extras.getString("tripID","");

        trip_offer_edit_reason_detail_spn = (Spinner) rootView.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        edit_offer_seat_detail_btn = (Button) rootView.findViewById(R.id.edit_offer_seat_detail_btn);
        // The load is asynchronous. Until it answers, the spinner has no adapter, so
        // getSelectedItem() returns null and a tap only shows the toast.
        loadReasonListSpinner();

        edit_offer_seat_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The null check covers an empty or not-yet-loaded spinner. The equals check
                // rejects a reason whose text is empty.
                if(trip_offer_edit_reason_detail_spn.getSelectedItem() != null
                        && !trip_offer_edit_reason_detail_spn.getSelectedItem().toString().equals("")) {

                    // A new dialog is built on each valid tap; the booking is untouched unless the
                    // confirm listener runs.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                    sweetAlertDialog.setTitleText("");
                    sweetAlertDialog.setContentText(getResources().getString(R.string.dialog_confirm_edit_trip_text));
                    sweetAlertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Dismissing first closes the confirm dialog before deleteOffer shows
                            // its loading indicator.
                            sweetAlertDialog.dismiss();
                            deleteOffer();
                        }
                    });
                    sweetAlertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    // Styling is done in onShow because the dialog builds its title, content and
                    // button views while it is being shown, so looking them up earlier would not
                    // find them.
                    sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            SweetAlertDialog sweetAlertDialog = (SweetAlertDialog) dialog;

                            TextView title = sweetAlertDialog.findViewById(R.id.title_text);
                            TextView content = sweetAlertDialog.findViewById(R.id.content_text);

                            //ตั้งค่า Font ของหัวข้อ
                            Typeface typefaceTitle = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold));
                            // getDimension returns pixels, while setTextSize(float) takes sp.
                            // Dividing by density turns the value back into a dp-sized number; for
                            // example, 48 px at density 2.0 gives 24.
                            float titleTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) /
                                    Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            title.setTypeface(typefaceTitle);
                            title.setTextSize(titleTextSize);
                            title.setIncludeFontPadding(false);

                            //ตั้งค่า font ของ Content ของ dialog
                            Typeface typeface = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), Contextor.getInstance().getContext().getString(R.string.scb_font_main));
                            // This is the same scb_size_h1 dimension the title uses, so title,
                            // content and buttons share one size and differ only in typeface.
                            float contentTextSize = Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) /
                                    Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            content.setTypeface(typeface);
                            content.setTextSize(contentTextSize);
                            content.setIncludeFontPadding(false);

                            //ตั้งค่า font ของปุ่ม
                            Button btnConfirm = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btnConfirm.setTypeface(typeface);
                            btnConfirm.setTextSize(contentTextSize);
                            btnConfirm.setIncludeFontPadding(false);
                            // Context.getColor(int) exists only from API 23 (M); older devices get
                            // a fixed colour instead.
                            btnConfirm.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton) : Color.parseColor("#B2BB1E"));

                            Button btnCancel = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                            btnCancel.setTypeface(typeface);
                            btnCancel.setTextSize(contentTextSize);
                            btnCancel.setIncludeFontPadding(false);
                            // Below API 23 the cancel button gets the same fixed colour as the
                            // confirm button.
                            btnCancel.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton) : Color.parseColor("#B2BB1E"));


                        }
                    });

                    sweetAlertDialog.show();
                }
                else
                {
                    // Reached when nothing is selected, including while the reason list is still
                    // loading or after it failed to load.
                    pambaMethod.showToast("กรุณาเลือกเหตุผลด้วย !");
                }

            }
        });

    }


    /**
     * Fetches the reason list and builds the spinner adapter from it. The result is handled on the
     * Retrofit callback, and the spinner is left without an adapter if the call fails or the
     * status is not "success".
     */
    private void loadReasonListSpinner() {

        reasonIdArray = new ArrayList<String>();
        reasonArray = new ArrayList<String>();

        HttpManager.getInstance().getReasonListForTripWanlanidApiService().list("3")
                .enqueue(new Callback<ReasonListForTripWanlanidCollectionItemDao>() {
                    @Override
                    public void onResponse(Call<ReasonListForTripWanlanidCollectionItemDao> call,
                                           Response<ReasonListForTripWanlanidCollectionItemDao> response) {
                        if (getContext() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ReasonListForTripWanlanidCollectionItemDao reasonCollection = response.body();
                            // The comparison is exact and case-sensitive; any other status leaves
                            // the spinner empty and shows no message.
                            if(reasonCollection.getStatus().equals("success"))
                            {
                                for(int i=0;i<reasonCollection.getData().size();i++)
                                {
                                    // Both lists are filled in the same order, so spinner position
                                    // i matches reasonIdArray index i.
                                    reasonIdArray.add(reasonCollection.getData().get(i).getId());
                                    reasonArray.add(reasonCollection.getData().get(i).getReason());
                                }

                                // The adapter keeps a reference to reasonArray, so getView and
                                // getDropDownView read from the list filled just above.
                                ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasonArray)
                                {
                                    @Override
                                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                        // Both overrides let the base class inflate or reuse the
                                        // row, then apply the font. The cast holds because the
                                        // built-in simple spinner layouts are single TextViews.
                                        View partView = super.getDropDownView(position, convertView, parent);

                                        pambaMethod.setFontSCB((TextView) partView,getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h2));

                                        return partView;
                                    }
                                    @Override
                                    @NonNull
                                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                                        View view = super.getView(position, convertView, parent);
                                        pambaMethod.setFontSCB((TextView) view,getResources().getString(R.string.scb_font_main),getResources().getDimension(R.dimen.scb_size_h2));

                                        return view;

                                    }
                                };

                                spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnAdapter.notifyDataSetChanged();
                                // Setting an adapter over a non-empty list selects position 0, so
                                // the click handler then sees a non-null selection without the
                                // user touching the spinner.
                                trip_offer_edit_reason_detail_spn.setAdapter(spnAdapter);

                            }
                        } else {
                            try {
                                pambaMethod.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReasonListForTripWanlanidCollectionItemDao> call,
                                          Throwable t) {
                        // On a network or conversion failure the spinner stays without an adapter.
                        pambaMethod.showToast(t.toString());
                    }
                });
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads
     * getArguments().
     */
    public static DeleteOfferRequestSeatDetailWanlanidFragment newInstance() {
        DeleteOfferRequestSeatDetailWanlanidFragment fragment = new DeleteOfferRequestSeatDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_delete_offer_seat_detail_wanlanid, container,
                false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
