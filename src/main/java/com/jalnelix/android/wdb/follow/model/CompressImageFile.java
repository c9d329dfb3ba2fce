/*
 * Pairs a compressed image file with a flag saying whether it is a long image.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.File;
import java.io.Serializable;

public class CompressImageFile implements Serializable {
    public File file;

    /**
     * 是不是 长图
     */
    public boolean isLongBitmap=false;
}
