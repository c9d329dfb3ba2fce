/*
 * Sets up the shared ImagePicker before a picker screen is opened, with one preset per use:
 * multi-select, single pick, rectangular crop and circular crop. Each preset writes its settings
 * onto the same picker instance, so the most recent call decides how the next pick behaves.
 * Settings a preset does not write keep whatever the picker already holds.
 */
package com.jalnelix.android.wdb.follow.util;

import com.jalnelix.imagechooser.imageChooser.ImagePicker;
import com.jalnelix.imagechooser.imageChooser.loader.PreviewImageLoader;
import com.jalnelix.imagechooser.imageChooser.loader.WdImageLoader;
import com.jalnelix.imagechooser.imageChooser.view.CropImageView;

/**
 * @Description: 图片选择工具类
 */
public class FollowImageChooseUtil {
    /**
     * Default selection limit used by the no-argument multiChoose.
     */
    public static final int IMAGE_CHOOSE_MAX_NUM = 9;

    /**
     * 多张照片选择
     */
    public static void multiChoose(int maxNUm) {
        // Multi-select with the camera entry and no cropping; at most maxNUm images can be picked.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new WdImageLoader());
        imagePicker.setPreViewImageLoader(new PreviewImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setResumeState(false);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxNUm);
    }

    /**
     * 多张照片选择
     */
    public static void multiChoose() {
        multiChoose(IMAGE_CHOOSE_MAX_NUM);
    }

    /**
     * 单张照片选择
     */
    public static void singleCropChoose() {
        // Single pick without camera or crop; no preview loader or selection limit is set here.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new WdImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setResumeState(false);
    }

    /**
     * 矩形裁剪
     */
    public static void rectCropChoose(int screenWidth) {
        // Rectangular crop whose frame is screen-wide at an 8:5 ratio.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new WdImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(screenWidth);
        // Example: a 1080 px screen gives a 1080 x 675 frame; the 800 x 500 output keeps the same
        // 8:5 ratio.
        imagePicker.setFocusHeight(screenWidth * 5 / 8);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(500);
        imagePicker.setShowCamera(true);
        imagePicker.setResumeState(false);
    }

    /**
     * 圆形裁剪
     */
    public static void circleCropChoose(int radius) {
        // Circular crop: the frame is a square with sides of twice the radius, and the output is
        // 400 x 400.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new WdImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setFocusWidth(radius * 2);
        imagePicker.setFocusHeight(radius * 2);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);
        imagePicker.setShowCamera(true);
        imagePicker.setResumeState(false);
    }

}
