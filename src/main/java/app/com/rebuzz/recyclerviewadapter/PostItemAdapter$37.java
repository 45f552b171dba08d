/*
 * Answers the confirm dialog for muting or blocking a user. OK dismisses the dialog and sends the
 * request with the stored position, user id and action. On success it posts a
 * "refresh_block_mute_user" event so subscribers reload. Cancel only dismisses the dialog.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Dialog;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import org.greenrobot.eventbus.EventBus;

class PostItemAdapter$37 implements Utility.DialogCallBack {
    final PostItemAdapter this$0;
    final String val$action;
    final Dialog val$dialog;
    final int val$position;
    final String val$userId;

    PostItemAdapter$37(PostItemAdapter this$0, Dialog dialog, int i, String str, String str2) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
        this.val$position = i;
        this.val$userId = str;
        this.val$action = str2;
    }

    @Override
    public void isClick(boolean isOk) {
        if (isOk) {
            this.val$dialog.dismiss();
            // Errors from this request are ignored: no event is posted and nothing is shown.
            Utility.muteORBlockApi(this.this$0.dataManager, this.val$position, this.val$userId, this.val$action, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main apiRespose) {
                    EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
                }

                @Override
                public void onError(String errMsg) {
                }
            });
            // Returning here keeps the dismiss below from running a second time.
            return;
        }
        this.val$dialog.dismiss();
    }
}
