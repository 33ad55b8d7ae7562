/*
 * Shows one private conversation between the logged-in member and a contact, reading the member's
 * id from the "Login" shared preferences and the contact's email and name from the host activity's
 * intent extras. Each fetch clears the message LinearLayout, asks HttpManager's Wanlanid
 * message-list service for the messages between the member's id and the contact's email, and adds
 * one inflated card per returned message. A background thread repeats the fetch on the UI thread
 * every 30 seconds. onPause stops that thread through the volatile paused flag plus an interrupt,
 * and onResume starts a new one if the old one has ended. The send button posts the typed text and
 * rebuilds the list when the post succeeds.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.omega_r.libs.OmegaCenterIconButton;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.TripMessageListWanlanidCollectionItemDao;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatBoxWanlanidFragment extends Fragment {
    /**
     * memberUserID and contactEmail are the pair sent with both the list request and the send
     * request; initInstances fills them before the first request is made.
     */
    private String memberEmail, memberUserID, contactEmail;
    private LinearLayout message_list_linearLayout;
    private EditText chatbox_et;
    private OmegaCenterIconButton chatbox_send_btn;
    private PambaMethod pambaMethod;
    /**
     * Volatile so that the write made by onPause on the main thread is seen by the refresh loop
     * running on its own thread.
     */
    volatile boolean paused = false;
    /**
     * Replaced each time threadProcess runs; onPause and onResume read it, which relies on
     * onCreateView having already created it through initInstances.
     */
    private Thread refreshThread;

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");

        // Both values default to an empty string, so without a stored login the requests go out
        // with an empty user id.
        SharedPreferences preferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        memberUserID = preferences.getString("user_id","");
        memberEmail = preferences.getString("email","");

        // Input comes from the host activity's intent, not from this fragment's arguments; the
        // keys match the ones ChatMessageListFragment puts on the intent it starts.
        Bundle extras = getActivity().getIntent().getExtras();
        contactEmail = extras.getString("contactEmail","");
        String contactName = extras.getString("contactName","");

        TextView usernameTextView = (TextView) rootView.findViewById(R.id.user_name_textview);
        message_list_linearLayout = (LinearLayout) rootView.findViewById(R.id.message_list_linearLayout);
        chatbox_et = (EditText) rootView.findViewById(R.id.chatbox_et);
        chatbox_send_btn = (OmegaCenterIconButton) rootView.findViewById(R.id.chatbox_send_btn);
        chatbox_send_btn.setOnClickListener(sendClickListener);

        pambaMethod.setFontSCB(usernameTextView,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h1));
        usernameTextView.setText(contactName);

        // reloadData fetches at once, while threadProcess sleeps first, so the first timed refresh
        // comes 30 seconds after the view is created.
        reloadData();
        threadProcess();
    }

    /**
     * The arguments bundle is left empty because everything this fragment needs is read from
     * preferences and intent extras.
     */
    public static ChatBoxWanlanidFragment newInstance() {
        ChatBoxWanlanidFragment fragment = new ChatBoxWanlanidFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_box_message_detail, container, false);

        initInstances(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    private void threadProcess() {
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Reload the message list every 30 seconds until paused
                    while (!paused) {
                        // Sleeping before each load spaces refreshes 30 seconds apart; an
                        // interrupt during this sleep throws InterruptedException, which ends
                        // run() at once and is how onPause stops the loop without waiting out the
                        // delay.
                        Thread.sleep(30000);
                        if(getActivity() != null) {
                            // loadMessageList changes views, so it is posted to the UI thread
                            // rather than run on this background thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadMessageList();
                                }
                            });
                        }else{
                            // Once the fragment is detached from its activity there is nothing to
                            // refresh, so the loop ends instead of sleeping again.
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        refreshThread.start();  // Start the thread
    }

    @Override
    public void onPause() {
        // Signal the refresh thread to stop and interrupt its sleep
        super.onPause();
        // The flag is set before the interrupt, so a thread caught between sleeps still leaves the
        // loop at its next check.
        paused = true;
        if (refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        // Resume refreshing, starting a new thread only if none is running
        super.onResume();
        paused = false;
        // The first onResume follows onCreateView, whose thread is still sleeping and alive, so
        // this check keeps two refresh loops from running at once.
        if (!refreshThread.isAlive()) {
            threadProcess();
        }
    }

    /**
     * Used for the first load and shows the loading dialog; the timer and the send path call
     * loadMessageList directly, so they show no dialog.
     */
    public void reloadData(){
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");
        loadMessageList();
    }

    private void loadMessageList(){
        // The list is rebuilt from the full response on each fetch, not appended to, so the old
        // cards vanish until the reply arrives.
        message_list_linearLayout.removeAllViews();
        HttpManager.getInstance().getPrivateMessageListWanlanidApiService().list(memberUserID,contactEmail).enqueue(new Callback<TripMessageListWanlanidCollectionItemDao>() {
            @Override
            public void onResponse(Call<TripMessageListWanlanidCollectionItemDao> call, Response<TripMessageListWanlanidCollectionItemDao> response) {
                // The screen may have been left while the list was on its way.
                if (getContext() == null) {
                    return;
                }
                if(response.isSuccessful()) {
                    TripMessageListWanlanidCollectionItemDao collections = response.body();

                    // Only a status of exactly "success" adds cards; any other status leaves the
                    // list, already cleared above, empty with no message.
                    if(collections.getStatus().equals("success")) {
                        for (int i = 0; i < collections.getData().size(); i++) {

                            // The add date goes through the date conversion helper and the add
                            // time is appended unchanged, so each card shows the converted date, a
                            // space, then the time, under the forename, a space and the surname.
                            String date = pambaMethod.chgDateYYYYMMDDToDDMMYYYY(collections.getData().get(i).getAdddate());
                            createMessageList(
                                    collections.getData().get(i).getForename() + " " + collections.getData().get(i).getSurname(),
                                    collections.getData().get(i).getText(),
                                    date + " " + collections.getData().get(i).getAddtime());
                        }
                    }
                }else{
                    try {
                        // The server's error body is shown as a toast; reading it can throw
                        // IOException, which is only logged.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TripMessageListWanlanidCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }
        });
    }

    final View.OnClickListener sendClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only an exactly empty string is rejected and a warning alert is shown instead; text
            // made only of spaces is still sent.
            if(!chatbox_et.getText().toString().equals("")) {
                HttpManager.getInstance().getSendMessagePrivateChatWanlanidApiService()
                        .chat(memberUserID,contactEmail,chatbox_et.getText().toString())
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                                if (response.isSuccessful()) {
                                    // The input is cleared only after a successful send, so text
                                    // whose send failed stays in the box to try again.
                                    chatbox_et.setText("");
                                    //Load Message List.
                                    loadMessageList();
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
                pambaMethod.showAlertOK(getActivity(),"Warning !","กรุณาใส่ข้อความที่ต้องการส่ง");
            }
        }
    };

    private void createMessageList(String username, String message, String datetime){
        // The card is inflated with no parent, so it gets no layout params from the list; the
        // full-width, wrap-height params are set below before it is added.
        View view = getLayoutInflater().inflate(R.layout.widget_message_card, null);
        TextView usernameTextView = (TextView) view.findViewById(R.id.message_username_tv);
        TextView messageTextView = (TextView) view.findViewById(R.id.message_text_tv);
        TextView dateTimeTextView = (TextView) view.findViewById(R.id.message_date_tv);
        usernameTextView.setText(username);
        messageTextView.setText(message);
        dateTimeTextView.setText(datetime);
        pambaMethod.setFontSCB(usernameTextView,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
        pambaMethod.setFontSCB(messageTextView,getResources().getString(R.string.scb_font_main_bold),getResources().getDimension(R.dimen.scb_size_h2));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // convertDPToPixel(0) gives a bottom margin of zero, so the cards sit with no gap between
        // them.
        layoutParams.setMargins(0,0,0,pambaMethod.convertDPToPixel(0));
        view.setLayoutParams(layoutParams);
        message_list_linearLayout.addView(view);
    }
}
