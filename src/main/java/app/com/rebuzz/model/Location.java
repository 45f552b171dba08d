/*
 * Gson model of the location the server reports for the device, filled from the JSON keys named in
 * the annotations. The class has getters only, so values come from deserialisation alone, and a
 * field stays null when its key is absent from the JSON.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the server places the device (load-preferences "location"); SplashActivity copies each
 * value into the preferences.
 */
public class Location {

    @SerializedName("iso_code")
    @Expose
    private String isoCode;

    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;

    @SerializedName("country_icon")
    @Expose
    private String country_icon;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("postal_code")
    @Expose
    private String postalCode;

    /**
     * Boxed Double, so a missing coordinate stays null rather than 0.0; a caller must check for
     * null before unboxing.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lon")
    @Expose
    private Double lon;

    @SerializedName("currency")
    @Expose
    private String currency;

    public String getIsoCode() {
        return isoCode;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getCountry_icon() {
        return country_icon;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getCurrency() {
        return currency;
    }
}
