/*
 * Extends the asynchronous request runner so that a response carrying an encoded HTML page is
 * shown in a modal web view. start sends the request. A PayloadResponse of type payload is decoded
 * and rendered through showModal, type songbird is rejected with an IntegrationException, and
 * other responses go straight to the then callback. The page reports its final result by calling
 * processResponse on the script object exposed as Android; that call closes the modal and passes
 * the parsed Response to the then callback.
 */
package com.norsalix.sdk.mobile.libraries;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.mobile.R;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.mobile.contracts.Requestable;
import com.norsalix.sdk.mobile.exceptions.IntegrationException;
import com.norsalix.sdk.responses.PayloadResponse;

import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayloadManager extends AsyncResponse {
    
    /**
     * The modal holding the web view; set on the main thread by showModal and dismissed by
     * hideDialog.
     */
    protected Dialog dialog;

    public PayloadManager(Requestable requestable, Activity current_activity) {
        super(requestable, current_activity);
    }

    /**
     * The dialog and web view are built inside a main-looper post because views must be created on
     * the UI thread, and start calls this from a worker.
     */
    public void showModal(String raw_content) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                dialog = new Dialog(current_activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the modal closes only when the page calls processResponse.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.payload);

                WebView webview = dialog.findViewById(R.id.payload_webview);

                WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowContentAccess(true);

                // Every navigation is loaded inside this web view instead of being handed
                // elsewhere.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                      view.loadUrl(url);
                      return true;
                    }
                });

                webview.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void processResponse(String response, int status_code) {
                        System.out.println(Response.fromJson(response, status_code));
                        hideDialog();
                        thennable.toThen(Response.fromJson(response, status_code));
                    }
                }, "Android");

                String decoded_payload = payloadDecoder(raw_content);
                // The decoded markup is loaded as HTML text rather than fetched from a URL.
                webview.loadDataWithBaseURL(null, decoded_payload, "text/html", "utf-8", null);
                dialog.show();
            }
        });
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override 
    public void start() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            public void run() {
                try {
                    if (Boolean.TRUE.equals(show_loading)) loading.showDialog();
                    if (thennable != null) {
                        Response response = requestable.toRequest();
                        if (response instanceof PayloadResponse) {
                            String stringified_transaction_type = String.valueOf(response.getData("transaction_type"));
                            String stringified_payload = String.valueOf(response.getData("payload"));
                            if (stringified_transaction_type.equals("payload")) {
                                showModal(stringified_payload);
                            } else {
                                // A songbird response needs the authentication flow, which this
                                // class does not run; the thrown IntegrationException goes to the
                                // catch callback below.
                                if (stringified_transaction_type.equals("songbird")) {
                                    throw new IntegrationException(
                                        "It is necessary to enable the 3DS service in this integration," +
                                        " remember to include the statement withAuthenticationRequest()." + 
                                        " Check the requests section in the documentation."
                                    );
                                } else {
                                    thennable.toThen(response);
                                }
                            }
                        } else {
                            thennable.toThen(response);
                        }
                    }
                    // This runs right after showModal has only posted its work, so the spinner is
                    // hidden while the modal is being built; the modal itself stays open until the
                    // page reports back.
                    loading.hideDialog();
                } catch(Exception exception) {
                    if (catchable != null) catchable.toCatch(exception);
                    exception.printStackTrace();
                    loading.hideDialog();
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Decodes the Base64 payload into text; API 26 and above use java.util.Base64, and older
     * devices fall back to android.util.Base64.
     */
    private String payloadDecoder(String raw_content) {
        byte[] decoded_content;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The basic java.util decoder throws IllegalArgumentException on characters outside
            // the Base64 alphabet; because this runs inside showModal's posted task, start's catch
            // does not see it.
            decoded_content = Base64.getDecoder().decode(raw_content);
        } else {
            decoded_content = android.util.Base64.decode(raw_content, android.util.Base64.DEFAULT);
        }
        // The decoded bytes become a String in the platform's default charset.
        return new String(decoded_content);
    }
}
