/*
 * Lazily loads country, state and format tables from classpath JSON resources and serves them as
 * maps keyed by country code. The first call to any accessor triggers loading. States and formats
 * are kept as untyped nested objects and converted to string maps on each lookup.
 */
package com.norsalix.sdk.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Locations {
    private static ObjectMapper mapper = new ObjectMapper();
    private static Map<String, String> countriesRepository;
    private static Map<String, Object> statesRepository;
    private static Map<String, Object> formatsRepository;

    private Locations() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Synchronized, so concurrent first callers load the files only once; countriesRepository
     * being null is the sole signal that loading is still needed.
     */
    private static synchronized void checkRepository() {
        if (countriesRepository == null) {
            try {
                InputStream countriesFile = Locations
                        .class.getClassLoader()
                        .getResourceAsStream("countries.json");

                InputStream statesFile = Locations
                        .class.getClassLoader()
                        .getResourceAsStream("states.json");

                InputStream formatsFile = Locations
                        .class.getClassLoader()
                        .getResourceAsStream("formats.json");

                countriesRepository = mapper.readValue(countriesFile, new TypeReference<HashMap<String, String>>(){});
                statesRepository = mapper.readValue(statesFile, new TypeReference<HashMap<String, Object>>(){});
                formatsRepository = mapper.readValue(formatsFile, new TypeReference<HashMap<String, Object>>(){});
            } catch (Exception e) {
                // A read failure is only printed, leaving any repository not yet read unset.
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> countriesList() {
        checkRepository();
        // Returns the loaded map itself, not a copy.
        return countriesRepository;
    }

    public static Map<String, String> statesList(String countryCode) {
        checkRepository();

        Object data = statesRepository.get(countryCode);
        // Each country's entry is a nested JSON object; convertValue turns it into a new string
        // map.
        return mapper.convertValue(data, new TypeReference<HashMap<String, String>>(){});
    }

    public static Map<String, String> formatsList(String countryCode) {
        checkRepository();

        Object data = formatsRepository.get(countryCode);
        return mapper.convertValue(data, new TypeReference<HashMap<String, String>>(){});
    }
}
