/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * the "status" part of a gateway answer.
 */
package com.jalnelix.android.lib.protocol.thor;

public class ThorStatus {
    private int code;
    private String message;
    private String description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description != null ? description : message;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
