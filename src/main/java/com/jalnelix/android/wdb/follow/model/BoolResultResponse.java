/*
 * Serializable wrapper around a single boolean result field.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class BoolResultResponse implements Serializable {
    public boolean result;
}
