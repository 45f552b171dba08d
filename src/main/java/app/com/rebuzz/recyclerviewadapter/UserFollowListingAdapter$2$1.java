package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class UserFollowListingAdapter$2$1 implements CallbackConfirmation {
    final UserFollowListingAdapter$2 listener;

    UserFollowListingAdapter$2$1(UserFollowListingAdapter$2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Main main) {
        if (main != null) {
            if (main.getStatus() == null || !main.getStatus().equalsIgnoreCase("ok")) {
                listener.item.relFollow.setEnabled(true);
                listener.item.followProgress.setVisibility(8);
            } else if (main.getData() != null) {
                listener.adapter.toggleSelection(listener.position);
                if (listener.adapter.actionFollow.equals("follow")) {
                    listener.adapter.insertFollow(listener.adapter.currentUserId, listener.adapter.userName, listener.paginatedData.getUserId(), listener.paginatedData.getUsername(), "", 1, 0, 0, 0);
                    listener.paginatedData.setUserFollow(true);
                } else {
                    listener.adapter.openHelper.deleteRowFollow(listener.adapter.userId);
                    listener.paginatedData.setUserFollow(false);
                }
                listener.adapter.paginatedDataList.set(listener.position, listener.paginatedData);
                listener.adapter.setFollowerBtnColor(listener.item);
            } else {
                listener.item.relFollow.setEnabled(true);
                listener.item.followProgress.setVisibility(8);
            }
        } else {
            listener.item.relFollow.setEnabled(true);
            listener.item.followProgress.setVisibility(8);
        }
    }

    @Override
    public void onError(String errorResponse) {
        Utility.myLog("onError : ", errorResponse);
        listener.item.relFollow.setEnabled(true);
        listener.item.followProgress.setVisibility(8);
    }
}
