package cn.taldazo.cssdk.api;

/**
 * Reports any failure while parsing a response to onError as a SystemError with code -2.
 */
class ParseErrorNotifier implements Runnable {

    final ResponseParseTask task;

    ParseErrorNotifier(ResponseParseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.onError(new SystemError(-2, null), task.responseBody);
    }
}
