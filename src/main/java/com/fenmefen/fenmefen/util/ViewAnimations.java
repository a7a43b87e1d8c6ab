/*
 * Animates a view's layout height to collapse it to gone or expand it from zero to its content
 * height over a given duration.
 */
package com.fenmefen.fenmefen.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewAnimations {
	public static void collapse(final View view, long duration) {
		final int startHeight = view.getMeasuredHeight();

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the final frame the view is hidden instead of left at zero height. Earlier
				// frames shrink linearly, so at half time the height is half the start height.
				if(interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					layoutParams.height = startHeight - (int)(startHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public static void expand(final View view, long duration) {
		// Measures at the parent's exact width with unbounded height to get the full content
		// height while the view is still hidden. The parent must be a View.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int startHeight = view.getMeasuredHeight();

		// The height is set to zero before the view becomes visible, so the first frame does not
		// show it at full size.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame switches to WRAP_CONTENT, so the view can still resize to later
				// content changes.
				view.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(startHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setDuration(duration);
		view.startAnimation(animation);
	}
}
