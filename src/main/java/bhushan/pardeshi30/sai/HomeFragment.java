/*
 * Shows a home screen whose tiles open the enrolment rules, search and two candidate lists, plus
 * text links that send an email, place a phone call or open a web page. onCreateView inflates the
 * layout, then findViews fills the view fields and setClickListeners wires them, so that order
 * must hold or the listeners are set on null fields. A call goes through makeCall: if the call
 * permission is already held it dials at once; otherwise it asks for it under request code 123.
 * onRequestPermissionsResult then either dials or shows a dialog that leads to this app's settings
 * page.
 */
package bhushan.pardeshi30.sai;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bhushan.pardeshi30.constants.AppUtils;
import bhushan.pardeshi30.constants.PermissionConstants;

public class HomeFragment extends Fragment {

    /**
     * Filled by findViews from rootView and null until onCreateView has run.
     */
    private LinearLayout enrollLayout, searchLayout, brideLayout, groomsLayout;
    private TextView emailText, callText, linkText;
    /**
     * Captured in onCreateView and used as the source context of every tile's Intent.
     */
    private Context context;
    View rootView;


    /**
     * A boxed Boolean, null until a call is attempted, then set from the held permission or the
     * grant result.
     */
    private Boolean callAllowed;

    /**
     * Asks the framework for a single permission; the answer comes back through
     * onRequestPermissionsResult with the same requestCode, so the code passed here must match a
     * case there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(View view, String permission, int requestCode) {

        // Nothing is requested when AppUtils.isMarshmallowOrLater() returns false, so the call
        // flow stops silently in that case.
        if (AppUtils.isMarshmallowOrLater()) {
            Log.e("Perms", "Smores");
            // The Fragment version of requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult, not only to the activity's.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void findViews() {
        enrollLayout = rootView.findViewById(R.id.lin_enroll);
        searchLayout = rootView.findViewById(R.id.lin_search);
        brideLayout = rootView.findViewById(R.id.lin_bride);
        groomsLayout = rootView.findViewById(R.id.lin_grooms);


        emailText = rootView.findViewById(R.id.txt_email);
        callText = rootView.findViewById(R.id.txt_call);
        linkText = rootView.findViewById(R.id.txt_link);

    }

    private void setClickListeners() {

        // Each tile passes a "user_type" string extra to the activity it starts; enrol and search
        // send "1".
        enrollLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RulesActivity.class);
                intent.putExtra("user_type","1");

                startActivity(intent);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("user_type","1");


                startActivity(intent);

            }
        });

        // The bride and groom tiles open the same CandidateListActivity and differ only in
        // user_type: "2" here, "1" for grooms below.
        brideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CandidateListActivity.class);
                intent.putExtra("user_type","2");


                startActivity(intent);
            }
        });

        groomsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CandidateListActivity.class);
                intent.putExtra("user_type","1");

                startActivity(intent);
            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] TO = {"contact@matrimony.example"};
                // ACTION_SEND with the recipients in EXTRA_EMAIL; wrapping it in createChooser
                // lets the user pick a mail app each time instead of a stored default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:" + R.string.main_gmail_id));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, TO);
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });

        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeCall();
            }
        });

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever sits in frame_container; without addToBackStack the
                // transaction is not recorded, so Back does not bring this fragment back.
                WebViewFragment fragment = new WebViewFragment();

                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
        });
    }

    private void makeCall() {
        // Dials directly when the call permission is already held, otherwise starts the permission
        // request whose result is handled in onRequestPermissionsResult.
        if (AppUtils.hasPermission(getContext(),PermissionConstants.callPhonePermission)) {


            callAllowed = true;

            Intent callIntent = new Intent(Intent.ACTION_CALL);
             callIntent.setData(Uri.parse("tel:+915550100000"));


            // ACTION_CALL dials without a confirmation step and needs CALL_PHONE granted, so
            // starting it is guarded by a direct check on that permission.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {

                startActivity(callIntent);
            }

        } else {
            // 123 is the request code that onRequestPermissionsResult switches on; changing one
            // without the other drops the result.
            requestPermission(null, PermissionConstants.callPhonePermission, 123);

        }
    }


    /**
     * The dialog cannot be cancelled and has only the Allow button, which opens this app's details
     * page in system Settings, where the permission can be granted by hand.
     */
    protected void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setCancelable(false);
        builder.setTitle(Html.fromHtml("You Denied Camera Permissions"));
        builder.setMessage(Html.fromHtml("You Need To Allow Camera and Storage Permissions to use this feature"));
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                // New task, no history and excluded from recents, so the Settings screen does not
                // stay in the back stack or the recent list after the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        final AlertDialog alert = builder.create();
        if (!alert.isShowing()) {

            alert.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Taken here, after the fragment is attached, because the click listeners read this field
        // later.
        context = getContext();
        findViews();
        setClickListeners();
        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only one permission is requested under 123, so index 0 holds its result. An
                // interrupted request gives an empty array: nothing is decided then.
                if (grantResults.length == 0) break;
                // A grant builds the same call Intent as makeCall; a denial shows the settings
                // dialog instead.
                callAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (callAllowed) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent .setData(Uri.parse("tel:+915550100000"));


                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {

                        startActivity(callIntent);
                    }
                } else {
                    showPermissionDeniedDialog();
                }
                break;
        }
    }
}
