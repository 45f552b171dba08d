/*
 * After a successful save or unsave request, sets one row's saved flag in
 * activityRebuzzModuleArrayList to the opposite of the value it had when the request was sent.
 * whatToSave decides whether the flag lives on the buzz itself or on its nested rebuzz. The
 * updated objects are written back at the same captured position. On error, nothing changes except
 * that the loading indicator is hidden.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Rebuzz;

class TrendingPostItemAdapter$50 implements CallbackConfirmation {
    final TrendingPostItemAdapter this$0;
    final int val$position;
    final int val$wasSaved;
    final String val$whatToSave;

    TrendingPostItemAdapter$50(TrendingPostItemAdapter this$0, int position, String whatToSave, int wasSaved) {
        this.this$0 = this$0;
        this.val$position = position;
        this.val$whatToSave = whatToSave;
        this.val$wasSaved = wasSaved;
    }

    @Override
    public void onSuccess(Main main) {
        // The row is read by the captured position, so the list must not have been reordered or
        // shortened since the request.
        ActivityRebuzzModule activityRebuzzModuleDuplicate = (ActivityRebuzzModule) this.this$0.activityRebuzzModuleArrayList.get(this.val$position);
        Buzz tempBuzz = activityRebuzzModuleDuplicate.getBuzz();
        // Only "buzz" (in any case) targets the buzz; every other value targets the nested rebuzz,
        // which must then be non-null.
        if (this.val$whatToSave.equalsIgnoreCase("buzz")) {
            // A wasSaved of 1 becomes 0; any other value, for example 0, becomes 1.
            if (this.val$wasSaved == 1) {
                tempBuzz.setUser_has_saved(Integer.valueOf(0));
            } else {
                tempBuzz.setUser_has_saved(Integer.valueOf(1));
            }
        } else {
            Rebuzz tempRebuzz = tempBuzz.getRebuzz();
            if (this.val$wasSaved == 1) {
                tempRebuzz.setUserHasSaved(Integer.valueOf(0));
            } else {
                tempRebuzz.setUserHasSaved(Integer.valueOf(1));
            }
            tempBuzz.setRebuzz(tempRebuzz);
        }
        activityRebuzzModuleDuplicate.setBuzz(tempBuzz);
        // No notify call follows, so the visible row shows the new flag only when it is next
        // bound.
        this.this$0.activityRebuzzModuleArrayList.set(this.val$position, activityRebuzzModuleDuplicate);
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errorResponse) {
        this.this$0.showLoadingVisible(false);
    }
}
