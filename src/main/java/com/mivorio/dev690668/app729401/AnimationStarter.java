/*
 * Runnable that starts an animation on a view later, holding the view only weakly so a queued task
 * does not keep it alive.
 */
package com.mivorio.dev690668.app729401;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference<View> viewRef;
	private final Animation animation;
	
	public AnimationStarter(View view, Animation animation) {
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		View view = viewRef.get();
		
		// Skips the start if the view was collected, no animation was given, or the view is GONE;
		// an INVISIBLE view still animates.
		if (view != null && animation != null && view.getVisibility() != View.GONE) {
			view.startAnimation(animation);
		}
	}
}
