package bhushan.pardeshi30;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import webservice.BureauServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in web service for the tests, with the app's addresses pointed at it, and waiting. */
public final class Bureau {

    private static final File DATA = new File("stubs/data.json");
    private static BureauServer server;

    /** Starts the stand-in once, or gives it back its seed data; call before the app is touched. */
    public static synchronized BureauServer start() throws IOException {
        if (server == null) {
            server = new BureauServer(DATA, new File("stubs/photos"));
            String url = "http://127.0.0.1:" + server.start(0) + "/";
            System.setProperty("matrimony.base.url", url);
            System.setProperty("portal.base.url", url);
        } else {
            server.load(DATA);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for replies that come from other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
