package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class UserFollowListingAdapter$2$1 implements CallbackConfirmation {
    final UserFollowListingAdapter$2 listener;
    final String actionFollow;
    final int userId;

    UserFollowListingAdapter$2$1(UserFollowListingAdapter$2 listener) {
        this.listener = listener;
        this.actionFollow = listener.adapter.actionFollow;
        this.userId = listener.adapter.userId;
    }

    @Override
    public void onSuccess(Main main) {
        listener.item.relFollow.setEnabled(true);
        listener.item.followProgress.setVisibility(8);
        if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok") && main.getData() != null) {
            listener.adapter.toggleSelection(listener.position);
            int current = listener.adapter.paginatedDataList.indexOf(listener.paginatedData);
            if (actionFollow.equals("follow")) {
                listener.adapter.insertFollow(listener.adapter.currentUserId, listener.adapter.userName, listener.paginatedData.getUserId(), listener.paginatedData.getUsername(), "", 1, 0, 0, 0);
                listener.paginatedData.setUserFollow(true);
            } else {
                listener.adapter.openHelper.deleteRowFollow(userId);
                listener.paginatedData.setUserFollow(false);
            }
            listener.adapter.paginatedDataList.set(listener.position, listener.paginatedData);
            if (current >= 0 && listener.item.getAdapterPosition() == current) {
                listener.adapter.setFollowerBtnColor(listener.item);
            } else if (current >= 0) {
                listener.adapter.notifyItemChanged(current);
            }
        }
    }

    @Override
    public void onError(String errorResponse) {
        Utility.myLog("onError : ", errorResponse);
        listener.item.relFollow.setEnabled(true);
        listener.item.followProgress.setVisibility(8);
    }
}
