/*
 * MessageRegister calls messageArrive on every registered callback, without passing any message
 * data.
 */
package com.jh.square.message;

/**
 * Told when a square message arrives.
 */
public interface IMessageArriveCallBack {

	void messageArrive();
}
