/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: the chooser's
   settings for the next ImageGridActivity. The stand-in chooser reads the selection mode, the limit and the
   filter; cropping, camera and loaders are settings of the original's screens, kept here as given. */
package com.jalnelix.imagechooser.imageChooser;

import com.jalnelix.imagechooser.imageChooser.loader.PreviewImageLoader;
import com.jalnelix.imagechooser.imageChooser.loader.WdImageLoader;
import com.jalnelix.imagechooser.imageChooser.view.CropImageView;
import com.weidian.lib.imagefilter.util.FilterType;

public class ImagePicker {

    /** The result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** The result extra: an ArrayList of ImageItem (FilterImageItem when a filter is asked). */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean needFilter;
    private FilterType filterType = FilterType.NONE;
    private WdImageLoader imageLoader;
    private PreviewImageLoader previewImageLoader;
    private boolean showCamera;
    private boolean resumeState;
    private boolean crop;
    private boolean saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(WdImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setPreViewImageLoader(PreviewImageLoader previewImageLoader) {
        this.previewImageLoader = previewImageLoader;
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

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setResumeState(boolean resumeState) {
        this.resumeState = resumeState;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
