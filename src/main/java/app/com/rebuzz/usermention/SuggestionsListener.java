package app.com.rebuzz.usermention;

/**
 * Told to hide the suggestion list when the caret leaves a mention query or a mention is chosen.
 */
public interface SuggestionsListener {
    void displaySuggestions(boolean display);
}
