/*
 * Parses a successful HTTP body, run by JsonResponseHandler on a new thread unless synchronous
 * mode is set, and routes the outcome back through the handler's postRunnable: a non-zero code
 * goes to onError, a result array to onSuccessList, any other result to onSuccess, and any thrown
 * error to a -2 error.
 */
package cn.taldazo.cssdk.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class ResponseParseTask implements Runnable {

    final String responseBody;

    final JsonResponseHandler handler;

    ResponseParseTask(JsonResponseHandler handler, String responseBody) {
        this.handler = handler;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        try {
            SystemError systemError = handler.parseSystemError(responseBody);
            // Code 0 marks success; any other code is passed on unchanged.
            if (systemError.getCode() != 0) {
                handler.postRunnable(new ErrorNotifier(this, systemError));
            } else {
                String resultJson = null;
                try {
                    // The result is turned back into JSON to see its shape; a missing result
                    // becomes Gson's "null", which falls to the last branch.
                    resultJson = new Gson().toJson(systemError.getResult());
                } catch (Exception ignored) {

                }
                // the result may be a JSON array, a JSON object or absent
                if (resultJson != null && resultJson.length() > 1 && resultJson.substring(0, 1).equals("[")) {
                    List<Object> objectList = new ArrayList<Object>();
                    JSONArray jsonArray = new JSONArray(resultJson);
                    // Each element is parsed separately into the handler's response type, e.g. a
                    // two-item array gives a two-item list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object obj = handler.parseResponse(jsonArray.get(i).toString());
                        objectList.add(obj);
                    }
                    handler.postRunnable(new ListSuccessNotifier(this, objectList));
                } else if (resultJson != null && resultJson.length() > 1 && resultJson.substring(0, 1).equals("{")) {
                    Object object = handler.parseResponse((new Gson()).toJson(systemError.getResult()));
                    handler.postRunnable(new ObjectSuccessNotifier(this, object));
                } else {
                    // Here the whole body, not just its result, is parsed as the response type.
                    Object object = handler.parseResponse(responseBody);
                    handler.postRunnable(new RawSuccessNotifier(this, object));

                }
            }
        } catch (Throwable ignore) {
            // Catching Throwable also turns a parse failure in any branch above into this error.
            handler.postRunnable(new ParseErrorNotifier(this));
        }
    }
}
