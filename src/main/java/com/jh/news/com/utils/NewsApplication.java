package com.jh.news.com.utils;

import com.jh.commercia.template.TemplateInterfaceControler;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.eventControler.EventControler;
import com.template.LimitRead;

/**
 * The news app's Application, named in the manifest.
 */
public class NewsApplication extends PublicApplication {

	private static final TemplateInterfaceControler templateControler = new TemplateInterfaceControler();

	@Override
	public void onCreate() {
		super.onCreate();
		if (!EventControler.getDefault().isRegistered(templateControler)) {
			EventControler.getDefault().register(templateControler);
		}
		if (!EventControler.getDefault().isRegistered(LimitRead.getInstance())) {
			EventControler.getDefault().register(LimitRead.getInstance());
		}
	}

	/** The paper's name: the app's name. */
	public static String getDefaultNewspaperName() {
		return AppSystem.getInstance().getAPPName();
	}
}
