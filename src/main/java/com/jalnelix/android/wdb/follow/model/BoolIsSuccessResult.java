/*
 * Serializable model carrying a single boolean success flag.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class BoolIsSuccessResult implements Serializable {
    public boolean isSuccess;
}
