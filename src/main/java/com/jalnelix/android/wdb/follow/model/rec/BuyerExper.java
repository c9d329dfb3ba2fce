/*
 * Buyer experience post of a recommended feed: pictures and their count, recNum, id, title and
 * text.
 */
package com.jalnelix.android.wdb.follow.model.rec;

import java.util.ArrayList;

public class BuyerExper {
    public ArrayList<String> pics;
    public int picNum;
    public int recNum;
    public String id;
    public String title;
    public String content;
}
