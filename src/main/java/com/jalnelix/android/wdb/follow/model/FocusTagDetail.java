/*
 * Tag detail response: tag info, the selected feeds and the full feed list.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusTagDetail implements Serializable {

    public FocusTagInfo tagInfo;
    public ArrayList<FocusBeanVap> selectedFeedList;

    public ArrayList<FocusBeanVap> feedList;

}
