package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat server: a loopback TCP endpoint beside the stub server's HTTP one, on its
 * port + PORT_OFFSET (as ChatPortOffset in assets/address.xml), one JSON object a line each way. It keeps users, groups and their members in memory
 * (data.json: chatUsers, chatGroups, chatOrg), answers sign-in, group lists, group info and
 * invitations, and pushes messages to the users that are connected. Its HTTP calls (chat/) give
 * the scenes (public groups) and a user's auth state.
 */
public class ChatServer {

	public static final int PORT_OFFSET = 1000;

	private final StubServer server;
	private final Map<String, List<PrintWriter>> online = new HashMap<String, List<PrintWriter>>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private ServerSocket socket;

	ChatServer(final StubServer server) {
		this.server = server;
		server.on("chat/GetSenceList", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonArray scenes = new JsonArray();
				for (JsonElement group : server.list("chatGroups")) {
					if (group.getAsJsonObject().get("Public").getAsBoolean()) {
						scenes.add(group);
					}
				}
				return scenes.toString();
			}
		});
		server.on("chat/GetUserAuth", new StubServer.Call() {
			@Override
			public String answer(JsonElement body) {
				JsonObject user = find("chatUsers", "UserId", body.getAsJsonObject().get("UserId").getAsString());
				JsonObject auth = new JsonObject();
				auth.add("AuthCode", user.get("AuthCode"));
				return auth.toString();
			}
		});
	}

	void listen(int port) {
		try {
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			StubServer.bind(address -> socket.bind(address, 50), port);
		} catch (java.io.IOException e) {
			throw new IllegalStateException("chat port " + port + " is taken", e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket client = socket.accept();
						synchronized (clients) {
							clients.add(client);
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(client);
							}
						}).start();
					}
				} catch (java.io.IOException closed) {
					// stopped
				}
			}
		}).start();
	}

	void stop() {
		try {
			socket.close();
			synchronized (clients) {
				for (Socket client : clients) {
					client.close();
				}
			}
		} catch (java.io.IOException ignored) {
		}
	}

	private void serve(Socket client) {
		PrintWriter out = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"), true);
			String line;
			while ((line = in.readLine()) != null) {
				synchronized (server) {
					answer(JsonParser.parseString(line).getAsJsonObject(), out);
				}
			}
		} catch (java.io.IOException closed) {
			// the client went away
		} finally {
			synchronized (server) {
				for (List<PrintWriter> outs : online.values()) {
					outs.remove(out);
				}
			}
		}
	}

	private void answer(JsonObject request, PrintWriter out) {
		String type = request.get("Type").getAsString();
		String userId = request.get("UserId").getAsString();
		JsonObject answer = message(type);
		if ("Login".equals(type)) {
			JsonObject user = find("chatUsers", "UserId", userId);
			boolean allowed = user != null && !(user.has("Forbidden") && user.get("Forbidden").getAsBoolean());
			answer.addProperty("IsSuccess", allowed);
			if (allowed) {
				if (!online.containsKey(userId)) {
					online.put(userId, new ArrayList<PrintWriter>());
				}
				online.get(userId).add(out);
				JsonObject org = server.data.getAsJsonObject("chatOrg");
				answer.add("User", user);
				out.println(answer);
				answer = message("Logo");
				answer.add("Name", org.get("LogoName"));
				answer.add("Url", org.get("LogoUrl"));
			}
		} else if ("GetGroupList".equals(type)) {
			JsonArray groups = new JsonArray();
			for (JsonElement group : server.list("chatGroups")) {
				if (group.getAsJsonObject().getAsJsonArray("Members").contains(request.get("UserId"))) {
					groups.add(group);
				}
			}
			answer.add("Groups", groups);
			answer.add("Users", server.list("chatUsers"));
		} else if ("GetGroupInfo".equals(type) || "InviteJoinGroup".equals(type)) {
			JsonObject group = find("chatGroups", "GroupId", request.get("GroupId").getAsString());
			answer.add("GroupId", request.get("GroupId"));
			if ("InviteJoinGroup".equals(type)) {
				// the inviter must be a member; the invited ones join
				JsonArray members = group == null ? null : group.getAsJsonArray("Members");
				boolean invited = members != null && members.contains(request.get("InviterId"));
				for (JsonElement member : invited ? request.getAsJsonArray("Members") : new JsonArray()) {
					if (!members.contains(member)) {
						members.add(member);
					}
				}
				answer.addProperty("IsSuccess", invited);
			} else {
				answer.addProperty("IsSuccess", group != null);
				answer.add("Group", group);
			}
		} else if ("SendMessage".equals(type)) {
			send(userId, request.get("ChatId").getAsString(), request.get("Content").getAsString());
			return;
		}
		out.println(answer);
	}

	private static JsonObject message(String type) {
		JsonObject message = new JsonObject();
		message.addProperty("Type", type);
		return message;
	}

	private JsonObject find(String list, String key, String value) {
		return server.find(list, key, new JsonPrimitive(value));
	}

	/** Sends the message to the user's connections; false when the user is not connected. */
	public boolean push(String userId, JsonObject message) {
		synchronized (server) {
			List<PrintWriter> outs = online.get(userId);
			if (outs == null || outs.isEmpty()) {
				return false;
			}
			for (PrintWriter out : outs) {
				out.println(message);
			}
			return true;
		}
	}

	/** A member's message to a group: kept with the group and pushed to the other members. */
	public void send(String fromId, String chatId, String content) {
		synchronized (server) {
			JsonObject group = find("chatGroups", "GroupId", chatId);
			JsonObject message = message("Message");
			message.addProperty("ChatId", chatId);
			message.add("ChatTitle", group.get("Name"));
			message.addProperty("FromId", fromId);
			message.addProperty("Content", content);
			if (!group.has("Messages")) {
				group.add("Messages", new JsonArray());
			}
			group.getAsJsonArray("Messages").add(message);
			for (JsonElement member : group.getAsJsonArray("Members")) {
				if (!fromId.equals(member.getAsString())) {
					push(member.getAsString(), message);
				}
			}
		}
	}

	/** Forbids the users: they can no longer sign in, and every connected user is told. */
	public void forbid(String... userIds) {
		synchronized (server) {
			JsonObject message = message("EBCUser");
			message.addProperty("MsgType", "FORBIDDEN_USER");
			JsonArray ids = new JsonArray();
			for (String userId : userIds) {
				find("chatUsers", "UserId", userId).addProperty("Forbidden", true);
				ids.add(userId);
			}
			message.add("UserIds", ids);
			for (String userId : new ArrayList<String>(online.keySet())) {
				push(userId, message);
			}
		}
	}
}
