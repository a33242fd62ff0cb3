/*
 * Tests of AsyncResponse on an activity. A loading dialog shows while the request runs and is
 * hidden afterwards; a returned Response reaches then, and a thrown exception reaches thenCatch.
 */
package com.norsalix.sdk.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.norsalix.sdk.mobile.MobileTest;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.services.Transaction;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AsyncResponseTest extends MobileTest {

    @Test
    public void loadingShowsWhileTheRequestRunsAndResultReachesThen() throws Exception {
        // The latch holds the request until the dialog has been seen. The supplier must run off
        // the test thread, or await would block before waitFor could run.
        CountDownLatch seen = new CountDownLatch(1);
        new AsyncResponse(() -> {
            seen.await();
            return new Transaction(settings).doSale(payment(new SaleTransaction(), "4000000000061111"));
        }, activity).withLoading().then(result::set).start();

        Dialog loading = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(loading.isShowing());
        seen.countDown();

        assertTrue(waitFor(result::get) instanceof SuccessResponse);
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void exceptionReachesThenCatchAndLoadingIsHidden() throws Exception {
        new AsyncResponse(() -> {
            throw new IllegalStateException("request failed");
        }, activity).withLoading().then(result::set).thenCatch(error::set).start();

        // The thrown exception reaches thenCatch as it was thrown, message included.
        assertEquals("request failed", waitFor(error::get).getMessage());
        Dialog loading = waitFor(ShadowDialog::getLatestDialog);
        // The dialog is closed on the error path too.
        waitFor(() -> !loading.isShowing());
    }
}
