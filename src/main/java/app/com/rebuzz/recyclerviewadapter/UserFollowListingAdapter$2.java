package app.com.rebuzz.recyclerviewadapter;

import android.content.Intent;
import android.view.View;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

class UserFollowListingAdapter$2 implements View.OnClickListener {
    final UserFollowListingAdapter adapter;
    final PaginatedData paginatedData;
    final int position;
    final UserFollowListingAdapter.VHItem item;

    UserFollowListingAdapter$2(UserFollowListingAdapter adapter, PaginatedData paginatedData, UserFollowListingAdapter.VHItem item, int position) {
        this.adapter = adapter;
        this.paginatedData = paginatedData;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (Utility.openPrivateKeyActivity(this.adapter.mContext)) {
            Intent intent = new Intent(this.adapter.mActivity, UserPrivateKeyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.mContext.startActivity(intent);
            return;
        }
        this.adapter.userId = 0;
        if (!(this.paginatedData.getUserId() == null || this.paginatedData.getUserId().intValue() == 0)) {
            this.adapter.userId = this.paginatedData.getUserId();
        }
        if (this.item.btnFollow.getText().toString().equals(this.adapter.mContext.getResources().getString(R.string.follow))) {
            this.adapter.actionFollow = "follow";
        } else {
            this.adapter.actionFollow = "unfollow";
        }
        this.item.relFollow.setEnabled(false);
        this.item.followProgress.setVisibility(0);
        this.adapter.dataManager.userFollowUnFollow(String.valueOf(this.adapter.userId), this.adapter.actionFollow, "", new UserFollowListingAdapter$2$1(this));
    }
}
