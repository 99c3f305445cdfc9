package cn.taldazo.cssdk.api;

/**
 * Passes the single object parsed from a JSON object result to the handler's onSuccess along with
 * the raw body.
 */
class ObjectSuccessNotifier implements Runnable {

    final Object result;

    final ResponseParseTask task;

    ObjectSuccessNotifier(ResponseParseTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.handler.onSuccess(result, task.responseBody);
    }
}
