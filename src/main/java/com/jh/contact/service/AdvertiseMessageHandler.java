/*
 * Implemented by the handlers registered with MessageManager, which calls hasMessage for each
 * message.
 */
package com.jh.contact.service;

import com.jh.contact.domain.AdvertiseMessageDto;

/**
 * Receives advertise messages; true when it consumed one.
 */
public interface AdvertiseMessageHandler {

	boolean hasMessage(AdvertiseMessageDto dto);
}
