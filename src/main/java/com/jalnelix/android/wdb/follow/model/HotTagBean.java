/*
 * A feed bean built with the fixed type 73 whose JSON feed key holds a list of hot tags, each with
 * an image, description and name.
 */
package com.jalnelix.android.wdb.follow.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HotTagBean extends BaseFeedBean {
    @JSONField(name = "feed")
    public List<HotTag> hotTagList;

    public HotTagBean() {
        super(73);
    }

    public static class HotTag implements Serializable {
        @JSONField(name = "backImage")
        public String tagImg;
        public String tagDesc;
        @JSONField(name = "tagName")
        public String tag;
    }
}
