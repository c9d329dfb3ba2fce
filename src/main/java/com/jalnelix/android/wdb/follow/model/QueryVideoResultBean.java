/*
 * Holds a video query result as one nested object of five public string fields, with no logic.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class QueryVideoResultBean implements Serializable {


    public VideoResultBean videos;

    public static class VideoResultBean implements Serializable {
        public String f0;
        public String f10;
        public String f20;
        public String f30;
        public String f40;
    }
}
