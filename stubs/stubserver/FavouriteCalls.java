package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's favourites: each is a user's id and a news id.
 */
class FavouriteCalls {

	static void register(final StubServer server) {
		server.on("news/AddFavorite", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject favourite = favourite(body.getAsJsonObject());
				boolean added = !server.list("favourites").contains(favourite);
				if (added) {
					server.list("favourites").add(favourite);
				}
				return result(favourite, added, "already a favourite");
			}
		});
		server.on("news/RemoveFavorite", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject favourite = favourite(body.getAsJsonObject());
				return result(favourite, server.list("favourites").remove(favourite), "not a favourite");
			}
		});
	}

	/** The favourite that a query's userId and newsId name. */
	private static JsonObject favourite(JsonObject query) {
		JsonObject favourite = new JsonObject();
		favourite.add("UserId", query.get("userId"));
		favourite.add("NewsId", query.get("newsId"));
		return favourite;
	}

	/** The answer for the favourite's news: its Result, and the error when it did not happen. */
	private static String result(JsonObject favourite, boolean done, String error) {
		JsonObject answer = new JsonObject();
		answer.add("NewsId", favourite.get("NewsId"));
		answer.addProperty("Result", done);
		answer.addProperty("Error", done ? "" : error);
		return answer.toString();
	}
}
