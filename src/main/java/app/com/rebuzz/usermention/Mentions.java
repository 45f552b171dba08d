package app.com.rebuzz.usermention;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Watches an edit field for "@" mentions. While the caret ends a word that starts with "@", the
 * text after the "@" goes to the QueryListener; otherwise the SuggestionsListener is told to hide
 * the list. Chosen mentions replace the typed "@query", are coloured, and follow later edits: an
 * edit inside a mention's text drops that mention.
 */
public class Mentions {
    /** Longest query looked for, one more than the longest user name. */
    private static final int MAX_QUERY_LENGTH = 17;

    private final Context context;
    private final EditText editText;
    private SuggestionsListener suggestionsListener;
    private QueryListener queryListener;
    private final List<Mention> mentions = new ArrayList<>();
    private final Map<Mention, Object> spans = new IdentityHashMap<>();
    private final List<Object> staleSpans = new ArrayList<>();
    private String currentQuery;
    private boolean inserting;

    private Mentions(Builder builder) {
        context = builder.context;
        editText = builder.editText;
        suggestionsListener = builder.suggestionsListener;
        queryListener = builder.queryListener;
        editText.addTextChangedListener(new MentionWatcher());
        MentionsLoaderUtils.register(this);
    }

    public static class Builder {
        private final Context context;
        private final EditText editText;
        private SuggestionsListener suggestionsListener;
        private QueryListener queryListener;

        public Builder(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        public Builder suggestionsListener(SuggestionsListener suggestionsListener) {
            this.suggestionsListener = suggestionsListener;
            return this;
        }

        public Builder queryListener(QueryListener queryListener) {
            this.queryListener = queryListener;
            return this;
        }

        public Mentions build() {
            return new Mentions(this);
        }
    }

    /**
     * Replaces the "@query" before the caret (or inserts at the caret when there is none) with the
     * mention's name and a space, and records where it went.
     */
    public void insertMention(Mention mention) {
        String name = mention.getMentionName();
        if (name == null || name.equals("")) {
            return;
        }
        Editable text = editText.getText();
        int cursor = Selection.getSelectionEnd(text);
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int at = findQueryStart(text, cursor);
        int start = at >= 0 ? at : cursor;

        inserting = true;
        try {
            text.replace(start, cursor, name + " ");
        } finally {
            inserting = false;
        }
        mention.setMentionOffset(start);
        mention.setMentionLength(name.length());
        track(text, mention);
        editText.setSelection(Math.min(start + name.length() + 1, text.length()));

        currentQuery = null;
        if (suggestionsListener != null) {
            suggestionsListener.displaySuggestions(false);
        }
    }

    /**
     * Adds mentions already present in the text (for example when editing a saved comment). One
     * that lies outside the text, does not match the text at its place, or overlaps a mention
     * already held is skipped.
     */
    public void addMentions(List<Mention> list) {
        Editable text = editText.getText();
        for (Mention mention : list) {
            String name = mention.getMentionName();
            int start = mention.getMentionOffset();
            int end = start + mention.getMentionLength();
            if (name == null || start < 0 || end > text.length() || end <= start) {
                continue;
            }
            if (!text.toString().regionMatches(start, name, 0, Math.min(name.length(), end - start))
                    || overlapsHeld(start, end)) {
                continue;
            }
            track(text, mention);
        }
    }

    /**
     * The mentions still in the text, in text order.
     */
    public List<Mentionable> getInsertedMentions() {
        List<Mention> sorted = new ArrayList<>(mentions);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getMentionOffset(), b.getMentionOffset()));
        return new ArrayList<Mentionable>(sorted);
    }

    /**
     * Called by MentionsLoaderUtils when the server answered a query. Only the query still being
     * typed in an attached field is acted on.
     */
    void onUsersLoaded(String query, List<User> users) {
        if (currentQuery == null || !editText.isAttachedToWindow()
                || !currentQuery.toLowerCase(Locale.US).equals(query)) {
            return;
        }
        if (users.isEmpty()) {
            if (suggestionsListener != null) {
                suggestionsListener.displaySuggestions(false);
            }
        } else if (queryListener != null) {
            queryListener.onQueryReceived(currentQuery);
        }
    }

    private void track(Editable text, Mention mention) {
        mentions.add(mention);
        Object span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));
        text.setSpan(span, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.put(mention, span);
    }

    private boolean overlapsHeld(int start, int end) {
        for (Mention held : mentions) {
            int heldStart = held.getMentionOffset();
            if (start < heldStart + held.getMentionLength() && end > heldStart) {
                return true;
            }
        }
        return false;
    }

    private boolean insideMention(int index) {
        for (Mention held : mentions) {
            if (index >= held.getMentionOffset() && index < held.getMentionOffset() + held.getMentionLength()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the "@" that starts the word ending at cursor, or -1. The "@" must begin the text
     * or follow whitespace, and must not belong to a mention already placed.
     */
    private int findQueryStart(CharSequence text, int cursor) {
        int stop = Math.max(0, cursor - MAX_QUERY_LENGTH - 1);
        for (int i = cursor - 1; i >= stop; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                boolean wordStart = i == 0 || Character.isWhitespace(text.charAt(i - 1));
                return wordStart && !insideMention(i) ? i : -1;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
        }
        return -1;
    }

    private class MentionWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int end = start + count;
            for (Mention held : new ArrayList<>(mentions)) {
                int heldStart = held.getMentionOffset();
                int heldEnd = heldStart + held.getMentionLength();
                boolean broken = count == 0
                        ? start > heldStart && start < heldEnd
                        : start < heldEnd && end > heldStart;
                if (broken) {
                    mentions.remove(held);
                    Object span = spans.remove(held);
                    if (span != null) {
                        staleSpans.add(span);
                    }
                } else if (end <= heldStart) {
                    held.setMentionOffset(heldStart + after - count);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (Object span : staleSpans) {
                s.removeSpan(span);
            }
            staleSpans.clear();
            if (inserting) {
                return;
            }
            int cursor = Selection.getSelectionEnd(s);
            if (cursor < 0 || cursor > s.length()) {
                cursor = s.length();
            }
            int at = findQueryStart(s, cursor);
            if (at >= 0 && cursor > at + 1) {
                currentQuery = s.subSequence(at + 1, cursor).toString();
                if (queryListener != null) {
                    queryListener.onQueryReceived(currentQuery);
                }
                return;
            }
            currentQuery = null;
            if (suggestionsListener != null) {
                suggestionsListener.displaySuggestions(false);
            }
        }
    }
}
