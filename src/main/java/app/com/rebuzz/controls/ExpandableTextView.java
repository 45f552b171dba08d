package app.com.rebuzz.controls;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.model.Link;

/**
 * Text view for comments and replies. A text longer than {@link #COLLAPSED_LINES} lines is shown
 * cut to that many lines and ending in a "more" link that shows the whole text. Given the
 * comment's links, every mentioned account name in the text opens that account's profile; given
 * a click listener, a tap on the text outside the links calls it.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private static final String ELLIPSIS = "\u2026 ";
    private static final String MORE = "more";

    // Assigned from setText, which TextView's constructor already calls: no initialisers here, or
    // they would overwrite the constructor's values.
    private CharSequence fullText;
    private boolean expanded;
    private boolean collapseChecked;
    private boolean settingInternally;
    private boolean linkClicked;
    private View.OnClickListener textClickListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text with each account named in {@code links} (by its user name, with or without
     * a leading '@') made a link to that account's profile.
     */
    public void setText(CharSequence text, List<Link> links) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        if (links != null) {
            for (Link link : links) {
                String userName = link.getUserName();
                if (userName == null || userName.isEmpty() || link.getUserId() == null) {
                    continue;
                }
                int from = 0;
                int index;
                while ((index = plain.indexOf(userName, from)) >= 0) {
                    int start = index > 0 && plain.charAt(index - 1) == '@' ? index - 1 : index;
                    spannable.setSpan(new MentionSpan(link.getUserId()), start, index + userName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = index + userName.length();
                }
            }
        }
        textClickListener = null;
        setText(spannable);
    }

    /**
     * Shows the text; a tap on it (outside its links) calls {@code listener}.
     */
    public void setText(CharSequence text, View.OnClickListener listener) {
        setText(text);
        textClickListener = listener;
        super.setOnClickListener(listener == null ? null : v -> {
            // A link's click runs before the view's own click (which is posted), so a tap on a
            // link does not also count as a tap on the text.
            if (linkClicked) {
                linkClicked = false;
                return;
            }
            if (textClickListener != null) {
                textClickListener.onClick(v);
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingInternally) {
            fullText = text;
            expanded = false;
            collapseChecked = false;
        }
        super.setText(text, type);
        if (!settingInternally) {
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
                setMovementMethod(AccurateMovementMethod.getInstance());
            }
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded || collapseChecked || fullText == null) {
            return;
        }
        collapseChecked = true;
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // Cut at the end of the last shown line, then step back until the ellipsis and "more" fit
        // on that line.
        int cut = layout.getLineVisibleEnd(COLLAPSED_LINES - 1);
        int step = ELLIPSIS.length() + MORE.length();
        do {
            cut = Math.max(0, cut - step);
            showInternally(collapsed(cut));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            layout = getLayout();
        } while (cut > 0 && layout != null && layout.getLineCount() > COLLAPSED_LINES);
    }

    private CharSequence collapsed(int cut) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText, 0, cut);
        builder.append(ELLIPSIS);
        int start = builder.length();
        builder.append(MORE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                linkClicked = textClickListener != null;
                expanded = true;
                showInternally(fullText);
                requestLayout();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void showInternally(CharSequence text) {
        settingInternally = true;
        try {
            setText(text, BufferType.SPANNABLE);
        } finally {
            settingInternally = false;
        }
        setMovementMethod(AccurateMovementMethod.getInstance());
    }

    /**
     * A mentioned account: opens its profile.
     */
    private class MentionSpan extends ClickableSpan {
        private final int userId;

        MentionSpan(int userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(@NonNull View widget) {
            linkClicked = textClickListener != null;
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("user_id", userId);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
