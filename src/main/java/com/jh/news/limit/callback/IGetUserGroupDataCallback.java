/*
 * An empty list, unlike null, means the user is in no group.
 */
package com.jh.news.limit.callback;

import com.jh.news.limit.dto.ReturnAppGroupDTO;

import java.util.List;

/**
 * Receives the signed-in user's groups: null when they could not be had from the server.
 */
public interface IGetUserGroupDataCallback {

	void arrangeUserGroupData(List<ReturnAppGroupDTO> groupIds);
}
