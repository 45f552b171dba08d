/*
 * Anonymous TypeToken subclass that keeps the full List<Flag> type at runtime, so Gson can parse a
 * JSON array into Flag objects.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import app.com.rebuzz.model.Flag;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PostDetailActivity$24
extends TypeToken<List<Flag>> {
    final PostDetailActivity this$0;

    PostDetailActivity$24(PostDetailActivity this$0) {
        this.this$0 = this$0;
    }
}
