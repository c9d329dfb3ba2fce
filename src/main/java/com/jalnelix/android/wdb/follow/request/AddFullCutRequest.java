/*
 * Serializable request body pairing fullCutId with a title, content and tag.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class AddFullCutRequest  implements Serializable {
    public String fullCutId;
    public String title;
    public String content;
    public String tag;
}
