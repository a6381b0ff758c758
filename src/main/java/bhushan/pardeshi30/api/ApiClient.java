/*
 * Builds the single Retrofit instance that the service interface is created from. Its base address
 * is read from a system property once, when the class loads, so a property set after ApiClient is
 * first used has no effect. Gson parses the JSON replies, and every callback is posted to the main
 * looper.
 */
package bhushan.pardeshi30.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @class_name : ApiClient
 * @desc : the one Retrofit client of the bureau's web service. The addresses are settings: the
 * system properties "matrimony.base.url" and "portal.base.url" point the app at another server.
 */
public class ApiClient {

    public static final String BASE_URL = System.getProperty("matrimony.base.url", "https://www.matrimony.example/");
    public static final String PORTAL_URL = System.getProperty("portal.base.url", "https://www.portal.example/");

    // Replies are handed to the callbacks on the main thread, where the screens update their views.
    public static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Executor() {
                // One Handler bound to the main looper serves every reply, whichever thread the
                // network call finished on.
                private final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            })
            .build();
}
