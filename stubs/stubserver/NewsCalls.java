package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stub server's news calls of the part pages: the part news query (news of a part by count and
 * date cursor, newer or older, by creation or comment time; its hot spots; the part edits under the
 * parent since the query's modify time) and the news sync. Dates are "yyyy-MM-dd HH:mm:ss" texts,
 * compared as text.
 */
class NewsCalls {

	static void register(final StubServer server) {
		server.on("news/QueryPart", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject query = body.getAsJsonObject();
				String cursor = text(query, "Datetime");
				boolean newer = query.get("Newold").getAsInt() == 0;
				final String orderKey = query.has("OrderType") && query.get("OrderType").getAsInt() == 1
						? "CommentDate" : "CreatedDate";
				List<JsonObject> pinned = new ArrayList<JsonObject>();
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonObject news : partNews(server, query.get("PartId"))) {
					String time = key(news, orderKey);
					if ("1".equals(text(news, "OnTop"))) {
						if (newer || cursor == null) {
							pinned.add(news);
						}
					} else if (cursor == null || (newer ? time.compareTo(cursor) > 0 : time.compareTo(cursor) < 0)) {
						items.add(news);
					}
				}
				Comparator<JsonObject> newestFirst = new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return key(b, orderKey).compareTo(key(a, orderKey));
					}
				};
				Collections.sort(pinned, newestFirst);
				Collections.sort(items, newestFirst);
				List<JsonObject> news = new ArrayList<JsonObject>(pinned);
				news.addAll(items.subList(0, Math.min(query.get("Count").getAsInt(), items.size())));
				String since = text(query, "ModifyTime");
				String modifyTime = null;
				JsonArray edits = new JsonArray();
				for (JsonObject edit : server.where("partEdits", "ParentId", query.get("ParentId"))) {
					String time = text(edit, "ModifyTime");
					if (since == null || time.compareTo(since) > 0) {
						edits.add(edit);
					}
					if (modifyTime == null || time.compareTo(modifyTime) > 0) {
						modifyTime = time;
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("NewsInfoDTOs", StubServer.array(news));
				answer.add("HotSpot", hotSpots(server, query.get("PartId")));
				answer.add("EditParts", edits);
				answer.addProperty("Modifytime", modifyTime);
				return answer.toString();
			}
		});
		server.on("news/SyncNewsList", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				Set<String> ids = new HashSet<String>();
				for (JsonElement id : body.getAsJsonObject().getAsJsonArray("NewsIds")) {
					ids.add(id.getAsString());
				}
				JsonArray taken = new JsonArray();
				for (JsonElement element : server.list("partNews")) {
					JsonObject news = element.getAsJsonObject();
					if (news.has("Deleted") && ids.contains(text(news, "NewsId"))) {
						taken.add(news);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("Data", taken);
				return answer.toString();
			}
		});
	}

	/** The news of a part that the server has not taken back. */
	static List<JsonObject> partNews(StubServer server, JsonElement partId) {
		List<JsonObject> news = new ArrayList<JsonObject>();
		for (JsonObject item : server.where("partNews", "PartId", partId)) {
			if (!item.has("Deleted")) {
				news.add(item);
			}
		}
		return news;
	}

	/** The hot spots of a part. */
	static JsonArray hotSpots(StubServer server, JsonElement partId) {
		return StubServer.array(server.where("hotSpots", "PartId", partId));
	}

	private static String key(JsonObject news, String orderKey) {
		String time = text(news, orderKey);
		return time == null ? text(news, "CreatedDate") : time;
	}

	private static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
