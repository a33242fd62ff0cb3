/*
 * Runs a request off the caller's thread and hands the result to callbacks, with an optional
 * loading dialog. Callers chain withLoading, then and thenCatch before start, since start's worker
 * reads those fields when it runs. Each call to start creates its own single-thread executor. The
 * callbacks run on that worker thread, not the UI thread.
 */
package com.norsalix.sdk.mobile.base;

import android.app.Activity;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.mobile.contracts.Catchable;
import com.norsalix.sdk.mobile.contracts.Requestable;
import com.norsalix.sdk.mobile.contracts.Thennable;
import com.norsalix.sdk.mobile.libraries.PixelPayLoading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncResponse {

    /**
     * Boxed flag; start compares it through Boolean.TRUE.equals, so a null value counts as false.
     */
    protected Boolean show_loading = false;
    protected Requestable requestable;
    protected Activity current_activity;

    protected PixelPayLoading loading;

    protected Catchable catchable;
    protected Thennable thennable;

    public AsyncResponse(Requestable requestable, Activity current_activity) {
        this.requestable = requestable;
        this.current_activity = current_activity;
        // Created eagerly so hideDialog can be called on every path, even when the dialog was
        // never shown.
        this.loading = new PixelPayLoading(current_activity);
    }

    public AsyncResponse withLoading() {
        this.show_loading = true;
        return this;
    }

    public AsyncResponse then(Thennable action) {
        this.thennable = action;
        return this;
    }

    public AsyncResponse thenCatch(Catchable action) {
        this.catchable = action;
        return this;
    }

    public void start() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            public void run() {
                try {
                    if (Boolean.TRUE.equals(show_loading)) {
                        loading.showDialog();
                    }

                    // The request is sent only when a then callback is set; without one, start
                    // just hides the dialog.
                    if (thennable != null) {
                        final Response response = requestable.toRequest();
                        thennable.toThen(response);
                    }

                    loading.hideDialog();
                } catch (Exception exception) {
                    if (catchable != null) {
                        catchable.toCatch(exception);
                    }
                    exception.printStackTrace();
                    loading.hideDialog();
                }
            }
        });
        // shutdown lets the already queued task finish and then lets the worker thread end.
        executor.shutdown();
    }
}
