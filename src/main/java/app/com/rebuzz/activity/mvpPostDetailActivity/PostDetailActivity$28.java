/*
 * On success of the request it is handed to, posts a refresh_block_mute_user event on the default
 * EventBus for subscribers. An error is dropped silently, and the loading state is never touched.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;

import org.greenrobot.eventbus.EventBus;

class PostDetailActivity$28
implements CallbackConfirmation {
    final PostDetailActivity this$0;

    PostDetailActivity$28(PostDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Main main) {
        EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
    }

    @Override
    public void onError(String errorCode) {
    }
}
