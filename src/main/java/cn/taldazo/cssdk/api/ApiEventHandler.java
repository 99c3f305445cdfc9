/*
 * Turns failed API calls into EventBus events: a subclass names an event class as its second type
 * argument, and on a server error or an HTTP failure this builds that event through its (int,
 * String) constructor and posts it on the default bus. The success callbacks do nothing unless a
 * subclass overrides them.
 */
package cn.taldazo.cssdk.api;

import cn.taldazo.cssdk.event.ApiEvent;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class ApiEventHandler<Response, Event> extends JsonResponseHandler<Response> {

    @Override
    public void onSuccess(Response response, String json) {
    }

    @Override
    public void onSuccessList(List<Response> responses, String json) {
    }

    @Override
    public void onError(SystemError error, String json) {
        ApiEvent event = buildEvent(error.getCode(), ApiErrorMessages.getRequestErrorMessage());
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        ApiEvent event;
        // Status 500 gets the server message and any other failure the network message; both use
        // code -1.
        if (statusCode == 500) {
            event = buildEvent(-1, ApiErrorMessages.getServerErrorMessage());
        } else {
            event = buildEvent(-1, ApiErrorMessages.getNetworkErrorMessage());
        }

        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    private ApiEvent buildEvent(int code, String message) {
        Class<Event> eventClass = getEventType();
        if (eventClass != null) {
            try {
                // getConstructor finds only public constructors; a missing one, or an Event that
                // is not an ApiEvent, is caught here and nothing is posted.
                Constructor<Event> constructor = eventClass.getConstructor(int.class, String.class);
                return (ApiEvent)constructor.newInstance(code, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<Event> getEventType() {
        // Only the direct superclass's type arguments are read; a second argument that is not a
        // concrete class, or a subclass of a subclass without its own arguments, yields null and
        // no event.
        Type genericSuperType = this.getClass().getGenericSuperclass();
        if (!(genericSuperType instanceof ParameterizedType)) {
            return null;
        }

        Type[] parameters = ((ParameterizedType) genericSuperType).getActualTypeArguments();
        if (parameters.length < 2) {
            return null;
        }

        if (!(parameters[1] instanceof Class<?>)) {
            return null;
        }
        return (Class<Event>)parameters[1];
    }
}
