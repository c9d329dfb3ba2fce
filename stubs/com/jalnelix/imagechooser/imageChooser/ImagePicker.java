/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: the chooser's
   settings for the next ImageGridActivity. The stand-in chooser reads the selection mode, the limit and the
   filter; cropping, camera and loaders are settings of the original's screens, which it takes and ignores. */
package com.jalnelix.imagechooser.imageChooser;

import com.jalnelix.imagechooser.imageChooser.loader.PreviewImageLoader;
import com.jalnelix.imagechooser.imageChooser.loader.WdImageLoader;
import com.jalnelix.imagechooser.imageChooser.view.CropImageView;
import com.weidian.lib.imagefilter.util.FilterType;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean needFilter;
    private FilterType filterType = FilterType.NONE;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setNeedFilter(boolean needFilter, FilterType filterType) {
        this.needFilter = needFilter;
        this.filterType = filterType;
    }

    public boolean isNeedFilter() {
        return needFilter;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setImageLoader(WdImageLoader imageLoader) {
    }

    public void setPreViewImageLoader(PreviewImageLoader previewImageLoader) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setResumeState(boolean resumeState) {
    }

    public void setCrop(boolean crop) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }
}
