package support;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * The stub server runs before the app is made, and each test begins with its seed data.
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
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	protected static StubServer server() {
		return StubServer.start();
	}
}
