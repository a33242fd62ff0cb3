// Stand-in for the Cardinal Mobile SDK (3-D Secure), which no registry here serves: only what CardinalManager calls.
package com.cardinalcommerce.cardinalmobilesdk.services;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalInitService {
    void onSetupCompleted(String reference);

    void onValidated(ValidateResponse response, String reference);
}
