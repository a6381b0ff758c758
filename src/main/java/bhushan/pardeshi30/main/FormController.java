/*
 * Sends a user registration to the server in the background and reports the outcome through a
 * listener. registerUser serializes the details to JSON with Gson and posts them as the form field
 * "data" to sr_enroll.php under ApiClient.BASE_URL. It then cuts the reply down to the JSON array
 * it contains and maps the array's first object to "SUCCESS" or a failure message. The method
 * returns a new controller at once, and onPostExecute reads the listener only when the task
 * finishes. A listener set on the returned controller through setOnSubmitOrder before then still
 * receives the result.
 */
package bhushan.pardeshi30.main;

import android.content.Context;
import android.util.Log;

import bhushan.pardeshi30.api.ApiClient;

import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormController
{

    public static FormController registerUser(final Context context, UserDetails userDetails) {
        final FormController formController = new FormController();
boolean isNetAvailable  = NetUtils.isNetworkAvailable(context,true);
        // the request also runs when no listener is set yet
        if(isNetAvailable || formController.getOnSubmitOrder() == null){

        // Holds the single form field "data" sent with the POST.
        final HashMap<String, String> formData = new HashMap<String, String>();

        final String url = ApiClient.BASE_URL + "sr_enroll.php";

        /** Gson Conversion from Object to string **/
        String json = new GsonBuilder().create().toJson(userDetails);
        Log.e("Order", "" + json);
        formData.put("data",json.trim());

            new AsyncProcess(context, "Registering User... Please Wait\nThis can take several seconds") {
                @Override
                protected Object doInBackground(Object... params) {
                    String statusFlag = "";
                    String orders = "";
                    try {
                        String orderResponse =NetUtils.postForm(context, url, formData);
                        String trimmedResponse = orderResponse.trim();
                        // The reply is kept from its first '[' to the end, dropping anything
                        // before it: "ok[1]" gives i = 2, dest has 3 chars, and orders becomes
                        // "[1]". With no '[', orders stays empty, so the JSONArray constructor
                        // throws and the catch returns that exception's message.
                        char[] chars = trimmedResponse.toCharArray();
                        // keep the response from the first '[' on
                        for (int i = 0; i < chars.length; i++)
                        {
                            if (chars[i] == '[')
                            {
                                char[] dest = new char[chars.length - i];
                                trimmedResponse.getChars(i, chars.length, dest, 0);
                                Log.e("CharResponse",""+dest);
                                for (int j = 0; j < dest.length; j++)
                                {
                                    orders += Character.valueOf(dest[j]).toString();
                                }
                                Log.e("StringResp",""+orders);
                                break;
                            }
                        }

                        Log.e("Res", "" +orderResponse);
                        JSONArray jsonArray = new   JSONArray(orders);
                        JSONObject object = new   JSONObject(jsonArray.get(0).toString());
                        // Any "success" key yields "SUCCESS" whatever its value; a "fail" key's
                        // value becomes the message, so [{"fail":"duplicate"}] reaches onFailure
                        // as "duplicate".
                        if (object.has("success")){
                        statusFlag = object.get("success").toString();
                            statusFlag = "SUCCESS";

                        }else if(object.has("fail")) {
                            statusFlag= object.get("fail").toString();



                        }else{
                            statusFlag = "INVALID SERVICE RESPONSE";
                        }

                        return statusFlag;

                    } catch (Exception e) {
                        // Network and parsing errors alike turn into their message and are
                        // reported as a failure.
                        statusFlag = e.getMessage();
                        return  statusFlag;

                    }
                }

                @Override
                protected void onPostExecute(Object o)
                {
                    String result = (String) o;

                    if (formController.getOnSubmitOrder() != null)
                    {
                        // Only the exact string "SUCCESS" counts as success; every other result is
                        // wrapped in an Exception.
                        if (result.equals("SUCCESS"))
                        {
                            formController.getOnSubmitOrder().onSuccess(result);
                        }
                        else
                        {
                            formController.getOnSubmitOrder().onFailure(new Exception(result));
                        }
                    }
                    super.onPostExecute(o);
                }

            }.execute();

    }
        else
        {
            if (formController.getOnSubmitOrder() != null)
            {
                formController.getOnSubmitOrder().onFailure(new Exception("Internet Not Available"));
            }

        }
        return formController;
    }




    /**
     * Null until setOnSubmitOrder is called; while it is null, onPostExecute drops the result.
     */
    private AsyncProcessListener<Object> onSubmitOrder;


    public AsyncProcessListener<Object> getOnSubmitOrder() {
        return onSubmitOrder;
    }

    /**
     * @param onSubmitOrder the callback which is notified of the registration result
     */
    public void setOnSubmitOrder(AsyncProcessListener<Object> onSubmitOrder) {
        this.onSubmitOrder = onSubmitOrder;
    }
}
