/*
 * Each download runs as a task on the singleton's ConcurrenceExcutor, which is built with 2.
 * doTask streams the response into saveLocation and reports the sizes to the listener. The
 * executor then calls success or fail, and fail passes on the exception kept in error.
 */
package com.jh.common.download;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches files from the server into the app's files, one download task each.
 */
public class DownloadService {

	private static final DownloadService instance = new DownloadService();
	private final ConcurrenceExcutor excutor = new ConcurrenceExcutor(2);

	public static DownloadService getInstance() {
		return instance;
	}

	public void executeDownloadTask(final String url, final String saveLocation, final DownloadListener listener) {
		excutor.addTask(new BaseTask() {
			private Exception error;

			@Override
			public void doTask() throws JHException {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// A status of 400 or above fails before the FileOutputStream is opened, so no
					// file is written for an error answer.
					if (connection.getResponseCode() >= 400) {
						throw new JHException("server answered " + connection.getResponseCode());
					}
					// getContentLength returns -1 when the server sends no length, so the listener
					// can get -1 as the total.
					listener.setDownAllSize(connection.getContentLength());
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(saveLocation);
					byte[] buffer = new byte[8192];
					long size = 0;
					// read returns -1 at the end of the stream; size grows by each chunk after it
					// is written, so it ends as the total bytes saved.
					for (int n; (n = in.read(buffer)) > 0; size += n) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					listener.setDownloadedSize(size);
				} catch (Exception e) {
					// fail receives only a message, so the exception is kept here for it to pass
					// to the listener.
					error = e;
					throw new JHException(e);
				}
			}

			@Override
			public void success() {
				listener.success(url, saveLocation);
			}

			@Override
			public void fail(String errorMessage) {
				listener.failed(url, error);
			}
		});
	}
}
