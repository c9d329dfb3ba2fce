/*
 * Response holding a single passPhase string, null until filled.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class PassPhaseResponse implements Serializable {

    public String passPhase;
}
