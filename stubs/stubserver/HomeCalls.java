package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stub server's calls of the news start and home screens: the app's face (theme and start
 * image), icon, background and state (appHome), its first-level parts (firstLevelParts), the part
 * list of a first-level part (parts with the part edits applied, the first part with its news and
 * hot spots; the paper is the first-level part's PaperId, else none: the zero id), the authors of
 * forum posts (partNews' Author), and the picture files (files, base64, served as PNG under files/).
 */
class HomeCalls {

	static void register(final StubServer server) {
		server.on("news/GetAppPackFace", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject app = app(server, body);
				JsonObject face = new JsonObject();
				face.add("FaceStyle", app.get("FaceStyle"));
				face.add("StartPageUrl", url(app.get("StartPage")));
				return face.toString();
			}
		});
		server.on("news/GetAppIcon", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				return url(app(server, body).get("Icon")).toString();
			}
		});
		server.on("news/GetAppBackground", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				return url(app(server, body).get("Background")).toString();
			}
		});
		server.on("news/CheckAppIsStop", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				return String.valueOf(!app(server, body).get("Stopped").getAsBoolean());
			}
		});
		server.on("news/GetFirstLevelParts", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonArray parts = new JsonArray();
				for (JsonObject first : server.where("firstLevelParts", "AppId", body.getAsJsonObject().get("AppId"))) {
					JsonObject part = first.deepCopy();
					for (String key : new String[] { "Image", "Icon" }) {
						if (part.has(key)) {
							part.add(key, url(part.get(key)));
						}
					}
					parts.add(part);
				}
				return parts.toString();
			}
		});
		server.on("news/GetPartList", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				return partList(server, body.getAsJsonObject().get("ParentId")).toString();
			}
		});
		server.on("news/GetForumAuthors", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonArray ids = body.getAsJsonObject().getAsJsonArray("NewsIds");
				JsonArray authors = new JsonArray();
				for (JsonElement element : server.list("partNews")) {
					JsonObject news = element.getAsJsonObject();
					if (ids.contains(news.get("NewsId")) && news.has("Author")) {
						JsonObject author = new JsonObject();
						author.add("NewsId", news.get("NewsId"));
						author.add("Author", news.get("Author"));
						authors.add(author);
					}
				}
				return authors.toString();
			}
		});
		for (Map.Entry<String, JsonElement> file : server.data.getAsJsonObject("files").entrySet()) {
			final String name = file.getKey();
			server.on("files/" + name, new StubServer.Call() {
				@Override
				public String answer(JsonElement body) {
					return server.data.getAsJsonObject("files").get(name).getAsString();
				}
			});
		}
	}

	private static JsonObject app(StubServer server, JsonElement body) {
		JsonObject app = server.find("appHome", "AppId", body.getAsJsonObject().get("AppId"));
		if (app == null) {
			throw new IllegalArgumentException("unknown app " + body);
		}
		return app;
	}

	/** A path of this server as a full address. */
	private static JsonElement url(JsonElement path) {
		if (path == null || path.isJsonNull()) {
			return JsonNull.INSTANCE;
		}
		return new JsonPrimitive("http://127.0.0.1:" + StubServer.configuredPort() + "/" + path.getAsString());
	}

	/**
	 * The parts under parentId as the part edits left them, by order; the first with its news
	 * (pinned first, then newest first, at most 20) and hot spots.
	 */
	private static JsonObject partList(StubServer server, JsonElement parentId) {
		List<JsonObject> parts = new ArrayList<JsonObject>();
		for (JsonObject part : server.where("parts", "ParentId", parentId)) {
			parts.add(part.deepCopy());
		}
		List<JsonObject> edits = server.where("partEdits", "ParentId", parentId);
		Collections.sort(edits, by("ModifyTime", false));
		JsonElement modifyTime = JsonNull.INSTANCE;
		for (JsonObject edit : edits) {
			for (int i = parts.size() - 1; i >= 0; i--) {
				if (parts.get(i).get("PartId").equals(edit.get("PartId"))) {
					parts.remove(i);
				}
			}
			if (edit.get("Status").getAsInt() == 1) {
				JsonObject part = edit.deepCopy();
				part.remove("Status");
				part.remove("ModifyTime");
				parts.add(part);
			}
			modifyTime = edit.get("ModifyTime");
		}
		Collections.sort(parts, by("Order", false));
		if (!parts.isEmpty()) {
			JsonObject first = parts.get(0);
			List<JsonObject> news = NewsCalls.partNews(server, first.get("PartId"));
			Collections.sort(news, by("CreatedDate", true));
			Collections.sort(news, by("OnTop", true));
			first.add("DefaultNews", StubServer.array(news.subList(0, Math.min(20, news.size()))));
			first.add("HotSpot", NewsCalls.hotSpots(server, first.get("PartId")));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("PaperId", "00000000-0000-0000-0000-000000000000");
		for (JsonObject part : server.where("firstLevelParts", "PartId", parentId)) {
			if (part.has("PaperId")) {
				answer.add("PaperId", part.get("PaperId"));
			}
		}
		answer.add("ModifyTime", modifyTime);
		answer.add("PartList", StubServer.array(parts));
		return answer;
	}

	/** Orders by the text of a key (missing: empty; Order: by number), largest first when descending. */
	private static Comparator<JsonObject> by(final String key, final boolean descending) {
		return new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				String x = a.has(key) ? a.get(key).getAsString() : "";
				String y = b.has(key) ? b.get(key).getAsString() : "";
				int order = "Order".equals(key) ? Integer.valueOf(x).compareTo(Integer.valueOf(y)) : x.compareTo(y);
				return descending ? -order : order;
			}
		};
	}
}
