/* TEMPORARY stand-in (drop on merge: the lead writes the real com.jalnelix.android.lib.protocol.thor.ThorException).
   Only here so that the toast stand-in compiles in this branch. */
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {

    private final int code;
    private final String description;

    public ThorException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
