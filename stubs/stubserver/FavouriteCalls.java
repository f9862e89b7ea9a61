package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * The stub server's favourites: each is a user's id and a news id.
 */
class FavouriteCalls {

	static void register(final StubServer server) {
		server.on("news/AddFavorite", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				JsonObject favourite = new JsonObject();
				favourite.add("UserId", query.get("userId"));
				favourite.add("NewsId", query.get("newsId"));
				boolean added = !server.list("favourites").contains(favourite);
				if (added) {
					server.list("favourites").add(favourite);
				}
				JsonObject answer = new JsonObject();
				answer.add("NewsId", query.get("newsId"));
				answer.addProperty("Result", added);
				answer.addProperty("Error", added ? "" : "already a favourite");
				return answer.toString();
			}
		});
		server.on("news/RemoveFavorite", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				JsonObject answer = new JsonObject();
				answer.add("NewsId", query.get("newsId"));
				answer.addProperty("Result", false);
				answer.addProperty("Error", "not a favourite");
				for (Iterator<JsonElement> it = server.list("favourites").iterator(); it.hasNext();) {
					JsonObject favourite = it.next().getAsJsonObject();
					if (favourite.get("UserId").equals(query.get("userId")) && favourite.get("NewsId").equals(query.get("newsId"))) {
						it.remove();
						answer.addProperty("Result", true);
						answer.addProperty("Error", "");
						break;
					}
				}
				return answer.toString();
			}
		});
	}
}
