/*
 * A single mutable static flag that stays true until some code clears it.
 */
package com.jh.common.about.activity;

/**
 * The feedback page's setting: whether a feedback answer sounds and lights the LED.
 */
public class FeedBackActivityNew {

	public static boolean soundAndLED = true;
}
