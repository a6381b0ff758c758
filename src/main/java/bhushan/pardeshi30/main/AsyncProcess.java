/*
 * Wraps AsyncTask so that a progress dialog the user cannot cancel appears before the background
 * work starts and closes once it ends. Subclasses supply doInBackground. A subclass that overrides
 * onPostExecute must call super so the dialog is dismissed.
 */
package bhushan.pardeshi30.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * @class_name : AsyncProcess
 * @desc : a background task that shows its message in a progress dialog while it runs
 */
public abstract class AsyncProcess extends AsyncTask<Object, Void, Object> {

    private final ProgressDialog progressDialog;

    public AsyncProcess(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The check skips a dismiss when the dialog is already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
