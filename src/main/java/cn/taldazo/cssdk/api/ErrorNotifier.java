package cn.taldazo.cssdk.api;

/**
 * Delivers a non-zero server error from ResponseParseTask to the handler's onError, with the raw
 * response body.
 */
class ErrorNotifier implements Runnable {

    final SystemError error;

    final ResponseParseTask task;

    ErrorNotifier(ResponseParseTask task, SystemError error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.handler.onError(error, task.responseBody);
    }
}
