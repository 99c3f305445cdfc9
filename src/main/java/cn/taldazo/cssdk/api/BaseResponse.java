/*
 * Status and message that every subclass inherits; until set, status is 0 and message is null.
 */
package cn.taldazo.cssdk.api;

import java.io.Serializable;

/**
 * Base of every response class.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;

    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
