package app.com.rebuzz.utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Shrinks a view back to the given bounds and scale using animation, then hides it.
 */
final class ShrinkToRectClickListener implements View.OnClickListener {

	final Context context;
	final View targetView;
	final Rect bounds;
	final float scale;
	final int duration;
	final boolean restoreAlpha;
	final View alphaView;

	/**
	 * alphaView is the view whose alpha is reset to 1 afterwards, only when restoreAlpha is set.
	 */
	ShrinkToRectClickListener(View targetView, Rect bounds, float scale, int duration, Context context, boolean restoreAlpha, View alphaView) {
		this.targetView = targetView;
		this.bounds = bounds;
		this.scale = scale;
		this.duration = duration;
		this.context = context;
		this.restoreAlpha = restoreAlpha;
		this.alphaView = alphaView;
	}

	@Override
	public void onClick(View v) {
		// Only one animation may drive the shared view. Cancelling runs the listener, which sets
		// currentAnimator to null.
		if (Utility.currentAnimator != null) {
			Utility.currentAnimator.cancel();
		}

		AnimatorSet set = new AnimatorSet();

		// bounds.left and top become View.X/Y, so bounds must be in the parent's coordinates.
		// Scale applies around the view's pivot.
		set.play(ObjectAnimator.ofFloat(targetView, View.X, bounds.left)).with(ObjectAnimator.ofFloat(targetView, View.Y, bounds.top)).with(ObjectAnimator.ofFloat(targetView, View.SCALE_X, scale)).with(ObjectAnimator.ofFloat(targetView, View.SCALE_Y, scale));

		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());

		set.addListener(new ShrinkToRectAnimatorListener(this));
		set.start();
		// Assigned after cancel and start, so the old animation's cleanup cannot clear this one.
		Utility.currentAnimator = set;
	}

}
