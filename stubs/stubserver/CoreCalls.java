package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's shared calls: behaviour uploads and settings, and the app's version.
 */
class CoreCalls {

	static void register(final StubServer server) {
		server.on("behaviour/UploadDataForLogin", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				server.list("sessions").addAll(body.getAsJsonArray());
				return "{\"IsSuccess\":true}";
			}
		});
		server.on("behaviour/UploadErrorLog", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				server.list("errorLogs").addAll(body.getAsJsonArray());
				return "{\"IsSuccess\":true}";
			}
		});
		StubServer.Call frequencies = new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				return server.data.get("behaviour").toString();
			}
		};
		server.on("behaviour/GetBehaviourDistance", frequencies);
		server.on("behaviour/GetBehaviourFrequency", frequencies);
		server.on("update/GetAppVersion", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonElement appId = body.getAsJsonObject().get("appId");
				JsonObject version = server.find("apps", "AppId", appId);
				if (version == null) {
					throw new IllegalArgumentException("unknown app " + appId.getAsString());
				}
				return version.toString();
			}
		});
	}
}
