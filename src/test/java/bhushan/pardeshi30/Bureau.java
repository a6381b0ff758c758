/*
 * Test helper shared by the screen tests. start() brings up one BureauServer on a port it chooses,
 * points both app address properties at it and fakes a connected WIFI network. Later calls reload
 * the seed data, so each test begins from the same state. stopServer and offline cut the server or
 * the network. waitUntil pumps the main looper while replies arrive from other threads, and shows
 * and pick search and drive the view tree.
 */
package bhushan.pardeshi30;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import webservice.BureauServer;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in web service for the tests, with the app's addresses pointed at it, and waiting. */
public final class Bureau {

    private static final File DATA = new File("stubs/data.json");
    private static BureauServer server;
    private static int port;
    /**
     * Lets start tell a stopped server from a running one; reloading alone would not bring it
     * back.
     */
    private static boolean stopped;

    /**
     * Starts the stand-in once, or gives it back its seed data, and puts the device on a named,
     * connected WIFI network (the host's networks have no type names); call before the app is
     * touched.
     */
    public static synchronized BureauServer start() throws IOException {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager networks = shadowOf(manager);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is the private NetworkInfo field behind getTypeName.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        networks.setActiveNetworkInfo(wifi);
        // The MOBILE entry is only named if the shadow already holds one, and it keeps its own
        // connection state.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            ReflectionHelpers.setField(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
        }
        if (server == null) {
            server = new BureauServer(DATA, new File("stubs/photos"));
            // Port 0 lets the server choose; the returned port is kept so a restart can reuse it.
            port = server.start(0);
            // The trailing slash is needed because Retrofit rejects a base URL that does not end
            // in "/".
            String url = "http://127.0.0.1:" + port + "/";
            // ApiClient reads these properties once, at class load, so they must be set before it
            // is first used.
            System.setProperty("matrimony.base.url", url);
            System.setProperty("portal.base.url", url);
        } else {
            server.load(DATA);
        }
        // This check runs after the reload, so a restarted server serves fresh seed data.
        if (stopped) {
            server.start(port);
            stopped = false;
        }
        return server;
    }

    /** Stops the stand-in until the next start(), which brings it back on the same port. */
    public static synchronized void stopServer() {
        server.stop();
        stopped = true;
    }

    /** Takes the device off every network. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : manager.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // Clearing the active network as well makes a check of the active network find no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds: for replies that
     * come from other threads, and for their delayed batches.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time, not looper time. Each round moves the looper clock 50 ms and
        // sleeps 20 ms so reply threads can run.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first wait, so one that already holds returns at
        // once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** True when a visible text of the window shows exactly this text, a Snackbar's among them. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must be equal, so a longer text that contains it does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a pick field and chooses the entry with this text in the list dialog that it opens. */
    public static void pick(View form, int field, String choice) {
        form.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is the one the click just opened. Both the platform and the support
        // AlertDialog expose their list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(choice)) {
                // Passing the position as both position and id fires the dialog's choice listener
                // as a tap would.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(choice + " is not offered");
    }
}
