package com.valleza.www.pambashareways.third_party;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valleza.www.pambashareways.method.PambaMethod;

/**
 * Opens the SCB Easy banking app so the member can pay there. Nothing about the trip or the
 * amount is handed over.
 */
public class ScbEasyUtils {
    private static final String SCB_EASY_PACKAGE = "com.scb.phone";

    public ScbEasyUtils() {
    }

    public void payByScbApp(Context context) {
        payByScbApp(context, true);
    }

    /**
     * When the app is not installed, openStore sends the member to its store page; otherwise a
     * toast says the app is missing.
     */
    public void payByScbApp(Context context, boolean openStore) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SCB_EASY_PACKAGE);
        if (intent != null) {
            context.startActivity(intent);
        } else if (openStore) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SCB_EASY_PACKAGE)));
            } catch (ActivityNotFoundException e) {
                // No store app: the store page in the browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SCB_EASY_PACKAGE)));
            }
        } else {
            new PambaMethod().showToast("ไม่พบแอป SCB EASY ในเครื่องนี้");
        }
    }
}
