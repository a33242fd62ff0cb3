/*
 * Default request payload naming the caller, SDK version, language and environment; env stays null
 * until something sets it.
 */
package com.norsalix.sdk.base;

import java.util.Locale;

public class RequestBehaviour
{
    public String from, sdk_version, lang, env;

    /**
     * Build a basic request from defaults.
     */
    public RequestBehaviour () {
        lang = Locale.getDefault().getLanguage();

        from = "sdk-java";
        // Any other default language, e.g. "fr", falls back to "es".
        if (!lang.equals("es") && !lang.equals("en")) {
            lang = "es";
        }
        sdk_version = "2.2.2";
    }

    public String toJson () {
        return Helpers.objectToJson(this);
    }
}
