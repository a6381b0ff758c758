/*
 * Collects a user's email, registered ID and up to ten receiver IDs, checks them, and posts them
 * to the portal's response_mob.php endpoint. Receiver fields are revealed one at a time by the add
 * button, and on submit their texts are joined with commas into the shared receivers field.
 * SubmitResponseTask reads the email, userId and receivers fields from the fragment on a
 * background thread and stores the server reply in responseBody. Back on the UI thread it picks a
 * dialog text and action code. The action code decides whether OK clears the form, restarts
 * MainDrawerActivity, or only closes the dialog.
 */
package bhushan.pardeshi30.sai;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import bhushan.pardeshi30.api.ApiClient;
import bhushan.pardeshi30.main.NetUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Response Tab/Functionality of Main-Drawer
 */
public class ResponseFragment extends Fragment {

    private Button addReceiverButton;
    private Button submitButton;
    private String endpointUrl;
    /**
     * Holds the text last shown in the no-connectivity Snackbar.
     */
    String statusMessage;
    int status = 0;
    /**
     * Title and message are read by showDialog when it builds the dialog, so they must be set
     * before each call.
     */
    String dialogMessage = null;
    String dialogTitle = null;
    /**
     * Action codes: 1 clears the form on OK, 2 restarts the drawer activity, and 0 matches no
     * case, so OK only closes the dialog.
     */
    int dialogAction = 0;

    private AlertDialog responseDialog;
    private int iconResId;

    /**
     * Ten receiver inputs, where only receiver1 is required; each later one is shown by the add
     * button once the one before it has text.
     */
    private EditText receiver1;
    private EditText receiver2;
    private EditText receiver3;
    private EditText receiver4;
    private EditText receiver5;
    private EditText receiver6;
    private EditText receiver7;
    private EditText receiver8;
    private EditText receiver9;
    private EditText receiver10;
    private EditText userIdField;
    private EditText emailField;


    /**
     * Written on the background thread by sendResponse and read on the UI thread by showResult.
     */
    private String responseBody;
    /**
     * Comma-joined receiver IDs built on submit; it keeps its last value if no receiver field has
     * text.
     */
    private String receivers;
    private String userId;
    private String email;

    /**
     * Clears email, ID and receiver1 always, but clears receivers 2 to 10 only while they are
     * visible, so a hidden field keeps any text it held.
     */
    public void clearFields() {
        userIdField.setText("");
        emailField.setText("");
        receiver1.setText("");
        if (receiver2.getVisibility() == View.VISIBLE)
            receiver2.setText("");
        if (receiver3.getVisibility() == View.VISIBLE)
            receiver3.setText("");
        if (receiver4.getVisibility() == View.VISIBLE)
            receiver4.setText("");
        if (receiver5.getVisibility() == View.VISIBLE)
            receiver5.setText("");
        if (receiver6.getVisibility() == View.VISIBLE)
            receiver6.setText("");
        if (receiver7.getVisibility() == View.VISIBLE)
            receiver7.setText("");
        if (receiver8.getVisibility() == View.VISIBLE)
            receiver8.setText("");
        if (receiver9.getVisibility() == View.VISIBLE)
            receiver9.setText("");
        if (receiver10.getVisibility() == View.VISIBLE)
            receiver10.setText("");
    }

    /**
     * The action is captured by the OK listener, so the code in effect is the one passed here, not
     * a later dialogAction value.
     */
    public void showDialog(final int action) {
        //Displays Dialog Box

        //Use final int action to accomplish the response required per each button click
        responseDialog = new AlertDialog.Builder(getContext())
                .setMessage(dialogMessage)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setIcon(iconResId)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                switch (action) {
                                    case 1:
                                        clearFields();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        // Finishes the hosting activity before starting a fresh
                                        // MainDrawerActivity, so the submitted form is not left on
                                        // the back stack.
                                        getActivity().finish();
                                        Intent intent = new Intent(getContext(), MainDrawerActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        }).show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_response, container, false);

        // All ten receiver views are bound up front, whether the layout shows them or not, so the
        // visibility checks elsewhere can use them.
        receiver1 = rootView.findViewById(R.id.editReceiver1);
        receiver2 = rootView.findViewById(R.id.editReceiver2);
        receiver3 = rootView.findViewById(R.id.editReceiver3);
        receiver4 = rootView.findViewById(R.id.editReceiver4);
        receiver5 = rootView.findViewById(R.id.editReceiver5);
        receiver6 = rootView.findViewById(R.id.editReceiver6);
        receiver7 = rootView.findViewById(R.id.editReceiver7);
        receiver8 = rootView.findViewById(R.id.editReceiver8);
        receiver9 = rootView.findViewById(R.id.editReceiver9);
        receiver10 = rootView.findViewById(R.id.editReceiver10);

        userIdField = rootView.findViewById(R.id.editUserID);
        emailField = rootView.findViewById(R.id.editEmail);

        submitButton = rootView.findViewById(R.id.submitResponseButton);
        // The view with id clearResponseButton is the control that reveals more receiver fields.
        addReceiverButton = rootView.findViewById(R.id.clearResponseButton);

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (emailField.getText().toString().length() > 5) {

                    emailField.setError(null);
                } else if (emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    emailField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty ID clears the error set on submit.
                if (userIdField.getText().toString().length() != 0)
                    userIdField.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captured before checking, so the task sends the text exactly as typed.
                email = emailField.getText().toString();
                userId = userIdField.getText().toString();

                // Only an invalid non-empty email returns here. An empty email or empty ID sets a
                // field error and falls through to the check below, which then shows the "Please
                // Enter All Details" Snackbar.
                if (emailField.getText().toString().length() == 0) {
                    emailField.setError("Your Email ID is required");
                } else if (!emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    emailField.setError("Please Enter Valid Email");
                    NetUtils.showMessage(view, "Please Enter Valid Email ID");
                    return;
                } else if (userIdField.getText().toString().length() == 0) {
                    userIdField.setError("Your Registered ID is required");
                }
                // Each later non-empty field overwrites receivers with the join of every field up
                // to it. For example, receiver1 "A", receiver2 "B" and receiver3 empty give "A,B",
                // while "A", empty, "C" give "A,,C".
                if (receiver1.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString();
                }
                if (receiver2.getText().toString().length() != 0) {
                    receivers = (receiver1.getText().toString() + "," + receiver2.getText().toString());
                }
                if (receiver3.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString();
                }
                if (receiver4.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() + "," + receiver4.getText().toString();
                }
                if (receiver5.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString();
                }
                if (receiver6.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString() + "," + receiver6.getText().toString();
                }
                if (receiver7.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString() + "," + receiver6.getText().toString() +
                            "," + receiver7.getText().toString();
                }
                if (receiver8.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString() + "," + receiver6.getText().toString() +
                            "," + receiver7.getText().toString() + "," + receiver8.getText().toString();
                }
                if (receiver9.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString() + "," + receiver6.getText().toString() +
                            "," + receiver7.getText().toString() + "," + receiver8.getText().toString() + "," + receiver9.getText().toString();
                }
                if (receiver10.getText().toString().length() != 0) {
                    receivers = receiver1.getText().toString() + "," + receiver2.getText().toString() + "," + receiver3.getText().toString() +
                            "," + receiver4.getText().toString() + "," + receiver5.getText().toString() + "," + receiver6.getText().toString() +
                            "," + receiver7.getText().toString() + "," + receiver8.getText().toString() + "," + receiver9.getText().toString()
                            + "," + receiver10.getText().toString();
                }

                // Email, ID and the first receiver must all have text. An invalid email has
                // already returned above.
                if (emailField.getText().toString().length() != 0 && userIdField.getText().toString().length() != 0 && receiver1.getText().toString().length() != 0) {

                    ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null result means there is no active network, which is handled by the else
                    // branch.
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

                    if (networkInfo != null) {
                        // The argument is passed to the task, but sendResponse builds its URL from
                        // ApiClient.PORTAL_URL.
                        new SubmitResponseTask().execute(endpointUrl);

                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        {
                            //Submit connection over wifi
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                        {
                            //Submit connection over mobile data
                        }


                    } else {
                        statusMessage = "No internet Connectivity";
                        Snackbar.make(view, statusMessage, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }

                } else {
                    Snackbar.make(view, "Please Enter All Details", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }

            }
        });

        // Each filled field reveals the next one, so with fields 1 to 3 filled, one click shows
        // fields 2, 3 and 4. The checks read text rather than visibility.
        addReceiverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (receiver1.getText().toString().length() != 0) {
                    receiver2.setVisibility(View.VISIBLE);
                } if (receiver2.getText().toString().length() != 0) {
                    receiver3.setVisibility(View.VISIBLE);
                }
                if (receiver3.getText().toString().length() != 0) {
                    receiver4.setVisibility(View.VISIBLE);
                }
                if (receiver4.getText().toString().length() != 0) {
                    receiver5.setVisibility(View.VISIBLE);
                }
                if (receiver5.getText().toString().length() != 0) {
                    receiver6.setVisibility(View.VISIBLE);
                }
                if (receiver6.getText().toString().length() != 0) {
                    receiver7.setVisibility(View.VISIBLE);
                }
                if (receiver7.getText().toString().length() != 0) {
                    receiver8.setVisibility(View.VISIBLE);
                }
                if (receiver8.getText().toString().length() != 0) {
                    receiver9.setVisibility(View.VISIBLE);
                }
                if (receiver9.getText().toString().length() != 0) {
                    receiver10.setVisibility(View.VISIBLE);
                }
                // Ten is the most receivers the form holds, so a filled receiver10 only gets a
                // Toast.
                if (receiver10.getText().toString().length() != 0) {
                    Toast.makeText(getActivity(),"Max Limit reached",Toast.LENGTH_SHORT).show();
                }
            }
        });


        return rootView;
    }

    /**
     * Runs one POST per submit. It shares state with the fragment through the email, userId,
     * receivers and responseBody fields.
     */
    private class SubmitResponseTask extends AsyncTask<String, Void, String> {

        private HttpURLConnection connection;
        private ProgressDialog progressDialog;

        /**
         * Runs on the UI thread before the request. The back key can cancel the spinner, but a
         * touch outside it cannot.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        protected String sendResponse(String... params) {

            try {

                // The endpoint is fixed under ApiClient.PORTAL_URL.
                URL url = new URL(ApiClient.PORTAL_URL + "response_mob.php");

                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");

                connection.setUseCaches(false);

                connection.setDoInput(true);

                connection.setDoOutput(true);

                // Form keys sent to the server: mail is always "1", email and reg_no carry the
                // user's email and ID, and reg carries the comma-joined receivers.
                HashMap<String, String> fields = new HashMap<>();
                fields.put("mail", "1");
                fields.put("email", email);
                fields.put("reg_no", userId);
                fields.put("reg", receivers);
                // The built query is sent as the request body.
                String query = NetUtils.buildQuery(fields);
                Log.e("ResponseUrl",""+query);

                //Send request
                OutputStream os = connection.getOutputStream();
                // The query is sent as UTF-8. Closing the writer and stream finishes the body
                // before the response code is read.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();


                // Only HTTP 200 has its body read. Any other status leaves no body.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = new BufferedInputStream(connection.getInputStream());

                    // NetUtils.readStream turns the whole response into the string that showResult
                    // inspects.
                    responseBody = NetUtils.readStream(responseStream);

                    responseStream.close();

                } else {
                    responseBody = null;
                }
            } catch (Exception e) {
                // A failed request leaves no body, whatever an earlier request brought.
                responseBody = null;
                e.printStackTrace();
            } finally {
                // Disconnects on success and on failure, so the connection is released either way.
                connection.disconnect();

            }


            // Returns the same value that is stored in responseBody, so showResult can read either
            // one.
            return responseBody;

        }

        /**
         * Runs off the UI thread, so it must not touch views. It only reads fields that the submit
         * click has already set.
         */
        protected String doInBackground(String... params) {
            return sendResponse(params);
        }

        /**
         * A null or empty body shows the server error dialog, which leaves the form as it is.
         */
        public void showResult(String result) {
            if (responseBody != null && !(responseBody.length() == 0)) {
                // A trimmed body of exactly "2" means the server rejected the fields, e.g. " 2\n"
                // gives the error dialog. Any other non-empty body counts as success.
                if (responseBody.trim().equals("2")) {
                    // The spinner is dismissed in every branch before its dialog is shown.
                    progressDialog.dismiss();
                    dialogMessage = "Please Check fields entered are correct";
                    dialogTitle = "Error";
                    dialogAction = 1;
                    showDialog(dialogAction);
                } else {
                    progressDialog.dismiss();
                    dialogMessage = "Response Sent Successfully";
                    dialogTitle = "Success";
                    dialogAction = 2;
                    showDialog(dialogAction);
                }

            } else {
                progressDialog.dismiss();
                dialogMessage = "Server Error";
                dialogTitle = "Error";
                dialogAction = 0;
                showDialog(dialogAction);
            }


        }

        /**
         * Runs on the UI thread, where the dialogs can be built.
         */
        @Override
        protected void onPostExecute(String response) {
            showResult(response);
        }

    }
}
