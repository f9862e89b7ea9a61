/*
 * The download reports to this: first the total size, then the bytes written, then success or
 * failure with the url.
 */
package com.jh.common.download;

/**
 * Told of a download's size, progress and end.
 */
public interface DownloadListener {

	void setDownAllSize(float downLoadAllSize);

	void setDownloadedSize(float downloadedSize);

	void success(String srcUrl, String saveLocation);

	void failed(String srcUrl, Exception e);
}
