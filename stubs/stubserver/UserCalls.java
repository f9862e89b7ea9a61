package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's user calls: anonymous sign-in, messages to the app's owner, a user's info,
 * preferences (the "" entry of userPreferences is the default) and locations.
 */
class UserCalls {

	static void register(final StubServer server) {
		server.on("login/AnonymousLogin", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject context = new JsonObject();
				context.addProperty("UserId", "anon-" + (server.list("anonymous").size() + 1));
				context.add("AppId", body.getAsJsonObject().get("AppId"));
				server.list("anonymous").add(context);
				JsonObject answer = new JsonObject();
				answer.addProperty("IsSuccess", true);
				answer.add("ContextDTO", context);
				return answer.toString();
			}
		});
		server.on("login/SendMsgToAppOwner", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				server.list("ownerMessages").add(body);
				return "{\"IsSuccess\":true}";
			}
		});
		server.on("usercenter/GetUserInfo", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject account = server.find("accounts", "UserId", body.getAsJsonObject().get("UserId"));
				if (account == null) {
					throw new IllegalArgumentException("unknown user");
				}
				account = account.deepCopy();
				account.remove("Password");
				return account.toString();
			}
		});
		server.on("usercenter/GetUserPreferences", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject preferences = server.data.getAsJsonObject("userPreferences");
				String user = body.getAsJsonObject().get("UserId").getAsString();
				return preferences.get(preferences.has(user) ? user : "").toString();
			}
		});
		server.on("usercenter/SaveUserLocation", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				server.list("userLocations").add(body);
				return "{\"IsSuccess\":true}";
			}
		});
	}
}
