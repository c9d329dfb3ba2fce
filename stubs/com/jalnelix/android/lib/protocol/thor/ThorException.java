/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * a failed call, from a non-zero status code or an I/O error.
 */
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {
    private int code;
    private String message;
    private String description;

    public ThorException(ThorCode code) {
        this(code.code, code.description, code.description);
    }

    public ThorException(int code, String message, String description) {
        super(message);
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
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
