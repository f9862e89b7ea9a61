/*
 * Abstract LinearLayout base for a view that lists a category's stories. A subclass is given the
 * column id through setCategoryId, then loads stories from local storage or from the network, with
 * a flag marking a pull-down refresh.
 */
package com.pelmedor.categoryinterface.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ICategoryStoryView extends LinearLayout{
	public ICategoryStoryView(Context context) {
		super(context);
	}
	public ICategoryStoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The three-argument LinearLayout constructor needs API level 11, so the lint warning is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	public ICategoryStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * 设置数据源
	 * @param columnId
	 */
	public abstract void setCategoryId(String columnId);
	/**
	 * 异步从本地获取集合废故事
	 */
	public abstract void getCategoryStorysFromLocal();
	/**
	 * 异步从网络加载集合废故事
	 * @param isPulldown 是否是下拉刷新
	 */
	public abstract void getCategoryStorysFromNet(boolean isPulldown);
	
}
