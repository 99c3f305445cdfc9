package cn.taldazo.cssdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.taldazo.cssdk.api.ApiRequest;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.stub.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What every test needs: the stand-in server on this machine, the SDK set up as a host does, and a way to wait for answers. */
public final class TestSupport {

    public static final StubServer server = new StubServer();

    static {
        try {
            server.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("taldazo.api", server.baseUrl());
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts a screen by its Intent, as a host does. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        host();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Call it in @After: waits until no request of this test runs and none has started for 200 ms (answers are
     * parsed on threads of their own, and may start further requests), so none answers in the next test; then
     * destroys the started screens.
     */
    public static void closeAll() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiRequest.getHttpClient().getThreadPool();
        long started;
        do {
            started = requests.getTaskCount();
            waitFor(() -> requests.getActiveCount() == 0);
            idle(200);
        } while (requests.getTaskCount() != started);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** A view of the host's resources by its name. */
    public static <T extends View> T find(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    public static <T extends View> T find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    /** The host app, with TaldaZo set up from its manifest meta-data. */
    public static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        TaldaZo.getInstance(app);
        return app;
    }

    /** Runs the body with the SDK pointed at a local port where nothing listens: no server can be reached. */
    public static void withoutServer(Runnable body) {
        String api = System.getProperty("taldazo.api");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("taldazo.api", "http://127.0.0.1:" + closed.getLocalPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            body.run();
        } finally {
            System.setProperty("taldazo.api", api);
        }
    }

    /** Runs the main looper for that long. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (answers arrive on the main thread), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
