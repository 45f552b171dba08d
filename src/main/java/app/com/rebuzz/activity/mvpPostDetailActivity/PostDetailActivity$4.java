/*
 * Runnable that, when run, clears focus from PostDetailActivity's writeComment view, which the
 * binding types as a TextView.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

class PostDetailActivity$4
implements Runnable {
    final PostDetailActivity this$0;

    PostDetailActivity$4(PostDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.writeComment.clearFocus();
    }
}
