package cn.taldazo.cssdk.api;

/**
 * The envelope of every answer: {"code":0,"result":…}. A code other than 0 is an error.
 */
public class SystemError {

    public int code;

    public Object result;

    public String message;

    public SystemError() {
    }

    public SystemError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Object getResult() {
        return result;
    }
}
