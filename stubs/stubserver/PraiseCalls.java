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
				for (JsonObject praise : server.where("praises", "NewsId", query.get("newsId"))) {
					if (praise.get("UserId").equals(query.get("userId"))) {
						return "false";
					}
				}
				JsonObject news = server.find("partNews", "NewsId", query.get("newsId"));
				if (news == null) {
					throw new IllegalArgumentException("unknown news " + query.get("newsId"));
				}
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
		});
	}
}
