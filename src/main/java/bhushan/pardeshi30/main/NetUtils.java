/*
 * Helper functions the screens call around network use: a connectivity check that can show a
 * toast, a blocking form POST built from buildQuery and readStream, and a Snackbar helper.
 * postForm does its network I/O on the calling thread, so it belongs in background work such as an
 * AsyncProcess, not on the main thread. None of the methods keep state.
 */
package bhushan.pardeshi30.main;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import bhushan.pardeshi30.constants.AppUtils;
import bhushan.pardeshi30.constants.Messages;

/**
 * @class_name : NetUtils
 * @desc : network state, form posts and short messages used by the screens
 */
public class NetUtils {

    /**
     * @param showMessage when true, a toast tells the user that there is no connection
     * @return true if a WIFI or mobile network is connected
     */
    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        // AppUtils does the actual check; this method only adds the optional toast.
        boolean available = AppUtils.isNetworkAvailable(context);
        if (!available && showMessage) {
            AppUtils.showToast(Messages.noInternetMessage, context);
        }
        return available;
    }

    /**
     * Reads the whole stream as text and always closes it. A newline is added after every line, so
     * a one-line body "2" comes back as "2\n". If a read fails, whatever was read before the
     * failure is returned.
     */
    public static String readStream(InputStream is) {
        // InputStreamReader without a charset uses the platform default, which on Android is
        // UTF-8.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            // A read failure is only printed, so the caller cannot tell a partial body from a
            // complete one.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a form-encoded body such as "email=a%40b.com&reg_no=7". Each key and value is UTF-8
     * URL-encoded. HashMap iteration order is not defined, so the order of the pairs can vary. An
     * empty map gives "".
     */
    public static String buildQuery(HashMap<String, String> stringStringHashMap) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        boolean first = true;
        // The first pair gets no leading "&"; every later pair is preceded by one.
        for (Map.Entry<String, String> innerEntry : stringStringHashMap.entrySet()) {
            if (first) {
                first = false;
            } else {
                query.append("&");
            }
            // Form encoding turns a space into "+". A null key or value makes URLEncoder.encode
            // throw NullPointerException.
            query.append(URLEncoder.encode(innerEntry.getKey(), "UTF-8"));
            query.append("=");
            query.append(URLEncoder.encode(innerEntry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Posts the fields form-encoded in UTF-8 and returns the reply's body as text.
     */
    public static String postForm(Context context, String url, HashMap<String, String> fields) throws IOException {
        // openConnection does not connect yet. The request goes out when the body stream is
        // opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // setDoOutput has to come before getOutputStream, which otherwise throws
            // ProtocolException.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(buildQuery(fields).getBytes("UTF-8"));
            out.close();
            // getInputStream throws for error statuses such as 404, so the caller receives error
            // replies as IOExceptions, not as text.
            return readStream(connection.getInputStream());
        } finally {
            // Runs even when writing or reading throws, releasing the connection.
            connection.disconnect();
        }
    }

    public static void showMessage(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
