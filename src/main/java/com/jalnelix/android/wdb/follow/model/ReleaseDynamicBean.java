/*
 * Describes one image slot, with its source URIs or resource id, display flags, size and list
 * position, and passes between Android components as a Parcelable. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them. compareTo lets a list of slots be
 * sorted by position.
 */
package com.jalnelix.android.wdb.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReleaseDynamicBean implements Parcelable, Comparable<ReleaseDynamicBean> {

    public String originUri;
    public String pressUri;
    public int resId;
    public boolean isShowDelete;
    public boolean canClick;
    public String imgUrl;

    public int width;
    public int height;
    public int position;

    public static final Parcelable.Creator<ReleaseDynamicBean> CREATOR = new Parcelable.Creator<ReleaseDynamicBean>() {
        @Override
        public ReleaseDynamicBean createFromParcel(Parcel source) {
            return new ReleaseDynamicBean(source);
        }

        @Override
        public ReleaseDynamicBean[] newArray(int size) {
            return new ReleaseDynamicBean[size];
        }
    };

    public ReleaseDynamicBean() {
    }

    /**
     * Must match writeToParcel in order and type; adding a field on one side only shifts every
     * later read. Each boolean comes back from a single byte, and any nonzero byte means true.
     */
    protected ReleaseDynamicBean(Parcel in) {
        this.originUri = in.readString();
        this.pressUri = in.readString();
        this.resId = in.readInt();
        this.isShowDelete = in.readByte() != 0;
        this.canClick = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originUri);
        dest.writeString(this.pressUri);
        dest.writeInt(this.resId);
        dest.writeByte(this.isShowDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.position);
    }

    @Override
    public int compareTo(ReleaseDynamicBean o) {
        if (o == null || getClass() != o.getClass()) {
            return -1;
        }

        return position > o.position ? 1 : (position < o.position ? -1 : 0);
    }

}
