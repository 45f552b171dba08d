/*
 * Answers the confirmation dialog for muting or blocking a user from PostDetailActivity. A yes
 * closes the dialog and sends the request with the captured user id, action and name through the
 * activity's dataManager. When that request succeeds, a refresh_block_mute_user event is posted on
 * the default EventBus for its subscribers. A no only closes the dialog, so the dialog is
 * dismissed on both paths.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import android.app.Dialog;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import org.greenrobot.eventbus.EventBus;

class PostDetailActivity$27
implements Utility.DialogCallBack {
    final PostDetailActivity this$0;
    final String val$action;
    final Dialog val$dialog;
    final int val$userId;
    final String val$userName;

    PostDetailActivity$27(PostDetailActivity this$0, Dialog dialog, int n, String string, String string2) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
        this.val$userId = n;
        this.val$action = string;
        this.val$userName = string2;
    }

    @Override
    public void isClick(boolean value) {
        if (value) {
            this.val$dialog.dismiss();
            Utility.muteORBlockApi(this.this$0.dataManager, this.val$userId, this.val$action, this.val$userName, new CallbackConfirmation() {

                // Failures are ignored here: no message is shown and no event is posted.
                @Override
                public void onError(String errorCode) {
                }

                @Override
                public void onSuccess(Main main) {
                    EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
                }
            });
        } else {
            this.val$dialog.dismiss();
        }
    }
}
