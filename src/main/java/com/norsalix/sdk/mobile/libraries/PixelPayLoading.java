/*
 * Shows and hides a loading dialog from any thread by posting the dialog work to the main looper.
 * Each showDialog creates a new non-cancelable dialog with a transparent window background and
 * keeps the latest one in the dialog field, which hideDialog dismisses.
 */
package com.norsalix.sdk.mobile.libraries;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.norsalix.sdk.mobile.R;

public class PixelPayLoading {

    protected Activity activity;
    /**
     * Touched only inside main-looper posts, so it is read and written on the UI thread alone.
     */
    protected Dialog dialog;

    public PixelPayLoading(Activity current_activity) {
        this.activity = current_activity;
    }

    public void showDialog() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // A new dialog is built on every call, replacing the reference held here.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.loading);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    public void hideDialog() {
        // Posted after showDialog's post, so a dialog shown later than a fast request ends still gets hidden.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
