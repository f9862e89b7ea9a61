/*
 * A base activity that passes tasks to the shared ConcurrenceExcutor, through either addTask or
 * executeTaskIfNotExist, and shows short toasts from string resources.
 */
package com.jh.common.appmanager;

import android.app.Activity;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.BaseToastV;

/**
 * A root screen of the app: hands its tasks to the app's ConcurrenceExcutor.
 */
public class BaseRootActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	public void executeTaskIfNotExist(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	public void showToast(int resId) {
		BaseToastV.getInstance(this).showToastShort(getString(resId));
	}
}
