/*
 * Lets the keyboard insert GIF, PNG, JPEG and WebP content into this text field.
 * onCreateInputConnection puts the accepted MIME types into the EditorInfo and wraps the platform
 * connection, so each commit from the keyboard runs the lambda below. The lambda only accepts
 * content when a listener was set beforehand through setKeyBoardInputCallbackListener, and it
 * refuses content whose read permission cannot be taken up.
 */
package app.com.rebuzz.controls;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Edit text that accepts GIFs and images sent from the keyboard (the commitContent API). Each one
 * is handed to the {@link KeyBoardInputCallbackListener} with, as its last argument, the
 * content's web address when the keyboard gives one, otherwise its content URI (readable once
 * the keyboard's read permission has been taken up here).
 */
public class ImageKeyboardEditText extends AppCompatEditText {

    /**
     * Keyboards offer only content whose type matches one of these.
     */
    private static final String[] CONTENT_MIME_TYPES = {"image/gif", "image/png", "image/jpeg", "image/webp"};

    /**
     * Null until a listener is set; while it is null every commit is refused.
     */
    private KeyBoardInputCallbackListener keyBoardInputCallbackListener;

    public interface KeyBoardInputCallbackListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts, String contentUrl);
    }

    public ImageKeyboardEditText(Context context) {
        super(context);
    }

    public ImageKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyBoardInputCallbackListener(KeyBoardInputCallbackListener listener) {
        keyBoardInputCallbackListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The platform connection can be null, for example when the view is not editable; then no
        // wrapper is built and no types are advertised.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        // The types go into the same outAttrs that the wrapper below receives.
        EditorInfoCompat.setContentMimeTypes(outAttrs, CONTENT_MIME_TYPES);
        return InputConnectionCompat.createWrapper(inputConnection, outAttrs,
                (inputContentInfo, flags, opts) -> {
                    // Returning false tells the keyboard the content was not taken.
                    if (keyBoardInputCallbackListener == null) {
                        return false;
                    }
                    // The read permission is requested only on API 25 and up, and only when the
                    // keyboard sets the grant flag. If the request throws, the content is refused
                    // rather than handed on unreadable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                            && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                        try {
                            inputContentInfo.requestPermission();
                        } catch (Exception e) {
                            return false;
                        }
                    }
                    // A keyboard that supplies a link URI, such as a GIF service page, gives that
                    // address; otherwise the content URI's string is passed.
                    String contentUrl = inputContentInfo.getLinkUri() != null
                            ? inputContentInfo.getLinkUri().toString()
                            : inputContentInfo.getContentUri().toString();
                    keyBoardInputCallbackListener.onCommitContent(inputContentInfo, flags, opts, contentUrl);
                    // True reports the content as consumed.
                    return true;
                });
    }
}
