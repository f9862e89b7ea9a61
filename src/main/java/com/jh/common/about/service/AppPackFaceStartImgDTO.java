/*
 * Has only getters, so its instances come from parsing an answer, as in GetFaceTask.
 */
package com.jh.common.about.service;

/**
 * The app's face: its theme index and its start image.
 */
public class AppPackFaceStartImgDTO {

	private short FaceStyle;
	private String StartPageUrl;

	public short getFaceStyle() {
		return FaceStyle;
	}

	public String getStartPageUrl() {
		return StartPageUrl;
	}
}
