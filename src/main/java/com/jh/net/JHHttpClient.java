/*
 * Sends one POST with a UTF-8 JSON body and returns the response text, turning HTTP error statuses
 * and I/O failures into JHException. request opens the connection, writes the body (a null body is
 * sent as empty), picks the normal or error stream by status, reads it through read, and always
 * disconnects in the finally block.
 */
package com.jh.net;

import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to a server address and returns the answer's text.
 */
public class JHHttpClient {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public String request(String url, String body) throws JHException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			// Status 400 and above carry their body on the error stream, and that text goes into
			// the exception message, e.g. "server answered 404: " followed by the body.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			String text = read(in);
			if (code >= 400) {
				throw new JHException("server answered " + code + ": " + text);
			}
			return text;
		} catch (JHException e) {
			throw e;
		} catch (Exception e) {
			throw new JHException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
