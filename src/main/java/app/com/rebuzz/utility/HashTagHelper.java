/*
 * Colours hashtags in one TextView at a time. handle moves a single TextWatcher onto the given
 * view and makes sure its text is Spannable. After every change, colorTags strips this helper's
 * old spans and scans the whole text again for '#' runs.
 */
package app.com.rebuzz.utility;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Colours every #hashtag in a TextView or EditText, and keeps colouring while the user types.
 * A tag is '#' followed by letters, digits and the extra characters given to the Creator.
 */
public final class HashTagHelper {

    /** Told about a tap on a tag; the app always passes null. */
    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Creator {
        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener, char[] additionalHashTagChars) {
            return new HashTagHelper(color, listener, additionalHashTagChars);
        }
    }

    private final int hashTagColor;
    private final OnHashTagClickListener listener;
    private final Set<Character> additionalChars = new HashSet<>();
    private TextView textView;

    /**
     * Every edit rescans the full text, so the colouring follows edits anywhere, not just at the
     * caret.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            colorTags(s);
        }
    };

    private HashTagHelper(int color, OnHashTagClickListener listener, char[] additionalHashTagChars) {
        this.hashTagColor = color;
        this.listener = listener;
        if (additionalHashTagChars != null) {
            for (char c : additionalHashTagChars) {
                additionalChars.add(c);
            }
        }
    }

    public void handle(TextView view) {
        // Detaching from the previous view keeps one helper bound to one view; a later edit there
        // is no longer coloured.
        if (textView != null) {
            textView.removeTextChangedListener(textWatcher);
        }
        textView = view;
        textView.addTextChangedListener(textWatcher);
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            colorTags((Spannable) text);
        } else {
            // Spans can only be set on a Spannable, so plain text is set again as a spannable
            // buffer, and getText then returns that buffer.
            textView.setText(text, TextView.BufferType.SPANNABLE);
            colorTags((Spannable) textView.getText());
        }
    }

    private void colorTags(Spannable text) {
        // Only TagSpan instances are removed, so other spans on the text stay, and a tag that was
        // edited away loses its colour.
        for (TagSpan span : text.getSpans(0, text.length(), TagSpan.class)) {
            text.removeSpan(span);
        }
        // Example with '_' as an extra character: in "hi #a_b #", the '#' at 3 extends end to 7
        // and "#a_b" gets coloured; the last '#' has end = i + 1, so it is left plain.
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '#') {
                int end = i + 1;
                while (end < text.length() && isTagChar(text.charAt(end))) {
                    end++;
                }
                if (end > i + 1) {
                    text.setSpan(new TagSpan(hashTagColor), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The scan skips past the tag. A '#' counts as a tag character only if it was
                // passed in as an extra, in which case "#a#b" is one tag; otherwise "##x" colours
                // only "#x".
                i = end;
            } else {
                i++;
            }
        }
    }

    private boolean isTagChar(char c) {
        // Character.isLetterOrDigit accepts Unicode letters and digits, not just ASCII; characters
        // such as '_' count only when passed to the Creator.
        return Character.isLetterOrDigit(c) || additionalChars.contains(c);
    }

    /** Own span type, so only the spans this helper added are removed on each pass. */
    private static class TagSpan extends ForegroundColorSpan {
        TagSpan(int color) {
            super(color);
        }
    }
}
