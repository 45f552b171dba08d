package app.com.rebuzz.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog helpers that must not crash when a screen is already gone.
 */
public class DialogUtil {

    /**
     * Dismisses the dialog if it is showing and its window still belongs to a live activity.
     * Network callbacks can arrive after the screen has closed, when dismiss would throw.
     */
    public static void safeDismiss(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = findActivity(dialog.getContext());
        if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // The window was already detached from the window manager.
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
