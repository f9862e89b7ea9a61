/*
 * When an OnDestroyEvent reaches onEventAsync, the part-initialization state held by
 * PartListDBHelper is cleared.
 */
package com.jh.commercia.template;

import com.jh.news.v4.PartListDBHelper;
import com.jh.templateinterface.event.OnDestroyEvent;

public class TemplateInterfaceControler {

	// 关闭销毁
	public void onEventAsync(OnDestroyEvent event) {
		PartListDBHelper.clearPartInit();
	}

}
