/*
 * Describes one country choice (name, code, dialling code and icon) bound by Gson from snake_case
 * keys, with each getter sitting next to its field.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike its neighbours it is not Serializable, so writing it through ObjectOutputStream throws
 * NotSerializableException.
 */
public class AllCountry {
    /**
     * All four fields are strings with no default, so each is null when its key is missing.
     */
    @Expose
    @SerializedName("country_icon")
    private String countryIcon;
    public String getCountryIcon() {
        return countryIcon;
    }

    @Expose
    @SerializedName("mobile_code")
    private String mobileCode;

    public String getMobileCode() {
        return mobileCode;
    }

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    @Expose
    @SerializedName("country_name")
    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
