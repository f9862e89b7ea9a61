/*
 * Owns one socket to the chat server at a time. connect opens it, starts a reader thread bound to
 * that socket and queues the Login request. Callers never block on network writes, because send
 * only queues the line. Socket state is guarded by the instance lock. Each reader clears the
 * shared socket only if it is still the one that reader was started for.
 */
package com.jh.ccp.message.protocol;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.ccp.message.CCPMessageHandler;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.protocal.SocketException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the chat server: a TCP socket on the server's host, at its port plus
 * ChatPortOffset (assets/address.xml), one JSON object a line each way. Requests are written in
 * order on a writer thread; every line the server sends goes to CCPMessageHandler.
 */
public class CCPSocketApi {

	private static CCPSocketApi instance;
	private final Context context;
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private Socket socket;
	private PrintWriter out;
	private String userId;

	private CCPSocketApi(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CCPSocketApi getInstance(Context context) {
		// A different application context replaces the instance, closing the old connection first
		// so two sockets are not kept open.
		if (instance == null || instance.context != context.getApplicationContext()) {
			if (instance != null) {
				instance.close();
			}
			instance = new CCPSocketApi(context);
		}
		return instance;
	}

	/** Connects and signs in as the user, unless connected as them already. */
	public synchronized void connect(String userId, String appId) throws SocketException {
		// An open socket for another user is closed and replaced, while the same user keeps the
		// current connection.
		if (socket != null && userId.equals(this.userId)) {
			return;
		}
		close();
		try {
			URI server = URI.create(AddressConfig.getInstance().getAddress("Server"));
			String offset = AppSystem.getInstance().readXMLFromAssets("address.xml", "ChatPortOffset");
			// The port is the Server address's port plus the offset, so 8080 with offset 10 gives
			// 8090.
			socket = new Socket(server.getHost(), server.getPort() + Integer.parseInt(offset));
			// Auto-flush sends each println out at once.
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
		} catch (Exception e) {
			// A failed connect leaves no socket, so send refuses until a connect succeeds.
			socket = null;
			throw new SocketException(e);
		}
		// Set before the Login request is built, since request copies this field into UserId.
		this.userId = userId;
		// The reader gets this exact socket so it can tell later whether it has been replaced.
		final Socket connected = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				read(connected);
			}
		}, "CCPSocketApi").start();
		JsonObject login = request("Login");
		login.addProperty("AppId", appId);
		send(login);
	}

	private void read(Socket connected) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connected.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Handling is posted to the main thread, so this loop only parses lines and keeps
				// reading.
				CCPMessageHandler.getInstance().handle(context, JsonParser.parseString(line).getAsJsonObject());
			}
		} catch (java.io.IOException closed) {
			// closed here, or the server went away
		}
		// Clears the field only if no newer connection has replaced it, so an old reader ending
		// late cannot mark a fresh connection as closed.
		synchronized (this) {
			if (socket == connected) {
				socket = null;
			}
		}
	}

	public synchronized void close() {
		try {
			if (socket != null) {
				// Closing the socket also ends its reader's readLine, and that thread then exits.
				socket.close();
			}
		} catch (Exception ignored) {
		}
		// out is left as it is; send checks socket, not out.
		socket = null;
	}

	/** Asks for the user's groups and the organisation's users. */
	public void fetchGroupListUsers() throws SocketException {
		send(request("GetGroupList"));
	}

	public void fetchGroupInfo(String groupId) throws SocketException {
		JsonObject request = request("GetGroupInfo");
		request.addProperty("GroupId", groupId);
		send(request);
	}

	/** Asks the group's member userId (the inviter) to add the members (a JSON array of ids). */
	public void inviteJoinGroup(String groupId, String userId, String members) throws SocketException {
		JsonObject request = request("InviteJoinGroup");
		request.addProperty("GroupId", groupId);
		// InviterId comes from the parameter, while request sets UserId from the connected user.
		request.addProperty("InviterId", userId);
		// Parsed so that Members goes out as a JSON array rather than a string; the text must be
		// valid JSON.
		request.add("Members", JsonParser.parseString(members));
		send(request);
	}

	private JsonObject request(String type) {
		JsonObject request = new JsonObject();
		request.addProperty("Type", type);
		request.addProperty("UserId", userId);
		return request;
	}

	private synchronized void send(final JsonObject request) throws SocketException {
		if (socket == null) {
			throw new SocketException("not connected to the chat server");
		}
		// Captured under the lock so a queued write goes to the connection open when send was
		// called, even if connect replaces out before the write runs.
		final PrintWriter connection = out;
		writer.execute(new Runnable() {
			@Override
			public void run() {
				// JsonObject's toString is compact JSON with no line breaks, so one request is one
				// line.
				connection.println(request);
			}
		});
	}
}
