/*
 * Holds the application context given once through setContext and answers questions about the app
 * from it. readXMLFromAssets scans an assets XML file for the first element with a given tag;
 * getAppId, getAppSource and ApprovalAddress use it. Version lookups go through the package
 * manager. Every method except getInstance and setContext needs setContext to have run first.
 */
package com.jh.common.app.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * What the app knows of itself: its context, its settings in assets/appId.xml and its version.
 */
public class AppSystem {

	private static final AppSystem instance = new AppSystem();
	private Context context;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The text of the first element named tag in the assets file, or null. The system property
	 * jh.layoutType, where set, names another layoutType (the start runner's and tests' choice).
	 */
	public String readXMLFromAssets(String fileName, String tag) {
		// Checked before any asset is read, so the property applies even when no context is set.
		if ("layoutType".equals(tag) && System.getProperty("jh.layoutType") != null) {
			return System.getProperty("jh.layoutType");
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					// Stops at the first match at any depth; a missing tag or a failed read yields
					// null.
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including the early return from inside the loop.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	public String getAppId() {
		return readXMLFromAssets("appId.xml", "appId");
	}

	public String getAppSource() {
		return readXMLFromAssets("appId.xml", "appSource");
	}

	public String getAPPName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public int getVersionCode() {
		PackageInfo info = packageInfo();
		// 0 here, and an empty name below, are returned when the package lookup fails.
		return info == null ? 0 : info.versionCode;
	}

	public String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
