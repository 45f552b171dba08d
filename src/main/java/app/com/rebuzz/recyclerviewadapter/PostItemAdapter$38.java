/*
 * Posts a "refresh_block_mute_user" event on EventBus when a request succeeds, so subscribers can
 * reload block and mute state. Errors are ignored.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;

import org.greenrobot.eventbus.EventBus;

class PostItemAdapter$38 implements CallbackConfirmation {
    PostItemAdapter$38(PostItemAdapter this$0) {
    }

    @Override
    public void onSuccess(Main apiRespose) {
        EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
    }

    @Override
    public void onError(String errMsg) {
    }
}
