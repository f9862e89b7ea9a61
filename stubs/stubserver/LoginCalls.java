package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the sign-in service: signs in the accounts of data.json (accounts: LoginAccount,
 * Password, UserId, UserName) and answers a ReturnInfo with the user's ContextDTO.
 */
class LoginCalls {

	static void register(final StubServer server) {
		server.on("login/Login", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				JsonObject answer = new JsonObject();
				for (JsonObject account : server.where("accounts", "LoginAccount", query.get("LoginAccount"))) {
					if (account.get("Password").equals(query.get("Password"))) {
						JsonObject context = new JsonObject();
						context.add("UserId", account.get("UserId"));
						context.add("UserName", account.get("UserName"));
						context.add("LoginAccount", account.get("LoginAccount"));
						answer.addProperty("IsSuccess", true);
						answer.add("ContextDTO", context);
						return answer.toString();
					}
				}
				answer.addProperty("IsSuccess", false);
				answer.addProperty("Message", "wrong account or password");
				return answer.toString();
			}
		});
	}
}
