/*
 * Sizing contract for watermark views: pixel width, height and a ratio.
 */
package com.jalnelix.android.wdb.follow.view.watermark;

public interface WaterMarkSize {

	int getBuildWidth();

	int getBuildHeight();

	double getBuildRadio();
}
