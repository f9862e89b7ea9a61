/*
 * Loads assets/component.properties once, on the first getInstance, and maps component.interface
 * keys to class names. getImpl makes a new object of the named class by reflection on each call.
 */
package com.jh.component.getImpl;

import com.jh.common.app.application.AppSystem;

import java.io.InputStream;
import java.util.Properties;

/**
 * The project's implementations of the components' interfaces, as assets/component.properties names
 * them (component name.interface name = class).
 */
public class ImplerControl {

	private static ImplerControl instance;
	private final Properties impls = new Properties();

	private ImplerControl() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("component.properties");
			try {
				impls.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized ImplerControl getInstance() {
		if (instance == null) {
			instance = new ImplerControl();
		}
		return instance;
	}

	/** A new object of the class named for the component's interface; defaultImpl when none is named. */
	public Object getImpl(String componentName, String interfaceName, Object defaultImpl) {
		// Component a with interface b reads the key a.b.
		String name = impls.getProperty(componentName + "." + interfaceName);
		if (name == null) {
			return defaultImpl;
		}
		try {
			// The class needs an accessible no-argument constructor; a wrong name or a failing
			// constructor throws IllegalStateException rather than falling back to defaultImpl.
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
