/*
 * Shows a shop-name watermark over a video. It inflates the portrait layout when height exceeds
 * width and the landscape one otherwise. bindData writes the name, after a fixed prefix, into the
 * layout's shop_name text.
 */
package com.jalnelix.android.wdb.follow.view.watermark;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;

public class VdWaterMarkView extends FrameLayout {

	int videoHeight;
	int videoWidth;

	public VdWaterMarkView(Context context, int videoWidth, int videoHeight) {
		super(context);
		this.videoHeight = videoHeight;
		this.videoWidth = videoWidth;
		initView(this.videoHeight > this.videoWidth ? R.layout.wdb_follow_water_mark_vertical_layout :
				R.layout.wdb_follow_water_mark_horizontal_layout);
	}

	private void initView(int id) {
		LayoutInflater.from(getContext()).inflate(id, this);
	}

	public void bindData(String shopName) {
		// An empty name leaves the layout's own text unchanged.
		if (TextUtils.isEmpty(shopName)) {
			return;
		}
		TextView nameView = findViewById(R.id.shop_name);
		nameView.setText("店铺: " + shopName);
	}
}
