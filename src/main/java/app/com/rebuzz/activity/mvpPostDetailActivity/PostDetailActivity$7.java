/*
 * Runnable that drops focus from PostDetailActivity's writeComment view; it reads the field when
 * run, not when created.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

class PostDetailActivity$7
implements Runnable {
    final PostDetailActivity this$0;

    PostDetailActivity$7(PostDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.writeComment.clearFocus();
    }
}
