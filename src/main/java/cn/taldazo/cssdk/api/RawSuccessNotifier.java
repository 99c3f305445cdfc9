package cn.taldazo.cssdk.api;

/**
 * Passes the object parsed from the whole response body, used when the result is neither array nor
 * object, to onSuccess.
 */
class RawSuccessNotifier implements Runnable {

    final Object result;

    final ResponseParseTask task;

    RawSuccessNotifier(ResponseParseTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.handler.onSuccess(result, task.responseBody);
    }
}
