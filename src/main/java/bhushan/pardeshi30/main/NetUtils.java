package bhushan.pardeshi30.main;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        boolean available = AppUtils.isNetworkAvailable(context);
        if (!available && showMessage) {
            AppUtils.showToast(Messages.noInternetMessage, context);
        }
        return available;
    }

    /**
     * Posts the fields form-encoded in UTF-8 and returns the reply's body as text.
     */
    public static String postForm(Context context, String url, HashMap<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static void showMessage(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
