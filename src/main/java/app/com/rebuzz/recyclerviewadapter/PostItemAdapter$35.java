/*
 * Flips the saved flag on a feed item after the server accepts a save or unsave. Type "buzz",
 * ignoring case, changes the post itself; any other type changes its nested rebuzz. The stored
 * saveState is the state before the request, so 1 becomes 0 and any other value becomes 1. The
 * reply body is never read.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Rebuzz;

class PostItemAdapter$35 implements CallbackConfirmation {
    final PostItemAdapter this$0;
    final int val$position;
    final int val$saveState;
    final String val$type;

    PostItemAdapter$35(PostItemAdapter this$0, int i, String str, int i2) {
        this.this$0 = this$0;
        this.val$position = i;
        this.val$type = str;
        this.val$saveState = i2;
    }

    @Override
    public void onSuccess(Main apiRespose) {
        // The stored position must still point at the same item in paginatedDataList.
        PaginatedData m_data = (PaginatedData) this.this$0.paginatedDataList.get(this.val$position);
        if (this.val$type.equalsIgnoreCase("buzz")) {
            if (this.val$saveState == 1) {
                m_data.setUser_has_saved(0);
            } else {
                m_data.setUser_has_saved(1);
            }
        } else {
            Rebuzz mRebuzz = m_data.getRebuzz();
            if (this.val$saveState == 1) {
                mRebuzz.setUserHasSaved(0);
            } else {
                mRebuzz.setUserHasSaved(1);
            }
            // The changed rebuzz is set back on the item, and the item is then set back into the
            // list at the same position.
            m_data.setRebuzz(mRebuzz);
        }
        this.this$0.paginatedDataList.set(this.val$position, m_data);
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errMsg) {
        // On error the flags keep their old values; only the loading indicator is hidden.
        this.this$0.showLoadingVisible(false);
    }
}
