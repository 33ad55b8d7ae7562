package com.valleza.www.pambashareways.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.manager.Contextor;

import pl.tajchert.nammu.Nammu;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Base of every activity. It gives Contextor the application context, sets the default font,
 * lays out the screens that show one fragment or one web page and passes permission answers on to
 * Nammu and to this activity's fragments.
 */
public class SharewayBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Before super.onCreate, which may already restore fragments that read Contextor.
        Contextor.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    protected void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.scb_font_main))
                .setFontAttrId(uk.co.chrisjenx.calligraphy.R.attr.fontPath)
                .build());
    }

    /**
     * Shows the screens' shared layout (a toolbar over contentContainer) and, on first creation
     * only, adds the screen's fragment; after a recreation the fragment manager restores it.
     */
    protected void hostFragment(Bundle savedInstanceState, Fragment fragment) {
        setToolbarLayout();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, fragment).commit();
        }
    }

    /**
     * Shows url in a WebView under the shared toolbar, set up as ChatBoxFragment sets up its own.
     */
    protected void showWebPage(String url) {
        setToolbarLayout();
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.contentContainer)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with certificate errors
            }
        });
        webView.loadUrl(url);
    }

    private void setToolbarLayout() {
        setContentView(R.layout.activity_insert_new_user_detail);
        initCalligraphy();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
    }

    /**
     * The fragments ask with ActivityCompat.requestPermissions(getActivity(), ...), so the answer
     * arrives here and not at them; it is handed to each of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
