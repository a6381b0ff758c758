/*
 * Collects search criteria from a form of tappable TextViews, each opening a single-choice dialog
 * through showChoiceDialog, which writes the choice back into the view and copies values into
 * static criteria fields. The age and height "To" dialogs offer only the options after the current
 * "From" text. The floating button checks the typed ID and network state, puts the criteria and
 * the checkbox into one Bundle, starts SearchListActivity with it and then resets the form and the
 * fields. Because the criteria are static, they are shared by all instances and outlive the
 * fragment's view until a search clears them.
 */
package bhushan.pardeshi30.sai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bhushan.pardeshi30.constants.Messages;

public class SearchFragment extends Fragment {
    private CheckBox mangalicCheckBox;
    /**
     * Created once per view and reused for every search; each search puts every key again, so
     * values from an earlier search are overwritten rather than left behind.
     */
    Bundle searchParams;
    private ScrollView scrollView;
    private TextView genderView, ageFromView, ageToView, heightFromView, heightToView, cityView, occupationView, educationView;
    String selectedValue;
    /**
     * Kept for the life of the fragment once set; it decides which of the two blocks in the dialog
     * handler runs on each later choice, whatever field was tapped.
     */
    private int genderCode;
    public static String logMessage;
    private AutoCompleteTextView idEditText;
    private Button searchButton, singleIdSearchButton;
    /**
     * Static criteria filled in by dialog choices and the height "To" listener and read by the
     * floating button; they keep their values across fragment instances until a search sets them
     * back to empty strings.
     */
    static String minAge = "", maxAge = "", nativePlace = "", userType = "", candidateId = "", educationType = "", occupationCity = "", minHeight = "", maxHeight = "";
    /**
     * Options last offered by the height "To" dialog, rebuilt on each tap of that field.
     */
    String[] heightToOptions = null;


    /**
     * Suggestions the ID field's autocomplete offers.
     */
    String[] idPrefixes = new String[]{
            "MB", "MG", "MBD", "MGD"
    };

    /**
     * Opens a dialog over options with the view's current text preselected; a choice closes the
     * dialog, writes that option into view and then updates criteria and enabled states from the
     * new text.
     */
    public void showChoiceDialog(final String[] options, final TextView view, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The preselected row is the last option equal to the view's text, or the first when none
        // matches, as with placeholder text.
        int index = 0;
        for (int i = 0; i < options.length; i++) {
            if (view.getText().toString().equals(options[i])) {
                index = i;
            }
        }
        builder.setSingleChoiceItems(options, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.setText(options[which]);
                // selectedValue is read back from the view after the option is written, and the
                // checks below all compare against it.
                selectedValue = view.getText().toString();
                if (selectedValue == "Select Gender") {
                    Toast.makeText(getActivity(), "Please Select Gender", Toast.LENGTH_SHORT).show();
                    Log.e("String", logMessage);
                }
                if (selectedValue == "Male") {
                    idEditText.setText("");
                    searchButton.setEnabled(true);
                    ageFromView.setEnabled(true);
                    heightFromView.setEnabled(true);
                    educationView.setEnabled(true);
                    occupationView.setEnabled(true);
                    cityView.setEnabled(true);
                    genderCode = 1;
                    Log.e("String", userType);
                }
                if (selectedValue == "Female") {
                    genderCode = 2;
                    idEditText.setText("");
                    searchButton.setEnabled(true);
                    ageFromView.setEnabled(true);
                    heightFromView.setEnabled(true);
                    heightToView.setEnabled(true);
                    educationView.setEnabled(true);
                    occupationView.setEnabled(true);
                    cityView.setEnabled(true);

                }

                Log.e("StringF", userType);
                // Runs on every choice once genderCode is 1, not only on the gender choice, and
                // marks the search as user type "1".
                if (genderCode == 1) {
                    userType = "1";
                    if (selectedValue == ageFromView.getText().toString()) {
                        ageToView.setEnabled(true);
                        searchButton.setEnabled(false);
                        minAge = ageFromView.getText().toString();
                    }
                    if (selectedValue == ageToView.getText().toString()) {
                        searchButton.setEnabled(true);
                        maxAge = ageToView.getText().toString();
                    }
                    if (selectedValue == heightFromView.getText().toString()) {
                        heightToView.setEnabled(true);
                        searchButton.setEnabled(false);
                    }
                    if (selectedValue == cityView.getText().toString()) {
                        nativePlace = cityView.getText().toString();
                    }
                    if (selectedValue == occupationView.getText().toString()) {
                        occupationCity = occupationView.getText().toString();
                    }

                    if (educationView.getText().toString() == "12th to Graduate") {
                        educationType = "graduate";
                    }
                    if (educationView.getText().toString() == "Post-Graduate") {
                        educationType = "double graduate";
                    }
                    if (educationView.getText().toString() == "Doctor") {
                        educationType = "doctor";
                    }
                    if (educationView.getText().toString() == "Engineer") {
                        educationType = "engineer";
                    }
                    if (selectedValue == heightToView.getText().toString()) {
                        searchButton.setEnabled(true);
                        // Height text becomes a dotted number: 5'6" turns into 5.6 once the
                        // apostrophe becomes a dot and the double quote is dropped.
                        maxHeight = heightToView.getText().toString().replace("'", ".").replace("\"", "");
                    }

                }
                // The same steps for genderCode 2, with user type "2"; this block also records
                // minHeight when a "From" height is chosen.
                if (genderCode == 2) {
                    userType = "2";
                    if (selectedValue == ageFromView.getText().toString()) {
                        ageToView.setEnabled(true);
                        searchButton.setEnabled(false);
                        minAge = ageFromView.getText().toString();
                    }
                    if (selectedValue == ageToView.getText().toString()) {
                        searchButton.setEnabled(true);
                        maxAge = ageToView.getText().toString();
                    }
                    if (selectedValue == heightFromView.getText().toString()) {
                        heightToView.setEnabled(true);
                        searchButton.setEnabled(false);
                        // The apostrophe becomes a dot here; tapping the height "To" field later
                        // recomputes minHeight from the same "From" text.
                        minHeight = heightFromView.getText().toString().replace("'", ".");
                    }

                    if (educationView.getText().toString() == "12th to Graduate") {
                        educationType = "graduate";
                    }
                    if (educationView.getText().toString() == "Post-Graduate") {
                        educationType = "double graduate";
                    }
                    if (educationView.getText().toString() == "Doctor") {
                        educationType = "doctor";
                    }
                    if (educationView.getText().toString() == "Engineer") {
                        educationType = "engineer";
                    }

                    if (selectedValue == heightToView.getText().toString()) {
                        searchButton.setEnabled(true);
                        maxHeight = heightToView.getText().toString().replace("'", ".").replace("\"", "");
                    }

                    if (selectedValue == cityView.getText().toString()) {
                        nativePlace = cityView.getText().toString();
                    }
                    if (selectedValue == occupationView.getText().toString()) {
                        occupationCity = occupationView.getText().toString();
                    }

                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Binds the form's views, attaches a dialog opener to each criterion field and puts the search
     * action on the floating button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search2, container, false);
        searchParams = new Bundle();

        FloatingActionButton fab = view.findViewById(R.id.fab);
        idEditText = view.findViewById(R.id.editbyid);

        scrollView = view.findViewById(R.id.scrollView);

        genderView = view.findViewById(R.id.textGender);
        ageFromView = view.findViewById(R.id.textAgeFrom);
        ageToView = view.findViewById(R.id.textAgeTo);
        heightFromView = view.findViewById(R.id.textHeightFrom);
        heightToView = view.findViewById(R.id.textHeightTo);

        cityView = view.findViewById(R.id.textCity);
        occupationView = view.findViewById(R.id.textOccupation);

        educationView = view.findViewById(R.id.textEducation);

        searchButton = view.findViewById(R.id.buttonSearch);
        singleIdSearchButton = view.findViewById(R.id.buttonSingleIdSearch);

        mangalicCheckBox = view.findViewById(R.id.checkMangalic);

        idEditText.setText("");

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item, idPrefixes);
        idEditText.setThreshold(0); //will start working from first character
        idEditText.setAdapter(adapter);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // Hides the keyboard the ID field may have opened before the input is checked.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                candidateId = idEditText.getText().toString();
                // The ID must be one or more letters, digits or spaces: "MB12" and "MB 12" match,
                // while "MB-12" or an empty ID do not.
                Pattern pattern = Pattern.compile("^[a-zA-Z 0-9]+$");
                Matcher matcher = pattern.matcher(idEditText.getText().toString());
                boolean matchFound = matcher.matches();
                // The checkbox is sent as "Yes" when ticked and as an empty string otherwise.
                if (mangalicCheckBox.isChecked()) {
                    searchParams.putString("checkbox", "Yes");
                } else {
                    searchParams.putString("checkbox", "");


                }
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Any active network counts as online; without one nothing is sent and the form
                // keeps its values.
                if (activeNetwork != null) {
                    // The ID error shows only when all three hold: the ID fails the pattern, the
                    // gender text is no longer "Select Gender" and the ID is not empty. An empty
                    // ID, or any ID while gender still reads "Select Gender", goes on to the
                    // search.
                    if (!matchFound && !genderView.getText().toString().equals("Select Gender") && !(idEditText.getText().toString().length() == 0)) {
                        Snackbar.make(view, "Please Enter Valid ID", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {

                        // Every criterion is put on each search, unset ones as empty strings, so
                        // the list screen always receives the full set of keys.
                        searchParams.putString("id", candidateId);
                        searchParams.putString("user", userType);
                        searchParams.putString("htfrom", minHeight);
                        searchParams.putString("htto", maxHeight);

                        searchParams.putString("agefrom", minAge);
                        searchParams.putString("ageto", maxAge);

                        searchParams.putString("edutype", educationType);

                        searchParams.putString("native", nativePlace);
                        searchParams.putString("occucity", occupationCity);
                        Intent in = new Intent(getActivity(), SearchListActivity.class);
                        in.putExtras(searchParams);
                        startActivity(in);
                        // After launching, the views go back to their placeholder texts and the
                        // static criteria to empty strings, so the next search starts from a blank
                        // form; genderCode is not reset here and keeps steering later choices.
                        idEditText.setText("");
                        genderView.setText(getResources().getString(R.string.select_gender));
                        ageFromView.setText(getResources().getString(R.string.from));
                        ageToView.setText(getResources().getString(R.string.to));
                        heightFromView.setText(getResources().getString(R.string.from));
                        heightToView.setText(getResources().getString(R.string.to));
                        cityView.setText(getResources().getString(R.string.select_city));
                        educationView.setText(getResources().getString(R.string.education));
                        occupationView.setText(getResources().getString(R.string.select_city));
                        candidateId = "";
                        userType = "";
                        minAge = "";
                        maxAge = "";
                        minHeight = "";
                        maxHeight = "";
                        nativePlace = "";
                        occupationCity = "";
                        educationType = "";
                    }

                } else {
                    Snackbar.make(view, "No internet Connectivity", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }
            }
        });
        // Each criterion field opens showChoiceDialog with its own option list and title, and the
        // dialog writes the choice back into the tapped view.
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceDialog(Messages.genderOptions, genderView, "Select Gender");
            }
        });
        // The age "From" dialog offers the full list; its current text also decides where the "To"
        // list starts.
        ageFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceDialog(Messages.ageOptions, ageFromView, "From");
            }
        });
        ageToView.setOnClickListener(new View.OnClickListener() {
            // A field of the listener, set anew on each tap: 0 when the "From" text matches no
            // option.
            private int position = 0;

            @Override
            public void onClick(View view) {
                position = 0;
                for (int i = 0; i < Messages.ageOptions.length; i++) {
                    if (ageFromView.getText().toString().equals(Messages.ageOptions[i])) {
                        position = i;
                    }
                }

                // With "From" at index 2, the range starts at 3 and offers only the later options.
                // Placeholder text gives position 0, so the first option is left out; a "From"
                // equal to the last option gives an empty range and a dialog with no rows.
                String[] ageToOptions = Arrays.copyOfRange(Messages.ageOptions, position + 1, Messages.ageOptions.length);
                showChoiceDialog(ageToOptions, ageToView, "To");
            }
        });
        heightFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceDialog(Messages.heightOptions, heightFromView, "From");
            }
        });
        heightToView.setOnClickListener(new View.OnClickListener() {
            private int position = 0;

            @Override
            public void onClick(View view) {
                position = 0;
                for (int i = 0; i < Messages.heightOptions.length; i++) {
                    if (heightFromView.getText().toString().equals(Messages.heightOptions[i])) {
                        position = i;
                    }
                }
                // Same slicing as for age, kept in heightToOptions: only heights after the current
                // "From" text are offered.
                heightToOptions = Arrays.copyOfRange(Messages.heightOptions, position + 1, Messages.heightOptions.length);
                showChoiceDialog(heightToOptions, heightToView, "To");
                // The dialog does not block, so this runs as soon as it is shown, before any
                // choice: minHeight takes the "From" text with the apostrophe made a dot and the
                // double quote dropped, so 5'4" gives 5.4.
                minHeight = heightFromView.getText().toString().replace("'", ".").replace("\"", "");
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceDialog(Messages.cityOptions, cityView, "Select Residence");
            }
        });
        // Education options come from their own list; the chosen label is left in the view for the
        // dialog handler to read.
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceDialog(Messages.educationOptions, educationView, "Select Education");
            }
        });
        occupationView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Occupation place offers the same list as city of residence, cityOptions.
                showChoiceDialog(Messages.cityOptions, occupationView, "Occupation Place");
            }
        });


        return view;
    }

    /**
     * Re-enables the search button on each return, since dialog choices can leave it disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchButton.setEnabled(true);
    }
}
