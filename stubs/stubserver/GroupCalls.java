package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's user groups: the groups of an app that list the user among their members.
 */
class GroupCalls {

	static void register(final StubServer server) {
		server.on("news/GetUserGroups", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				JsonArray found = new JsonArray();
				for (JsonObject group : server.where("groups", "AppId", query.get("AppId"))) {
					if (group.getAsJsonArray("Members").contains(query.get("userId"))) {
						JsonObject answer = new JsonObject();
						answer.add("GroupId", group.get("GroupId"));
						answer.add("GroupName", group.get("GroupName"));
						found.add(answer);
					}
				}
				return found.toString();
			}
		});
	}
}
