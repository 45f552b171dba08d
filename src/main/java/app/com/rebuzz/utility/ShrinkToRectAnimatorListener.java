/*
 * Finishes the shrink animation started by ShrinkToRectClickListener. On start it makes the
 * target's background transparent. On end or cancel it optionally resets the alpha view to opaque,
 * hides the target and clears the shared Utility.currentAnimator.
 */
package app.com.rebuzz.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShrinkToRectAnimatorListener extends AnimatorListenerAdapter {

	final ShrinkToRectClickListener clickListener;

	ShrinkToRectAnimatorListener(ShrinkToRectClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		if (clickListener.restoreAlpha) {
			this.clickListener.alphaView.setAlpha(1f);
		}

		this.clickListener.targetView.setVisibility(View.GONE);
		// Cleanup also runs on cancel, because onClick cancels any running animator before
		// starting the next one.
		Utility.currentAnimator = null;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (clickListener.restoreAlpha) {
			this.clickListener.alphaView.setAlpha(1f);
		}

		this.clickListener.targetView.setVisibility(View.GONE);
		Utility.currentAnimator = null;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		// Make transparent for "reveal" effect.
		clickListener.targetView.setBackgroundColor(clickListener.context.getResources().getColor(android.R.color.transparent));
	}
}
