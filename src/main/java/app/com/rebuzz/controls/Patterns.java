package app.com.rebuzz.controls;

import java.util.regex.Pattern;

/** Link patterns of SocialTextView: a web address starts with a scheme or "www.". */
final class Patterns {

    static final Pattern WEB_URL = Pattern.compile("(?i)\\b(?:https?://|www\\.)[^\\s<>\"]+[^\\s<>\".,;:!?)]");

    private Patterns() {
    }
}
