package app.com.rebuzz.usermention;

/**
 * Receives the text typed after an "@" (without the "@") each time it changes.
 */
public interface QueryListener {
    void onQueryReceived(String query);
}
