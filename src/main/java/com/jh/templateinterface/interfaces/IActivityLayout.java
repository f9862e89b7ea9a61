/*
 * Content code calls addActivityView to place its views and loading_finish once its load has
 * ended.
 */
package com.jh.templateinterface.interfaces;

import android.view.View;

/**
 * A sliding home's layout: views its content adds, and the end of its loading (2 no data, 3
 * network failure, else only the spinner hides).
 */
public interface IActivityLayout {

	void addActivityView(View view);

	void loading_finish(int result);
}
