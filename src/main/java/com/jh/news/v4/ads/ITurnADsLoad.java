/*
 * LoadADsTask calls exactly one of these, depending on whether its task succeeded.
 */
package com.jh.news.v4.ads;

/**
 * Told whether the ads of a LoadADsTask came.
 */
public interface ITurnADsLoad {

	void LoadADsSuccess();

	void LoadADsFailed();
}
