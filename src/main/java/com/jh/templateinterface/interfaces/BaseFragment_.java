/*
 * An abstract Fragment, so each content screen supplies its own reaction to being left and to a
 * repeated home click.
 */
package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

/**
 * A content fragment of the sliding homes: told when it is switched away and when the home is
 * clicked again.
 */
public abstract class BaseFragment_ extends Fragment {

	public abstract void fragmentExit();

	public abstract void clickHomeButton();
}
