package com.jh.template.menu.clickbinder;

/**
 * The menu's home entry was clicked: the sliding home closes its menu and refreshes its content.
 */
public class HomeRefreshingEvent {
}
