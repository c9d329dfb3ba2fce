/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * a failed call, from a non-zero status code or an I/O error; its code, message and description are a ThorStatus.
 */
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {
    private final ThorStatus status = new ThorStatus();

    public ThorException(ThorCode code) {
        this(code.code, code.description, code.description);
    }

    public ThorException(int code, String message, String description) {
        status.setCode(code);
        status.setMessage(message);
        status.setDescription(description);
    }

    public int getCode() {
        return status.getCode();
    }

    public void setCode(int code) {
        status.setCode(code);
    }

    @Override
    public String getMessage() {
        return status.getMessage();
    }

    public void setMessage(String message) {
        status.setMessage(message);
    }

    public String getDescription() {
        return status.getDescription();
    }

    public void setDescription(String description) {
        status.setDescription(description);
    }
}
