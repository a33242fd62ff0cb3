/*
 * Tests of PayloadManager, which takes a sale's gateway answer and shows any HTML step in a
 * WebView inside a dialog. The page's script calls a JavaScript interface named Android, and its
 * processResponse hands the final Response to then. The tests also check that the step loads the
 * same way below Android 8. A 3-D Secure answer for a sale without an authentication request must
 * fail with IntegrationException.
 */
package com.norsalix.sdk.mobile.libraries;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.mobile.MobileTest;
import com.norsalix.sdk.mobile.R;
import com.norsalix.sdk.mobile.exceptions.IntegrationException;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.services.Transaction;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PayloadManagerTest extends MobileTest {

    /**
     * Each start sends a fresh sale through the manager with loading shown, wiring then and
     * thenCatch to the shared holders.
     */
    private void start(String number) {
        new PayloadManager(() -> new Transaction(settings).doSale(payment(new SaleTransaction(), number)), activity)
                .withLoading().then(result::set).thenCatch(error::set).start();
    }

    /** The gateway's HTML step (a page with CSS colours), as the WebView is given it unencoded. */
    private WebView htmlStep() throws Exception {
        start("4000000000084444");
        // Polls until a dialog exists and holds the payload_webview.
        WebView webView = waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().<WebView>findViewById(R.id.payload_webview));
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("color: #"));
        return webView;
    }

    @Test
    public void htmlStepShowsThePageWhoseAnswerReachesThen() throws Exception {
        WebView webView = htmlStep();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page answers through script, so JavaScript must be enabled.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The page's part: its script calls Android.processResponse(json, status).
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Group 1 is the quoted JSON string literal, and group 2 is the status digits.
        Matcher call = Pattern.compile("Android\\.processResponse\\((\".*\"), (\\d+)\\)").matcher(page);
        assertTrue(page, call.find());
        Object android = shadowOf(webView).getJavascriptInterface("Android");
        Method processResponse = android.getClass().getMethod("processResponse", String.class, int.class);
        // Lets the reflective call through even if the class of the interface is not public.
        processResponse.setAccessible(true);
        // Reading the literal as a String undoes its escaping, which gives the JSON text the
        // script would pass.
        processResponse.invoke(android, new ObjectMapper().readValue(call.group(1), String.class), Integer.parseInt(call.group(2)));

        // Checked without waiting: the result must already be set when processResponse returns.
        assertTrue(result.get() instanceof SuccessResponse);
        assertTrue(TransactionResult.fromResponse(result.get()).response_approved);
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void htmlStepIsDecodedBelowAndroid8() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API level 25, the last level below Android 8.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            htmlStep();
        } finally {
            // The real level is put back so later tests see it.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void threeDSecureWithoutAuthenticationRequestIsAnIntegrationError() throws Exception {
        start("4000000000003063");

        // This sale was not marked withAuthenticationRequest, so the manager fails instead of
        // authenticating.
        assertTrue(waitFor(error::get) instanceof IntegrationException);
        assertNull(result.get());
    }
}
