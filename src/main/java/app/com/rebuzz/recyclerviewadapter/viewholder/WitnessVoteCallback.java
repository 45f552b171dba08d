/*
 * Finishes a witness vote started from ProfileHeaderViewHolder once the blockchain result arrives.
 * On failure it logs the error, closes the holder's witness dialog and shows a generic error. On
 * success it stores the new vote state on the user, updates the holder's icon and label, reports
 * the vote to the backend through the holder, and then refreshes the adapter and posts a
 * refresh_witness_vote event.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.app.Activity;
import android.content.Context;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.controls.ConfirmationCallbackClientLib;
import app.com.rebuzz.model.User;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import org.greenrobot.eventbus.EventBus;

class WitnessVoteCallback implements ConfirmationCallbackClientLib {
	final Context context;
	final Activity activity;
	final User user;
	/**
	 * The target state fixed when the vote was started; it is not read back from the user.
	 */
	final boolean witnessVoted;
	final ProfileHeaderViewHolder holder;
	final TrendingPostItemAdapter adapter;

	WitnessVoteCallback(ProfileHeaderViewHolder holder, User user, boolean witnessVoted, Context context, TrendingPostItemAdapter adapter, Activity activity) {
		this.holder = holder;
		this.user = user;
		this.witnessVoted = witnessVoted;
		this.context = context;
		this.adapter = adapter;
		this.activity = activity;
	}


	@Override
	public void onErr(String errMsg) {
		Utility.uploadErrLog(context, errMsg, "witness vote", "blockchain");
		holder.displayWitnessProgressDialog(false, "");
		Utility.showErrDialog(activity,
				context.getResources()
						.getString(R.string.some_thing_went_wrong));
	}

	@Override
	public void onSuccess(String msg, int transId) {
		user.setWitnessVoted(witnessVoted);
		if (user.isWitnessVoted()) {
			holder.img_vote.setImageResource(R.drawable.profile_vote);
			holder.txt_vote.setText(context.getResources()
					.getString(R.string.witness_voted));
		} else {
			holder.img_vote.setImageResource(R.drawable.profile_unvote);
			holder.txt_vote.setText(context.getResources()
					.getString(R.string.vote_for_voted));
		}
		// updateWitnessVote turns backend failures into onSuccess(false), so the adapter refresh
		// and the event happen whether or not the backend accepted the vote. The dialog closes on
		// both paths.
		holder.updateWitnessVote(witnessVoted, new VerificationActivity.ConfirmationCallback() {
			@Override
			public void onError() {
				holder.displayWitnessProgressDialog(false, "");
			}

			@Override
			public void onSuccess(boolean isSuccess) {

				adapter.updateUserData(user);

				holder.displayWitnessProgressDialog(false, "");
				EventBus.getDefault().post(new MessageBusEvent("refresh_witness_vote"));

			}
		});
	}
}
