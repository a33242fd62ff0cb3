// Stand-in for the Cardinal Mobile SDK (3-D Secure), which no registry here serves: only what CardinalManager calls.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;

import org.json.JSONArray;

public class CardinalConfigurationParameters {
    private CardinalEnvironment environment;
    private JSONArray renderType;
    private CardinalUiType uiType;

    public void setEnvironment(CardinalEnvironment environment) {
        this.environment = environment;
    }

    public void setRenderType(JSONArray renderType) {
        this.renderType = renderType;
    }

    public void setUiType(CardinalUiType uiType) {
        this.uiType = uiType;
    }
}
