package com.pelmedor.categoryinterface.interfaces;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Supplies the category-story module either as a plain view or as a support-library Fragment. Both
 * forms are keyed by the column id.
 */
public interface IGetCategoryStoryFragment {
	public static final String InterfaceName = "IGetCategoryStoryFragment";
	
	/**
	 * 获取集合废故事模块的视图
	 * @param context
	 * @return
	 */
	ICategoryStoryView getCategoryStoryView(Activity context, String id);
	/**
	 * 获取集合废故事模块的Fragmnet
	 * @param context 上下文
	 * @param id 集合废故事对应的columnId(目录id)
	 * @param titleBGImageUrl 获取标题栏的背景图的Url
	 * @return 返回页面Fragment
	 */
	Fragment getCategoryStoryFragment(FragmentActivity context, String id, String titleBGImageUrl);
}
