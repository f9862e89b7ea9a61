/*
 * Each newInstance parses assets/format.xml again with a pull parser and maps every format
 * element's layoutType to a Format of its activity. Any read or parse failure becomes an
 * IllegalStateException, so a missing or broken file fails construction.
 */
package com.jh.component.format;

import android.util.Xml;

import com.jh.common.app.application.AppSystem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The formats of assets/format.xml: for each layoutType, the home activity that the app holds.
 */
public class FormatConfigLoader {

	private final HashMap<String, Format> formats = new HashMap<String, Format>();

	private FormatConfigLoader() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("format.xml");
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					// Only start tags count; a repeated layoutType keeps the last one, and a
					// missing attribute gives a null key or activity.
					if (event == XmlPullParser.START_TAG && "format".equals(parser.getName())) {
						formats.put(parser.getAttributeValue(null, "layoutType"),
								new Format(parser.getAttributeValue(null, "activity")));
					}
				}
			} finally {
				// Closed in finally, so a parse error still releases the asset.
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static FormatConfigLoader newInstance() {
		return new FormatConfigLoader();
	}

	public HashMap<String, Format> getFormats() {
		return formats;
	}
}
