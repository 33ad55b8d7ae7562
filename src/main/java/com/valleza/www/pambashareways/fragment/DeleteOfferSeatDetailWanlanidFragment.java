/*
 * Lets a member cancel a seat offer on a trip by picking a reason and confirming. When the view is
 * built, the user id comes from the "Login" preferences and the trip id from the hosting
 * activity's intent. The reason list is then fetched asynchronously and bound to the spinner. A
 * button click checks that a reason is selected and shows a styled confirm dialog; confirming runs
 * deleteOffer, which sends user id, trip id and reason text to the cancel service. Success opens
 * ShowMemberOfferListActivity for the same trip, while a refusal or failure shows a toast and
 * re-enables the button.
 */
package com.valleza.www.pambashareways.fragment;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ShowMemberOfferListActivity;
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

/**
 * Fields are filled in initInstances when the view is created and are read later by click handlers
 * and network callbacks, so those callbacks rely on initInstances having run first.
 */
public class DeleteOfferSeatDetailWanlanidFragment extends Fragment {

    private PambaMethod pambaMethod;

    private String memberUserID;
    private String memberEmail;
    private String tripID;
    private Intent intent;

    /**
     * Has no adapter until the reason list response arrives, so until then its selected item is
     * null.
     */
    private Spinner trip_offer_edit_reason_detail_spn;
    private Button edit_offer_seat_detail_btn;

    /**
     * Parallel lists rebuilt on each loadReasonListSpinner call; the spinner adapter wraps
     * reasonArray directly.
     */
    private List<String> reasonIdArray;
    private List<String> reasonArray;

    public DeleteOfferSeatDetailWanlanidFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is left empty because every input is read from shared preferences and the
     * activity intent, not from fragment arguments.
     */
    public static DeleteOfferSeatDetailWanlanidFragment newInstance() {
        DeleteOfferSeatDetailWanlanidFragment fragment = new DeleteOfferSeatDetailWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_delete_offer_seat_detail_wanlanid, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Uses getContext() and getActivity(), so it must run while the fragment is attached, which
     * holds inside onCreateView.
     */
    private void initInstances(View rootView) {

        pambaMethod = new PambaMethod();

        // Session
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Login",0);
        // Missing keys fall back to "", so an absent session sends an empty user id to the cancel
        // call instead of failing here.
        memberUserID = sharedPreferences.getString("user_id", "");
        memberEmail = sharedPreferences.getString("email", "");

        Bundle tripIDBundle = getActivity().getIntent().getExtras();
        // Requires the hosting activity to be started with extras; a missing "tripID" key yields
        // "".
        tripID = tripIDBundle.getString("tripID", "");

        // Init Widget
        trip_offer_edit_reason_detail_spn = (Spinner) rootView.findViewById(R.id.trip_offer_edit_reason_detail_spn);
        edit_offer_seat_detail_btn = (Button) rootView.findViewById(R.id.edit_offer_seat_detail_btn);

        // The request only starts here; the click listener is set right away, so taps made before
        // the response land in the null-selection branch below.
        loadReasonListSpinner();
        edit_offer_seat_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects both a spinner with no adapter yet (null item) and a reason whose text
                // is empty.
                if(trip_offer_edit_reason_detail_spn.getSelectedItem() != null
                        && !trip_offer_edit_reason_detail_spn.getSelectedItem().toString().equals("")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
                    alertDialog.setTitleText("");
                    alertDialog.setContentText(getResources().getString(R.string.dialog_confirm_edit_trip_text));
                    alertDialog.setConfirmText(getResources().getString(R.string.ok_btn_text));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog is dismissed before deleteOffer shows its own loading
                            // indicator.
                            alertDialog.dismiss();
                            deleteOffer();
                        }
                    });
                    alertDialog.setCancelText(getResources().getString(R.string.cancel_btn_text));
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                    // Styling is done in onShow because the title, content and button views are
                    // reachable through findViewById and getButton only once the dialog is shown.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
                            TextView textViewTitle = (TextView) sDialog.findViewById(R.id.title_text);
                            TextView textViewContent = (TextView) sDialog.findViewById(R.id.content_text);


                            String titleFontPath = Contextor.getInstance().getContext().getString(R.string.scb_font_main_bold);
                            Typeface fontTitleType = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), titleFontPath);
                            // getDimension returns pixels, so dividing by density turns it back
                            // into a dp number that is then applied as sp; for example, 20dp at
                            // density 2.0 gives 40px, then 40 / 2 = 20, set as 20sp.
                            float fontTitleSize =  Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            textViewTitle.setTypeface(fontTitleType);
                            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontTitleSize);
                            textViewTitle.setIncludeFontPadding(false);

                            String contentFontPath = Contextor.getInstance().getContext().getString(R.string.scb_font_main);
                            Typeface fontContentType = Typeface.createFromAsset(Contextor.getInstance().getContext().getAssets(), contentFontPath);
                            float fontContentSize =  Contextor.getInstance().getContext().getResources().getDimension(R.dimen.scb_size_h1) / Contextor.getInstance().getContext().getResources().getDisplayMetrics().density;
                            textViewContent.setTypeface(fontContentType);
                            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontContentSize);
                            textViewContent.setIncludeFontPadding(false);

                            Button btnOK = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
                            btnOK.setTypeface(fontContentType);
                            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontContentSize);
                            btnOK.setIncludeFontPadding(false);
                            // Context.getColor(int) exists only from API 23, so older devices get
                            // one fixed parsed color on both buttons instead of the two color
                            // resources.
                            btnOK.setBackgroundColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                                    (Color.parseColor("#B2BB1E"))
                                    :(Contextor.getInstance().getContext().getColor(R.color.colorPopupOKButton)));

                            Button btnCancel = alertDialog.getButton(alertDialog.BUTTON_NEGATIVE);
                            btnCancel.setTypeface(fontContentType);
                            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontContentSize);
                            btnCancel.setIncludeFontPadding(false);
                            btnCancel.setBackgroundColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                                    (Color.parseColor("#B2BB1E"))
                                    :(Contextor.getInstance().getContext().getColor(R.color.colorPopupCancelButton)));

                        }
                    });
                    alertDialog.show();
                }
                else{
                    // Shown when no reason is available or selected; the cancel request is not
                    // sent.
                    pambaMethod.showToast("กรุณาเลือกเหตุผลที่ยกเลิกด้วย !");
                }
            }
        });
    }

    /**
     * Called only from the dialog's confirm handler, after the click handler has checked that a
     * spinner item is selected.
     */
    private void deleteOffer(){
        // Call Api Delete Offer
        pambaMethod.showLoading(getActivity(), "Delete Offer", "Wait For Delete...");
        // Disabled before the request is queued so repeated taps cannot send a second cancel while
        // the first is in flight. A refused or failed call enables it again.
        edit_offer_seat_detail_btn.setEnabled(false);
        // Pairs with the disable above so the button looks inactive; the failure paths restore
        // scb_colorPrimary.
        edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.colorPopupCancelButton));

        String reasonText;
        // The spinner adapter is built from reasonArray, so the selected item is the displayed
        // reason text. That text is what goes to cancel() as the third argument.
        reasonText = trip_offer_edit_reason_detail_spn.getSelectedItem().toString();

        Call<Object> deleteCall = HttpManager.getInstance().getCancelOfferTripWanlanidApiService()
                .cancel(memberUserID, tripID, reasonText);
        deleteCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The response can arrive after the fragment is detached; returning here avoids
                // getResources() and startActivity() on a fragment with no context.
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful())
                {
                    // On success the button stays disabled and this activity is not finished; the
                    // list screen is opened on top with the same tripID.
                    Intent intent = new Intent(getContext(), ShowMemberOfferListActivity.class);
                    intent.putExtra("tripID", tripID);
                    startActivity(intent);
                }
                else
                {
                    try {
                        // The error body is read into a string for the toast; if reading throws,
                        // the trace is printed, no toast appears, and the button is still
                        // re-enabled below.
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
                // t.toString() shows the exception class and its message, for example a timeout or
                // host-lookup error.
                pambaMethod.showToast(t.toString());
                edit_offer_seat_detail_btn.setEnabled(true);
                edit_offer_seat_detail_btn.setBackgroundColor(getResources().getColor(R.color.scb_colorPrimary));
            }
        });
    }

    /**
     * Fresh lists are created on each call, so stale reasons from an earlier load are not carried
     * over.
     */
    private void loadReasonListSpinner(){

        reasonIdArray = new ArrayList<>();
        reasonArray = new ArrayList<>();

        // The fixed argument "2" is passed through to the reason list service as given.
        Call<ReasonListForTripWanlanidCollectionItemDao> reasonListForTripWanlanidCollectionItemDaoCall = HttpManager.getInstance().getReasonListForTripWanlanidApiService().list("2");
        reasonListForTripWanlanidCollectionItemDaoCall.enqueue(new Callback<ReasonListForTripWanlanidCollectionItemDao>() {
            @Override
            public void onResponse(Call<ReasonListForTripWanlanidCollectionItemDao> call, Response<ReasonListForTripWanlanidCollectionItemDao> response) {
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful())
                {
                    ReasonListForTripWanlanidCollectionItemDao reasonListForTripWanlanidCollectionItemDao = response.body();
                    // Any status other than "success" leaves the spinner without an adapter and
                    // shows nothing, so the button keeps hitting the toast branch.
                    if (reasonListForTripWanlanidCollectionItemDao.getStatus().equals("success"))
                    {
                        // Appends in response order, so index i in reasonIdArray and reasonArray
                        // always refers to the same reason entry.
                        for(int i = 0; i < reasonListForTripWanlanidCollectionItemDao.getData().size(); i++)
                        {
                            reasonIdArray.add(reasonListForTripWanlanidCollectionItemDao.getData().get(i).getId());
                            reasonArray.add(reasonListForTripWanlanidCollectionItemDao.getData().get(i).getReason());
                        }

                        // Spinner position p maps to reasonArray.get(p) and to
                        // reasonIdArray.get(p) because both lists were filled in the same loop.
                        ArrayAdapter<String> adapterTopic
                                = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasonArray)
                        {
                            @Override
                            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // Both the closed spinner and its dropdown get the same font
                                // and size.
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                // Font path and the scb_size_h2 pixel dimension are handed to
                                // setFontSCB for every dropdown row as it is built or recycled.
                                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main) ,getResources().getDimension(R.dimen.scb_size_h2));
                                return view;
                            }

                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                // The closed spinner's view gets the same styling as the dropdown
                                // rows.
                                pambaMethod.setFontSCB(tv, getResources().getString(R.string.scb_font_main) ,getResources().getDimension(R.dimen.scb_size_h2));
                                return view;
                            }
                        };

                        adapterTopic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapterTopic.notifyDataSetChanged();
                        // With a non-empty list, the spinner selects position 0 by default, so the
                        // button's selection check passes without the user opening the dropdown.
                        trip_offer_edit_reason_detail_spn.setAdapter(adapterTopic);
                    }
                }
                else
                {
                    try {
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReasonListForTripWanlanidCollectionItemDao> call, Throwable t) {
                // On a network failure the spinner keeps no adapter, and later clicks show the
                // choose-a-reason toast.
                pambaMethod.showToast(t.toString());
            }
        });
    }


}
