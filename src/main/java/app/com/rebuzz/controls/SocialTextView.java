/*
 * Turns plain strings into text with colored, clickable spans for hashtags, cashtags, mentions,
 * email addresses and URLs. The text, hint and append methods all pass their string through
 * createSocialMediaSpan. That method asks collectLinkItemsFromText to run one regex for each mode
 * enabled in the flags bit mask, then wraps each match in a TouchableSpan colored for its mode.
 * Flags, colors and the underline setting come from XML attributes in the constructor and must be
 * read before any text is converted. A click on a span sends its mode and matched text to the
 * single listener field that both setter pairs write.
 */
package app.com.rebuzz.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import app.com.rebuzz.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialTextView extends EllipsizingTextView {

    /**
     * The modes are distinct powers of two, so they can be OR-ed into the flags mask and each one
     * tested with a bitwise AND; for example HASHTAG | MENTION is 3.
     */
    public static final int HASHTAG = 1;
    public static final int CASHTAG = 4;
    public static final int MENTION = 2;
    public static final int EMAIL = 8;
    public static final int URL = 16;
    private static final String TAG = "SocialTextView";

    /**
     * Each pattern is compiled on first use by its getter below and then shared by every instance.
     */
    private static Pattern patternHashtag;
    private static Pattern patternMention;
    private static Pattern patternCashtag;

    private int hashtagColor;
    private int cashtagColor;
    private int mentionColor;
    private int emailColor;

    private int urlColor;
    private int selectedColor;
    private boolean underlineEnabled;

    /**
     * Bit mask of the enabled modes. The XML default of -1 has every bit set, so all five modes
     * are active unless linkModes is given; for example -1 & URL is 16, which equals URL.
     */
    private int flags;
    /**
     * The listener is read when a span is clicked, not when the span is built, so a listener set
     * after the text still gets clicks; while it is null, clicks do nothing.
     */
    private OnLinkClickListener linkClickListener;

    public interface OnLinkClickListener {
        void onLinkClicked(int mode, String matchedText);
    }

    public SocialTextView(Context context) {
        this(context, null);
    }

    public SocialTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setMovementMethod(AccurateMovementMethod.getInstance());

        // Attributes below are read by their R.styleable.SocialTextView_* indexes.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SocialTextView);
        flags = attributes.getInt(R.styleable.SocialTextView_linkModes, -1);

        hashtagColor = attributes.getColor(R.styleable.SocialTextView_hashtagColor, Color.RED);
        cashtagColor = attributes.getColor(R.styleable.SocialTextView_cashtagColor, Color.RED);
        mentionColor = attributes.getColor(R.styleable.SocialTextView_mentionColor, Color.RED);
        emailColor = attributes.getColor(R.styleable.SocialTextView_emailColor, Color.RED);
        urlColor = attributes.getColor(R.styleable.SocialTextView_urlColor, Color.RED);
        selectedColor = attributes.getColor(R.styleable.SocialTextView_selectedColor, Color.LTGRAY);
        underlineEnabled = attributes.getBoolean(R.styleable.SocialTextView_underlineEnabled, false);

        // Text and hint are converted only here, after flags and colors are read, because
        // createSocialMediaSpan uses them; converting earlier would see flags at 0 and find no
        // links.
        if (attributes.hasValue(R.styleable.SocialTextView_android_text)) {
            setLinkText(attributes.getString(R.styleable.SocialTextView_android_text));
        }

        if (attributes.hasValue(R.styleable.SocialTextView_android_hint)) {
            setLinkHint(attributes.getString(R.styleable.SocialTextView_android_hint));
        }
        attributes.recycle();
    }

    private static Pattern getCashtagPattern() {
        if (patternCashtag == null) {
            // The prefix group consumes one leading whitespace character, so the match and its
            // start include it: in "pay $abc" the match is " $abc", from 3 to 8. A lone "$" also
            // matches, because the trailing class allows zero characters.
            patternCashtag = Pattern.compile("(?:^|\\s|$)[$][\\p{L}0-9_]*");
        }
        return patternCashtag;
    }

    private static Pattern getHashtagPattern() {
        if (patternHashtag == null) {
            patternHashtag = Pattern.compile("(?:^|\\s|$)#[\\p{L}0-9_]*");
        }
        return patternHashtag;
    }

    private static Pattern getMentionPattern() {
        if (patternMention == null) {
            // A mention needs 3 to 16 letters, digits or dots after @, so "@ab" is not matched,
            // and a longer name is matched only up to its first 16 characters.
            patternMention = Pattern.compile("(?:^|\\s|$)@[A-Za-z0-9.]{3,16}");
        }
        return patternMention;
    }

    /**
     * Only the new string is scanned and its offsets start at 0, so a tag split across two
     * appended pieces is not found as one link.
     */
    public void appendLinkText(String text) {
        append(createSocialMediaSpan(text));
    }

    /**
     * Adds one item per match, in the order found, storing the match's start and end offsets into
     * the scanned string.
     */
    private void collectLinkItems(@LinkOptions int mode, Collection<LinkItem> receiver, Matcher matcher) {
        while (matcher.find()) {
            receiver.add(new LinkItem(matcher.group(), matcher.start(), matcher.end(), mode));
        }
    }

    /**
     * Each enabled mode scans the whole text on its own, so the same characters can be collected
     * by more than one mode.
     */
    private Set<LinkItem> collectLinkItemsFromText(String text) {
        Set<LinkItem> linkItems = new HashSet<>();

        if ((flags & HASHTAG) == HASHTAG) {
            collectLinkItems(HASHTAG, linkItems, getHashtagPattern().matcher(text));
        }

        if ((flags & CASHTAG) == CASHTAG) {
            collectLinkItems(CASHTAG, linkItems, getCashtagPattern().matcher(text));
        }

        if ((flags & MENTION) == MENTION) {
            collectLinkItems(MENTION, linkItems, getMentionPattern().matcher(text));
        }

        if ((flags & EMAIL) == EMAIL) {
            collectLinkItems(EMAIL, linkItems, android.util.Patterns.EMAIL_ADDRESS.matcher(text));
        }

        if ((flags & URL) == URL) {
            collectLinkItems(URL, linkItems, Patterns.WEB_URL.matcher(text));
        }

        return linkItems;
    }

    private SpannableString createSocialMediaSpan(final String spannedText) {
        Set<LinkItem> spans = collectLinkItemsFromText(spannedText);
        SpannableString spannableString = new SpannableString(spannedText);

        for (final LinkItem item : spans) {
            // Color, selected color and underline are fixed when the span is built, so later
            // changes to these fields do not restyle text already set. Each span covers start
            // inclusive to end exclusive.
            spannableString.setSpan(new TouchableSpan(getColorByMode(item.mode), selectedColor, underlineEnabled) {
                @Override
                public void onClick(View view) {
                    if (linkClickListener != null) {
                        if (!(item.matched == null || item.matched.equals(""))) {
                            linkClickListener.onLinkClicked(item.mode, item.matched);
                        }
                    }
                }
            }, item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Maps one mode to its color. A combined value such as 3, or any other value, throws; the
     * items built here each carry exactly one mode constant.
     */
    private int getColorByMode(@LinkOptions int mode) {
        switch (mode) {
            case HASHTAG:
                return hashtagColor;
            case MENTION:
                return mentionColor;
            case EMAIL:
                return emailColor;
            case CASHTAG:
                return cashtagColor;
            case URL:
                return urlColor;
            default:
                throw new IllegalArgumentException("Invalid mode!");
        }
    }

    /**
     * Both getters return the same field, and both setter pairs write it, so the last call to
     * either setter wins.
     */
    public OnLinkClickListener getOnClickListener() {
        return linkClickListener;
    }

    public OnLinkClickListener getOnLinkClickListener() {
        return linkClickListener;
    }

    //we override this function in order to disable the default android's behaviour
    @Override
    public void setHighlightColor(@ColorInt int color) {
        // Any requested color is ignored and 0, a fully transparent color, is passed, so the view
        // draws no selection highlight of its own.
        super.setHighlightColor(0);
    }

    public void setLinkHint(String mentionHint) {
        setHint(createSocialMediaSpan(mentionHint));
    }

    public void setLinkText(String mentionText) {
        setText(createSocialMediaSpan(mentionText));
    }

    /**
     * This overloads View.setOnClickListener by parameter type rather than overriding it, so a
     * View.OnClickListener passed to the view still goes to the parent method.
     */
    public void setOnClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
    public @interface LinkOptions {
    }

    /**
     * Holds one match. It does not override equals or hashCode, so the HashSet keeps every item,
     * even two with the same range.
     */
    private final class LinkItem {
        private final int end;
        private final String matched;
        private final int mode;
        private final int start;

        private LinkItem(String matched, int start, int end, int mode) {
            this.matched = matched;
            this.start = start;
            this.end = end;
            this.mode = mode;
        }
    }
}
