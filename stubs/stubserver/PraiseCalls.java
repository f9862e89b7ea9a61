package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's praise: a user praises (type 1) or steps on (type 2) a news item of the parts
 * once; a praise counts in the item's PraisesCount. The answer is true when it counted.
 */
class PraiseCalls {

	static void register(final StubServer server) {
		server.on("news/PraiseAndStep", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				for (JsonElement element : server.list("praises")) {
					JsonObject praise = element.getAsJsonObject();
					if (praise.get("NewsId").equals(query.get("newsId")) && praise.get("UserId").equals(query.get("userId"))) {
						return "false";
					}
				}
				for (JsonElement element : server.list("partNews")) {
					JsonObject news = element.getAsJsonObject();
					if (news.get("NewsId").equals(query.get("newsId"))) {
						JsonObject praise = new JsonObject();
						praise.add("NewsId", query.get("newsId"));
						praise.add("UserId", query.get("userId"));
						praise.add("Type", query.get("type"));
						server.list("praises").add(praise);
						if (query.get("type").getAsInt() == 1) {
							news.addProperty("PraisesCount", news.has("PraisesCount") ? news.get("PraisesCount").getAsInt() + 1 : 1);
						}
						return "true";
					}
				}
				throw new IllegalArgumentException("unknown news " + query.get("newsId"));
			}
		});
	}
}
