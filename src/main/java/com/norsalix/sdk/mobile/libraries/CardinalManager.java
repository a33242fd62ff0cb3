/*
 * Extends the asynchronous request runner with a card authentication step done through the
 * Cardinal mobile SDK. start sends the request. A PayloadResponse of type songbird triggers SDK
 * setup and init, and any other response goes straight to the then callback. When init completes,
 * a lookup is sent through CardinalAuthentication. Depending on its action, the payment is retried
 * at once, or the SDK first shows a challenge whose result is posted back with a continue request.
 * Each ending branch hands either a retried transaction's response to the then callback or an
 * exception to the catch callback (when set), and hides the loading dialog.
 */
package com.norsalix.sdk.mobile.libraries;

import android.app.Activity;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.exceptions.InvalidTransactionTypeException;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.mobile.contracts.Requestable;
import com.norsalix.sdk.mobile.requests.LookupContinueTransaction;
import com.norsalix.sdk.mobile.requests.LookupTransaction;
import com.norsalix.sdk.mobile.services.CardinalAuthentication;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.resources.Environment;
import com.norsalix.sdk.responses.PayloadResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class CardinalManager extends AsyncResponse {

    /**
     * Static, so one SDK handle is shared by every instance; start assigns it from
     * Cardinal.getInstance before the session setup and init calls that read it.
     */
    protected static Cardinal client;
    /**
     * Created only on the songbird path in start, so it stays null until then.
     */
    public CardinalAuthentication service;
    /**
     * Source of the lookup's details; it also receives the authentication identifier and is what
     * the retry resends.
     */
    public PaymentTransaction transaction;

    protected Settings settings;

    public CardinalManager(
        Requestable requestable,
        Settings settings,
        Activity activity,
        PaymentTransaction txn
    ) {
        super(requestable, activity);
        transaction = txn;
        this.settings = settings;
    }

    /**
     * Sandbox and staging settings both map to the SDK's staging environment; anything else,
     * including a null environment, uses production.
     */
    private void setupCardinalSession(Settings settings) {
        CardinalConfigurationParameters params = new CardinalConfigurationParameters();

        CardinalEnvironment env = CardinalEnvironment.PRODUCTION;
        if (Environment.SANDBOX.equals(settings.environment) || Environment.STAGING.equals(settings.environment)) {
            env = CardinalEnvironment.STAGING;
        }
        params.setEnvironment(env);

        // Enables the five challenge render types below and sets the UI type to BOTH.
        JSONArray ui_types = new JSONArray();
        ui_types.put(CardinalRenderType.OTP);
        ui_types.put(CardinalRenderType.SINGLE_SELECT);
        ui_types.put(CardinalRenderType.MULTI_SELECT);
        ui_types.put(CardinalRenderType.OOB);
        ui_types.put(CardinalRenderType.HTML);
        params.setRenderType(ui_types);
        params.setUiType(CardinalUiType.BOTH);

        client.configure(current_activity.getApplicationContext(), params);
    }

    /**
     * Passes the server payload to the SDK. Setup completion continues the flow with a lookup,
     * while onValidated at this stage reports a setup failure.
     */
    private void startCardinalTransaction(String payload) {
        client.init(payload, new CardinalInitService() {
            @Override
            public void onSetupCompleted(String reference) {
                LookupTransaction lookup = new LookupTransaction();
                lookup.fromPaymentTransaction(transaction);
                // The lookup carries the transaction's details plus the reference that SDK setup
                // produced.
                lookup.reference = reference;

                try {
                    Response response = service.authenticationLookup(lookup);
                    validationLookupResponse(response);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (catchable != null) {
                        catchable.toCatch(exception);
                    }
                    loading.hideDialog();
                }
            }

            @Override
            public void onValidated(ValidateResponse response, String reference) {
                if (catchable != null) {
                    String setup_error = (
                        "Cardinal initial setup error. " +
                        response.getErrorDescription() +
                        " (" + response.getErrorNumber() + ")"
                    );

                    catchable.toCatch(new Exception(setup_error));
                }
                // The dialog is hidden even when no catch callback is set.
                loading.hideDialog();
            }
        });
    }

    /**
     * Decides the next step from the lookup result. A failure is reported, a success without a
     * continue action retries the payment now, and a continue action first runs the SDK challenge.
     */
    private void validationLookupResponse(Response response) throws
        InvalidCredentialsException, InvalidTransactionTypeException {
        if (!response.success) {
            if (catchable != null) {
                catchable.toCatch(new Exception(response.message));
            }
            loading.hideDialog();

        } else {
            // If getData returns null, String.valueOf yields the text "null" instead of a null
            // reference.
            String stringified_identifier = String.valueOf(response.getData("identifier"));
            // Stored on the transaction before any retry so the resent payment carries it.
            transaction.authentication_identifier = stringified_identifier;

            // A null action is treated like any non-continue action, so no challenge is run.
            if (response.action == null || !response.action.equals("continue")) {
                sendPaymentTransactionWithAuthenticationResults();

            } else {
                String stringified_continue_token = String.valueOf(response.getData("continue_payload"));
                String stringified_transaction_id = String.valueOf(response.getData("transaction_id"));

                // cca_continue presents the challenge using the transaction id and continue
                // payload from the lookup; its callback receives the SDK's validation result and a
                // string payload.
                client.cca_continue(stringified_transaction_id, stringified_continue_token, current_activity, (context, validateResponse, continue_response) -> {
                    try {
                        // A null or empty payload means there is nothing to send back; a NOACTION
                        // code still counts as success and goes straight to the retry.
                        if (continue_response == null || continue_response.isEmpty()) {
                            if (validateResponse.getActionCode() == CardinalActionCode.NOACTION) {
                                sendPaymentTransactionWithAuthenticationResults();

                            } else {
                                if (catchable != null) {
                                    Exception error_to_show;

                                    String error_suffix = validateResponse.getErrorDescription();
                                    error_suffix += " (" + validateResponse.getErrorNumber() + ")";

                                    // A user cancel gets its own message with the error number;
                                    // other codes use the SDK's description and number, e.g.
                                    // description "Timeout" with number 1000 gives "Timeout
                                    // (1000)".
                                    if (validateResponse.getActionCode() == CardinalActionCode.CANCEL) {
                                        error_to_show = new Exception("Authentication process canceled by user (" + validateResponse.getErrorNumber() + ")");
                                    } else {
                                        error_to_show = new Exception(error_suffix);
                                    }
                                    catchable.toCatch(error_to_show);
                                }
                                loading.hideDialog();
                            }

                        } else {
                            // A non-empty payload is posted back with the lookup's identifier, and
                            // the payment is retried only if that continue request succeeds.
                            LookupContinueTransaction lookup = new LookupContinueTransaction();
                            lookup.identifier = stringified_identifier;
                            lookup.payload = continue_response;

                            Response continue_result = service.authenticationContinue(lookup);
                            if (!continue_result.success) {
                                if (catchable != null) {
                                    catchable.toCatch(new Exception(continue_result.message));
                                }
                                loading.hideDialog();
                            } else {
                                sendPaymentTransactionWithAuthenticationResults();
                            }
                        }

                    } catch (Exception exception) {
                        exception.printStackTrace();
                        if (catchable != null) {
                            catchable.toCatch(exception);
                        }
                        loading.hideDialog();
                    }
                });
            }
        }
    }

    /**
     * Resends the transaction, now holding the authentication identifier, and hands the result to
     * the then callback. thennable is set here because start enters the songbird path only when it
     * is. The caller's catch handles anything retryTransaction throws.
     */
    private void sendPaymentTransactionWithAuthenticationResults() throws
        InvalidTransactionTypeException, InvalidCredentialsException {
        thennable.toThen(service.retryTransaction(transaction));
        loading.hideDialog();
    }

    /**
     * Same shape as the base start, but a songbird PayloadResponse diverts into the Cardinal flow
     * instead of calling the then callback.
     */
    @Override
    public void start() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            public void run() {
                try {
                    if (show_loading) {
                        loading.showDialog();
                    }

                    if (thennable != null) {
                        Response response = requestable.toRequest();

                        if (response instanceof PayloadResponse) {
                            String stringified_transaction_type = String.valueOf(response.getData("transaction_type"));
                            String stringified_payload = String.valueOf(response.getData("payload"));

                            // On this path the loading dialog stays up; the Cardinal callbacks
                            // hide it when the flow ends.
                            if (stringified_transaction_type.equals("songbird")) {
                                // client must be assigned before the two calls that use it, and
                                // service before init's setup callback sends the lookup.
                                service = new CardinalAuthentication(settings, current_activity);
                                client = Cardinal.getInstance();
                                setupCardinalSession(settings);
                                startCardinalTransaction(stringified_payload);

                            } else {
                                thennable.toThen(response);
                                loading.hideDialog();
                            }

                        } else {
                            thennable.toThen(response);
                            loading.hideDialog();
                        }
                    } else {
                        // Without a then callback no request is sent and only the dialog is
                        // hidden.
                        loading.hideDialog();
                    }
                } catch (Exception exception) {
                    // Errors inside the SDK callbacks are handled by those callbacks' own catch
                    // blocks rather than here.
                    if (catchable != null) {
                        catchable.toCatch(exception);
                    }
                    loading.hideDialog();
                }
            }
        });
        executor.shutdown();
    }
}
