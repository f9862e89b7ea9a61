/*
 * The stub server is started once per class and stopped after it. It is also restarted after every
 * test, but only once Tasks.finish() has let pending app work end against the old data.
 */
package support;

import com.jinhe.advertisement.AdvertisementModule;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * The stub server runs before the app is made, and each test begins with its seed data, no ads
 * recorded and the layout type of appId.xml.
 */
public abstract class ServerTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@After
	public void freshServer() {
		Tasks.finish();
		StubServer.stop();
		StubServer.start();
		System.clearProperty("jh.layoutType");
		AdvertisementModule.clicks.clear();
		AdvertisementModule.views.clear();
		AdvertisementModule.loads.clear();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	protected static StubServer server() {
		return StubServer.start();
	}

	/** A path of the stub server as the full address that it serves. */
	protected static String url(String path) {
		// The address is always loopback on the configured port, and the path follows a single
		// slash.
		return "http://127.0.0.1:" + StubServer.configuredPort() + "/" + path;
	}
}
