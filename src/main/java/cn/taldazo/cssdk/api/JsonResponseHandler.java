package cn.taldazo.cssdk.api;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.taldazo.cssdk.utils.GsonUtils;
import cn.taldazo.cssdk.utils.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public abstract class JsonResponseHandler<Response> extends TextHttpResponseHandler {

    public JsonResponseHandler() {
        super("UTF-8");
    }

    /**
     * Called when request has success.
     *
     * @param response     The specific response data
     * @param responseBody The response json data
     */
    public abstract void onSuccess(Response response, String responseBody);

    /**
     * Called when request has success.
     *
     * @param responses    A list of response data
     * @param responseBody The response json data
     */
    public abstract void onSuccessList(List<Response> responses, String responseBody);

    /**
     * Called when server return error response
     *
     * @param error        The response error
     * @param responseBody The response json data
     */
    public abstract void onError(SystemError error, String responseBody);

    /**
     * Called when request fails
     *
     * @param statusCode The status code of the response
     */
    public abstract void onFailure(int statusCode);


    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseBody) {
        if (statusCode != 204) {
            final Runnable runnable = new ResponseParseTask(this, responseBody);
            if (!getUseSynchronousMode()) {
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        } else {
            onError(new SystemError(-1, null), responseBody);
        }
    }


    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
        Logger.log("KeFuJiaRespHandler",
                "[Failure] statusCode = " + statusCode + ", responseString = " + responseBody + ", throwable = " + e);
        onFailure(statusCode);
    }

    /**
     * Makes postRunnable reachable from ResponseParseTask.
     */
    @Override
    protected void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }

    /**
     * parse the system error
     *
     * @param responseBody The response body as String
     *
     * @return parsed system error
     */
    protected SystemError parseSystemError(String responseBody) {
        if (responseBody != null) {
            SystemError systemError = new Gson().fromJson(responseBody, SystemError.class);
            if (systemError == null) {
                throw new RuntimeException("Json parse error");
            }
            return systemError;
        }
        throw new RuntimeException("Json string is null");
    }

    /**
     * parse the response
     *
     * @param responseBody The response body as String
     *
     * @return parsed response
     */
    protected Response parseResponse(String responseBody) throws IOException {
        if (responseBody != null) {
            Class<Response> responseClass = getResponseType();
            if (responseClass != null) {
                Response response = GsonUtils.fromJson(responseClass, responseBody);
                if (response == null) {
                    throw new RuntimeException("Json parse error");
                }

                return response;
            } else {
                throw new RuntimeException("generic type is valid");
            }
        }
        throw new RuntimeException("Json string is null");
    }

    /**
     * @return the response type defined by inheritance class
     */
    @SuppressWarnings("unchecked")
    private Class<Response> getResponseType() {
        Type genericSuperType = this.getClass().getGenericSuperclass();
        if (!(genericSuperType instanceof ParameterizedType)) {
            return null;
        }

        Type[] parameters = ((ParameterizedType) genericSuperType).getActualTypeArguments();
        if (parameters.length < 1) {
            return null;
        }

        if (!(parameters[0] instanceof Class<?>)) {
            return null;
        }
        return (Class<Response>)parameters[0];
    }
}
