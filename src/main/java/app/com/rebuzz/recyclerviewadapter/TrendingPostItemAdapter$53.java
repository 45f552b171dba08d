/*
 * On success, posts a refresh_block_mute_user MessageBusEvent on the default EventBus for any
 * subscriber to react to. Errors are ignored, and the adapter passed to the constructor is not
 * kept.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.uploadnotification.MessageBusEvent;

import org.greenrobot.eventbus.EventBus;

class TrendingPostItemAdapter$53 implements CallbackConfirmation {
    TrendingPostItemAdapter$53(TrendingPostItemAdapter this$0) {
    }

    @Override
    public void onSuccess(Main main) {
        EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
    }

    @Override
    public void onError(String errorResponse) {
    }
}
