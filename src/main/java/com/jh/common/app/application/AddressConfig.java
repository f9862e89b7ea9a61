/*
 * Loads name-to-path pairs from the second-level elements of assets/address.xml into a map, then
 * lets jh.server replace the Server entry. getAddress joins the Server base with a key's path.
 * init must run before any lookup; both methods are synchronized so a reload is never seen half
 * done.
 */
package com.jh.common.app.application;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The server addresses of assets/address.xml: each entry is a path under the Server address.
 * The system property jh.server, where set, names another Server on this machine.
 */
public class AddressConfig {

	private static final AddressConfig instance = new AddressConfig();
	private final Map<String, String> addresses = new HashMap<String, String>();

	public static AddressConfig getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		// Clearing first keeps a reload from carrying over keys that are no longer in the file.
		addresses.clear();
		InputStream in = null;
		try {
			in = context.getAssets().open("address.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Depth 2 picks the root's children, such as the Server element and each path, and
				// skips the root itself.
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					addresses.put(parser.getName(), parser.nextText().trim());
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String server = System.getProperty("jh.server");
		if (server != null && server.length() > 0) {
			// A value without a trailing slash gets one, so base + path joins cleanly.
			addresses.put("Server", server.endsWith("/") ? server : server + "/");
		}
	}

	public synchronized String getAddress(String key) {
		String server = addresses.get("Server");
		String path = addresses.get(key);
		// With no Server entry, or for an unknown key, the raw path or null comes back.
		if (server == null || path == null) {
			return path;
		}
		// The Server key returns the base alone instead of the base joined with itself.
		return "Server".equals(key) ? server : server + path;
	}
}
