/*
 * Callback with success and fail; what each one receives depends on the caller.
 */
package com.jh.news.favor.controller;

/**
 * The result of a favourite (or similar) server call: success with the answer, fail with the
 * error.
 */
public interface IAddResult {

	void success(Object object);

	void fail(Object object);
}
