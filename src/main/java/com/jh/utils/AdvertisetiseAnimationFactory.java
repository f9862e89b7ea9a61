/*
 * Builds TranslateAnimations that use one coordinate type for all four values, with the duration
 * given.
 */
package com.jh.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The ads' slide animations.
 */
public class AdvertisetiseAnimationFactory {

	/** A slide over duration ms from (fromX, fromY) to (toX, toY), all of the given Animation type. */
	public static Animation createTranslateAnimation(int duration, int type, float fromX, float toX, float fromY,
			float toY) {
		// For example, type RELATIVE_TO_SELF with fromX 1 and toX 0 slides the view in from one
		// view width to its right.
		Animation animation = new TranslateAnimation(type, fromX, type, toX, type, fromY, type, toY);
		animation.setDuration(duration);
		return animation;
	}
}
