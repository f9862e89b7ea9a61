/*
 * ThemeId is a mutable static shared by all code, and it stays 0 until something assigns it.
 */
package com.jh.squareinterface.entry;

/**
 * The app's environment as the start screen set it: the theme (style) of the stored theme index.
 */
public class AppEnvironment {

	public static int ThemeId;
}
