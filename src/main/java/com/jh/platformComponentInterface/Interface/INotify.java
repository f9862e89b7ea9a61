/*
 * notifyView redraws after a data change; selectView takes the index of the page to show.
 */
package com.jh.platformComponentInterface.Interface;

/**
 * A screen that redraws when the chat data changed, and shows one of its pages.
 */
public interface INotify {

	void notifyView();

	void selectView(int index);
}
