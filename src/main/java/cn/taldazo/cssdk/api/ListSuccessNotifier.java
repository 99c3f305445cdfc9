package cn.taldazo.cssdk.api;

import java.util.List;

/**
 * Hands the list of result elements parsed by ResponseParseTask to the handler's onSuccessList,
 * together with the raw response body.
 */
class ListSuccessNotifier implements Runnable {
    final List results;

    final ResponseParseTask task;

    ListSuccessNotifier(ResponseParseTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.handler.onSuccessList(results, task.responseBody);
    }
}
