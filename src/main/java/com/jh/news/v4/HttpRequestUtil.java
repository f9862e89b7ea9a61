/*
 * Builds JSON bodies for the news server's calls, posts them through the shared web client at the
 * configured news address and parses the answers with GsonUtil. Part queries and syncs take their
 * part id from a PartDTO. request is the general path: it adds the app id and turns the client's
 * not-initiated error into JHException.
 */
package com.jh.news.v4;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.GsonUtil;

/**
 * The news server calls of the part pages.
 */
public class HttpRequestUtil {

	private static String news(String method) {
		// The configured base is joined to the method name with no separator in between.
		return AddressConfig.getInstance().getAddress("NewsAddress") + method;
	}

	/** A part's news, hot spots and part edits; a query without a part id asks for part's. */
	public static QueryPartReturnDTO getPartDTO(QueryPart queryPart, PartDTO part)
			throws ContextDTO.UnInitiateException {
		JsonObject body = GsonUtil.parseMessage(GsonUtil.format(queryPart), JsonObject.class);
		// An id already set in the query wins; only a missing one is taken from part.
		if (!body.has("PartId")) {
			body.addProperty("PartId", part.getPartId());
		}
		String answer = ContextDTO.getWebClient().request(news("QueryPart"), body.toString());
		return GsonUtil.parseMessage(answer, QueryPartReturnDTO.class);
	}

	/** The items among part's news that the server changed or took back. */
	public static SyncNewsDTO syncNewsListInfo(PartDTO part) throws ContextDTO.UnInitiateException {
		JsonObject body = new JsonObject();
		body.addProperty("PartId", part.getPartId());
		JsonArray ids = new JsonArray();
		// Ids follow the order of the part's default news; with none, an empty NewsIds array is
		// sent.
		for (ReturnNewsDTO news : part.getDefaultNews()) {
			ids.add(news.getNewsId());
		}
		body.add("NewsIds", ids);
		String answer = ContextDTO.getWebClient().request(news("SyncNewsList"), body.toString());
		return GsonUtil.parseMessage(answer, SyncNewsDTO.class);
	}

	/** Praises (type 1) or steps on (type 2) a news item as the signed-in user: "true" when it counted. */
	public static String getPraiseAndeStep(int type, ReturnNewsDTO news) throws ContextDTO.UnInitiateException {
		JsonObject body = new JsonObject();
		body.addProperty("newsId", news.getNewsId());
		body.addProperty("userId", ContextDTO.getUserId());
		body.addProperty("type", type);
		return ContextDTO.getWebClient().request(news("PraiseAndStep"), body.toString());
	}

	/** Posts body (the app's id added where it names none) to a news call and returns the answer's text. */
	public static String request(String method, JsonObject body) throws JHException {
		// This writes into the caller's own body object.
		if (!body.has("AppId")) {
			body.addProperty("AppId", AppSystem.getInstance().getAppId());
		}
		try {
			return ContextDTO.getWebClient().request(news(method), body.toString());
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
	}

	/** Whether the server lets the app run (false: the app has been stopped). */
	public static boolean CheckAppIsStop(String appId) {
		JsonObject body = new JsonObject();
		body.addProperty("AppId", appId);
		// Boolean.parseBoolean gives true only for the text "true" in any letter case, so any
		// other answer reads as stopped.
		return Boolean.parseBoolean(request("CheckAppIsStop", body));
	}
}
