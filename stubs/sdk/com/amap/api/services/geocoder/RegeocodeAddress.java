/* Stand-in for the AMap search SDK 5.x RegeocodeAddress (not available here): a plain stand-in (no
 * AMap servers); the parts of a reverse-geocoded address, each empty when unknown. */
package com.amap.api.services.geocoder;

/**
 * Keeps the parts of a reverse-geocoded address. The setters can only be called from inside the
 * package, and they store null as an empty string, so no getter here returns null.
 */
public class RegeocodeAddress {

    private String formatAddress = "";
    private String province = "";
    private String city = "";
    private String township = "";
    private String neighborhood = "";
    private final StreetNumber streetNumber = new StreetNumber();

    RegeocodeAddress() {
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    void setFormatAddress(String formatAddress) {
        this.formatAddress = orEmpty(formatAddress);
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = orEmpty(province);
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = orEmpty(city);
    }

    public String getTownship() {
        return township;
    }

    void setTownship(String township) {
        this.township = orEmpty(township);
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    void setNeighborhood(String neighborhood) {
        this.neighborhood = orEmpty(neighborhood);
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
