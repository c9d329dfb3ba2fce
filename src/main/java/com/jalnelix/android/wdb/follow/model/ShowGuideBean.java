/*
 * Holds a flag for showing a guide and a collect count.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class ShowGuideBean implements Serializable{

    public boolean showGuide;
    public int collectNum;
}
