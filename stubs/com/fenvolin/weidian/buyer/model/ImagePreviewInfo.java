/* Stand-in for the maker's buyer app model (com.fenvolin.weidian.buyer.model), which no registry serves: what an
   image preview screen shows, the images and the item they belong to. */
package com.fenvolin.weidian.buyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagePreviewInfo implements Serializable {
    public ArrayList<String> imageUrl;
    public int index;
    public String itemId;
    public String itemName;
    public String itemImg;
    public String itemPrice;
    public String itemOriginalPrice;
    public String itemPointPrice;
    public String itemPoint;
    /** 1 when the item is sold for points. */
    public int isPointPrice;
    public String adsk;
}
