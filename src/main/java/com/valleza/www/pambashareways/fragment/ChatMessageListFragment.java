/*
 * Lists the logged-in member's chat conversations and opens a chat screen for the one tapped. When
 * the view is created it attaches an adapter to the ListView and requests the conversations for
 * the user id stored in the "Login" preferences. A successful reply is stored in the
 * ChatMessageListManager singleton and the adapter is told its data changed. A tap reads the item
 * at the tapped position back from that same singleton and starts ChatBoxActivity with the
 * contact's email and name as extras.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.ChatBoxActivity;
import com.valleza.www.pambashareways.adapter.ChatMessageListAdapter;
import com.valleza.www.pambashareways.dao.ChatMessageCollectionItemDao;
import com.valleza.www.pambashareways.dao.ChatMessageItemDao;
import com.valleza.www.pambashareways.manager.ChatMessageListManager;
import com.valleza.www.pambashareways.manager.HttpManager;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMessageListFragment extends Fragment {
    private ListView listView;
    private ChatMessageListAdapter listAdapter;
    private PambaMethod pambaMethod;

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(),"Loading","Wait For Loading...");

        listView = (ListView) rootView.findViewById(R.id.listView);
        // The adapter is given no data here; the list refreshes through notifyDataSetChanged once
        // the manager holds the response.
        listAdapter = new ChatMessageListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped position at or beyond the size of the stored data shows a toast instead
                // of opening a chat.
                if(position < ChatMessageListManager.getInstance().getDao().getData().size()) {
                    ChatMessageItemDao item = ChatMessageListManager.getInstance().getDao().getData().get(position);

                    Intent intent = new Intent(getActivity(), ChatBoxActivity.class);
                    // These extra keys are the ones ChatBoxWanlanidFragment reads from its
                    // activity's intent to choose the conversation and its title.
                    intent.putExtra("contactEmail", item.getUser());
                    intent.putExtra("contactName", item.getName());
                    startActivity(intent);
                }else{
                    pambaMethod.showToast("Sorry! Data Not Found.");
                }
            }
        });

        // The same "Login" preferences and empty-string defaults are used here as on the chat
        // screen.
        SharedPreferences preferences = getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String memberUserID = preferences.getString("user_id","");
        String memberEmail = preferences.getString("email","");

        // The conversation list is fetched once each time the view is created; unlike the chat
        // screen, there is no timed refresh.
        HttpManager.getInstance().getChatMessageListApiService().getMessage(memberUserID).enqueue(new Callback<ChatMessageCollectionItemDao>() {
            @Override
            public void onResponse(Call<ChatMessageCollectionItemDao> call, Response<ChatMessageCollectionItemDao> response) {
                if(response.isSuccessful()){
                    //Set DAO in ChatMessageListManager.
                    ChatMessageListManager.getInstance().setDao(response.body());
                    //Notify Data set Changed.
                    listAdapter.notifyDataSetChanged();
                }else{
                    try {
                        // The server's error body is shown as a toast; an IOException while
                        // reading it is only logged.
                        pambaMethod.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChatMessageCollectionItemDao> call, Throwable t) {
                pambaMethod.showToast(t.toString());
            }
        });
    }

    /**
     * The arguments bundle stays empty because the fragment reads its input from shared
     * preferences.
     */
    public static ChatMessageListFragment newInstance() {
        ChatMessageListFragment fragment = new ChatMessageListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_message, container, false);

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
}
