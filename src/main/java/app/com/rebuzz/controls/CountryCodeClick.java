package app.com.rebuzz.controls;

/**
 * A country picked in CountryCodeAdapter: its dialling code and its flag image address.
 */
public interface CountryCodeClick {
    void clickCountryCode(String mobileCode, String flagUri);
}
