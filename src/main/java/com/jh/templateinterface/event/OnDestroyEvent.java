package com.jh.templateinterface.event;

/**
 * Posted on the EventControler when the app's screens are closed for good.
 */
public class OnDestroyEvent {
}
