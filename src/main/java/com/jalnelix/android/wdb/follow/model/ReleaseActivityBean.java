/*
 * Bundles the activity beans chosen for a post with a publish type and a feed tag, as one
 * Serializable object.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class ReleaseActivityBean implements Serializable {
    public List<BaseActivityBean> activityBeanList;
    public int pulishType;
    public String feedTag;

    public ReleaseActivityBean() {

    }

    /**
     * Keeps the given list reference as passed. The publish type stays 0 until it is set.
     */
    public ReleaseActivityBean(List<BaseActivityBean> list) {
        activityBeanList = list;
    }

    public int getPulishType() {
        return pulishType;
    }

    public void setPulishType(int type) {
        this.pulishType = type;
    }
}
