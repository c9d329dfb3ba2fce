/*
 * Holds eight boolean switches for how a feed item is shown, each defaulting to true. Each setter
 * returns this so calls chain: new FeedViewHolderConfig().setShowTime(false).setShowBottom(false)
 * leaves the other six switches true. Being Serializable, one config can be put in an Intent or
 * Bundle.
 */
package com.jalnelix.android.wdb.follow.viewHolder;

import java.io.Serializable;

public class FeedViewHolderConfig implements Serializable {

    /**
     * Every switch starts true, so an untouched config shows every part and keeps the cpm check
     * on.
     */
    private boolean showLocation = true;
    private boolean showTime = true;
    private boolean showRelation = true;
    private boolean showDeleteAndWatch = true;
    private boolean showFunBtn = true;
    private boolean showBottom = true;
    private boolean checkCpm = true;
    private boolean showCollectBtn = true;

    public boolean isShowLocation() {
        return showLocation;
    }

    /**
     * Returns the same instance rather than a copy, so chained calls all change one object.
     */
    public FeedViewHolderConfig setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
        return this;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public FeedViewHolderConfig setShowTime(boolean showTime) {
        this.showTime = showTime;
        return this;
    }

    public boolean isShowRelation() {
        return showRelation;
    }

    public FeedViewHolderConfig setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
        return this;
    }

    public boolean isShowDeleteAndWatch() {
        return showDeleteAndWatch;
    }

    public FeedViewHolderConfig setShowDeleteAndWatch(boolean showDeleteAndWatch) {
        this.showDeleteAndWatch = showDeleteAndWatch;
        return this;
    }

    public boolean isShowFunBtn() {
        return showFunBtn;
    }

    public FeedViewHolderConfig setShowFunBtn(boolean showFunBtn) {
        this.showFunBtn = showFunBtn;
        return this;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public FeedViewHolderConfig setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public boolean isCheckCpm() {
        return checkCpm;
    }

    /**
     * Unlike the show switches, this one turns a check on or off rather than a visible part.
     */
    public FeedViewHolderConfig setCheckCpm(boolean checkCpm) {
        this.checkCpm = checkCpm;
        return this;
    }

    public boolean isShowCollectBtn() {
        return showCollectBtn;
    }

    public FeedViewHolderConfig setShowCollectBtn(boolean showCollectBtn) {
        this.showCollectBtn = showCollectBtn;
        return this;
    }
}
