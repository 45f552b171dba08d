package app.com.rebuzz.utility;

/**
 * Click on one search suggestion: SearchSuggestion hands the chosen text to its host.
 */
public interface AutoSuggestionClick {
    void onClickSugeestion(String suggestion);
}
