// Stand-in for the Cardinal Mobile SDK (3-D Secure), which no registry here serves: only what CardinalManager calls.
package com.cardinalcommerce.cardinalmobilesdk;

import android.app.Activity;
import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class Cardinal {
    private static final Cardinal INSTANCE = new Cardinal();
    private CardinalConfigurationParameters parameters;

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Sets up a session from the gateway's JWT: a new reference when it has three dot-separated parts.
     */
    public void init(String jwt, CardinalInitService service) {
        // Only the JWT's shape is checked and no server is contacted, unlike the real SDK.
        if (parameters != null && jwt != null && jwt.matches("[\\w-]+\\.[\\w-]+\\.[\\w-]*")) {
            service.onSetupCompleted(UUID.randomUUID().toString());
        } else {
            service.onValidated(new ValidateResponse(CardinalActionCode.ERROR, 1010, "Invalid JWT"), null);
        }
    }

    /**
     * Plays a cardholder who passes the challenge: answers a server JWT of the transaction id and payload.
     */
    public void cca_continue(String transactionId, String payload, Activity activity, CardinalValidateReceiver receiver) {
        if (payload == null || payload.isEmpty()) {
            receiver.onValidated(activity, new ValidateResponse(CardinalActionCode.ERROR, 1020, "Empty challenge payload"), null);
            return;
        }
        try {
            String claims = new JSONObject().put("transaction_id", transactionId).put("payload", payload).toString();
            // Unsigned (alg none) and with no challenge shown, unlike the real SDK.
            String jwt = encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".";
            receiver.onValidated(activity, new ValidateResponse(CardinalActionCode.SUCCESS, 0, ""), jwt);
        } catch (JSONException e) {
            receiver.onValidated(activity, new ValidateResponse(CardinalActionCode.ERROR, 1030, e.getMessage()), null);
        }
    }

    private static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
