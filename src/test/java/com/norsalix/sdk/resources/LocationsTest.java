/*
 * Checks the static lookups in Locations: country names by ISO code, states by subdivision code,
 * and phone and zip formats per country. An unknown country gives null.
 */
package com.norsalix.sdk.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocationsTest {

    @Test
    public void countriesStatesAndFormats() {
        assertEquals("Honduras", Locations.countriesList().get("HN"));
        assertEquals("Francisco Morazán", Locations.statesList("HN").get("HN-FM"));
        assertEquals("+504", Locations.formatsList("HN").get("phone_code"));
        assertEquals("#####", Locations.formatsList("HN").get("zip_format"));

        assertNull(Locations.countriesList().get("XX"));
        // Unknown codes give null maps, not empty ones.
        assertNull(Locations.statesList("XX"));
        assertNull(Locations.formatsList("XX"));
    }
}
