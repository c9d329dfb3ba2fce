/*
 * Renders a shop watermark card. The constructor inflates a portrait or landscape layout from the
 * video dimensions. bindData then fills in the shop name and a QR code of the follow URL with the
 * logo drawn in. The WaterMarkSize methods give pixel sizes scaled to the video's aspect, and
 * bindData must run after construction because it uses the views found during inflation.
 */
package com.jalnelix.android.wdb.follow.view.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.video.base.util.View2BitmapUtil;
import com.jalnelix.android.lib.video.tx.common.utils.DensityUtil;
import com.jalnelix.android.wdb.business.tool.QRCodeUtil;
import com.jalnelix.android.wdb.follow.R;

public class VdTailWaterMarkView extends RelativeLayout implements WaterMarkSize {

	int videoWidth;
	int videoHeight;

	private TextView mShopName;
	private ImageView qrCodeView;

	public VdTailWaterMarkView(Context context, int videoWidth, int videoHeight) {
		super(context);
		this.videoHeight = videoHeight;
		this.videoWidth = videoWidth;
		// Portrait only when height strictly exceeds width, so a square video gets the horizontal
		// layout; every size method repeats this same test.
		initView(this.videoHeight > this.videoWidth ? R.layout.wdb_follow_tail_mark_vertical_layout : R.layout.wdb_follow_tail_mark_horizontal_layout);
	}

	private void initView(int id) {
		LayoutInflater.from(getContext()).inflate(id, this);
		qrCodeView = findViewById(R.id.qr_code_img);
		mShopName = findViewById(R.id.shop_name);
	}

	public void bindData(String kdtId, String logo, String shopName, String followUrl) {
		// Either value empty leaves the inflated layout's default content showing and generates no
		// QR code.
		if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(kdtId)) {
			return;
		}
		Bitmap logoBitmap = View2BitmapUtil.url2bitmap(logo);
		Bitmap qrBitmap = QRCodeUtil.createQRImage(followUrl, getQrCodeWidth(), getQrCodeWidth(), logoBitmap);
		mShopName.setText(shopName);
		qrCodeView.setImageBitmap(qrBitmap);
	}

	private int getQrCodeWidth() {
		if (videoHeight > videoWidth) {
			return DensityUtil.dip2px(getContext(), 98.0F);
		}
		return DensityUtil.dip2px(getContext(), 70.0F);
	}

	@Override public int getBuildWidth() {
		if (videoHeight > videoWidth) {
			return DensityUtil.dip2px(getContext(), 375.0F);
		}
		// Landscape width keeps the video aspect at a 212dp height: at density 2, a 1920x1080
		// video gives 1920*424/1080 ≈ 753.8, rounded to 754.
		return (int) Math.round(videoWidth * 1.0 * DensityUtil.dip2px(getContext(), 212.0F) / videoHeight * 1.0);
	}

	@Override public int getBuildHeight() {
		if (videoHeight > videoWidth) {
			// At density 2, a 1080x1920 video gives width 750, so 1920*750/1080 ≈ 1333.3 rounds to
			// 1333, and adding 10 gives 1343, which is above the 880 floor.
			int height = Math.round((float) (videoHeight * 1.0 * getBuildWidth() / videoWidth * 1.0)) + 10;
			return Math.max(DensityUtil.dip2px(getContext(), 440.0F), height);
		}
		return DensityUtil.dip2px(getContext(), 212.0F) + 10;
	}

	@Override public double getBuildRadio() {
		return 0.5;
	}
}
