/* Stand-in for the AMap search SDK 5.x StreetNumber (not available here): a plain stand-in (no
 * AMap servers); the street of an address, empty when unknown. */
package com.amap.api.services.geocoder;

public class StreetNumber {

    private String street = "";

    StreetNumber() {
    }

    public String getStreet() {
        return street;
    }

    void setStreet(String street) {
        this.street = street == null ? "" : street;
    }
}
