package cn.taldazo.cssdk.event;

/**
 * Base of the events posted on the EventBus when a request ends. code 0 is success.
 */
public class ApiEvent {

    public int code;

    public String message;

    public ApiEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
