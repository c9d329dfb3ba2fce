/*
 * Holds two integer offsets, each zero until set, with plain getters and setters; the fields are
 * package-private.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class OffsetDetail implements Serializable {

    /**
     * 微店偏移量
     */
    int wdOffset;

    /**
     * 分销平台偏移量
     */
    int fxOffset;

    public int getWdOffset() {
        return wdOffset;
    }

    public void setWdOffset(int wdOffset) {
        this.wdOffset = wdOffset;
    }

    public int getFxOffset() {
        return fxOffset;
    }

    public void setFxOffset(int fxOffset) {
        this.fxOffset = fxOffset;
    }
}
