/*
 * Answers a confirm dialog for muting or blocking a user. The dialog is dismissed on either
 * answer. Only a positive answer sends the captured user id, mode and reason through
 * Utility.muteORBlockApi, using the adapter's dataManager. A successful call posts a
 * refresh_block_mute_user event on the default EventBus so subscribers can reload; errors are
 * ignored.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Dialog;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import org.greenrobot.eventbus.EventBus;

class TrendingPostItemAdapter$52 implements Utility.DialogCallBack {
    final TrendingPostItemAdapter this$0;
    final Dialog val$dialog;
    final String val$mode;
    final String val$reason;
    final int val$user_id;

    TrendingPostItemAdapter$52(TrendingPostItemAdapter this$0, Dialog dialog, int userId, String mode, String reason) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
        this.val$user_id = userId;
        this.val$mode = mode;
        this.val$reason = reason;
    }

    @Override
    public void isClick(boolean isDone) {
        if (isDone) {
            // The dialog is dismissed before the request starts, so it closes without waiting for
            // the server.
            this.val$dialog.dismiss();
            Utility.muteORBlockApi(this.this$0.dataManager, this.val$user_id, this.val$mode, this.val$reason, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
                }

                @Override
                public void onError(String errorResponse) {
                }
            });
            return;
        }
        this.val$dialog.dismiss();
    }
}
