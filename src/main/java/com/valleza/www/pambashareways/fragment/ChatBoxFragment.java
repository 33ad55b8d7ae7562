/*
 * Shows a chat with one contact inside a WebView. initInstances starts a loading indicator through
 * pambaMethod, takes contactEmail from the hosting activity's intent extras and user_id from the
 * "Login" preferences, and builds a URL under main_url_api from them. It loads that URL with
 * JavaScript and wide-viewport settings, and cancels any page that reports an SSL error.
 */
package com.valleza.www.pambashareways.fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.method.PambaMethod;

public class ChatBoxFragment extends Fragment
{
    private PambaMethod pambaMethod;
    public static ChatBoxFragment newInstance()
    {
        ChatBoxFragment fragment = new ChatBoxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_chat_box, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView)
    {
        pambaMethod = new PambaMethod();
        pambaMethod.showLoading(getActivity(), "Loading", "Wait For Loading...");
        // The hosting activity's intent must carry an extras bundle. If contactEmail is missing
        // from it, the value becomes an empty string.
        Bundle activityBundle = getActivity().getIntent().getExtras();
        String contactMemberEmail = activityBundle.getString("contactEmail","");

        SharedPreferences loginPreferences = getContext().getSharedPreferences("Login", 0);
        String memberUserID = loginPreferences.getString("user_id", "");
        loginPreferences.getString("email", "");
        // The user id is concatenated into the query string as it is; the contact email is percent-encoded.
        String chatBoxLink = getResources().getString(R.string.main_url_api) + "/ChatWV/message?userFrom=" + memberUserID + "&userTo=" + Uri.encode(contactMemberEmail);
        WebView chatBox = rootView.findViewById(R.id.chat_box_webview);
        chatBox.loadUrl(chatBoxLink);
        chatBox.getSettings().setJavaScriptEnabled(true);
        chatBox.getSettings().setLoadWithOverviewMode(true);
        chatBox.getSettings().setUseWideViewPort(true);

        // Installing a WebViewClient also keeps link navigation inside this WebView rather than
        // handing it to another app.
        chatBox.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with certificate errors
            }
        });
    }

    /**
     * These lifecycle overrides only call super and add no behaviour of their own.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
