/*
 * One shared Gson reads and writes dates as "yyyy-MM-dd HH:mm:ss", and parseList never returns
 * null.
 */
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from the DTOs; field names are the JSON keys.
 */
public class GsonUtil {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String format(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> type) {
		// Malformed JSON makes Gson throw JsonSyntaxException.
		return gson.fromJson(json, type);
	}

	public static <T> List<T> parseList(String json, Class<T> type) {
		List<T> list = null;
		if (json != null && json.trim().length() > 0) {
			// Blank input skips parsing, and the JSON text null parses to null; both cases end as
			// a new empty list.
			list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
		}
		return list == null ? new ArrayList<T>() : list;
	}
}
