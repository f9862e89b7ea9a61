/*
 * Declares a single callback, faceChange, which receives the face theme index as an int.
 */
package com.jh.news.start.activity;

/**
 * Told of the face (theme) index that the start face brought.
 */
public interface IFaceTheme {

	void faceChange(int facetheme);
}
