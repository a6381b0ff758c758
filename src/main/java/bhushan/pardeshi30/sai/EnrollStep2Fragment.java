/*
 * Collects the second enrollment step: horoscope choices, birth place and time, gotra, education,
 * occupation city and income, then hands everything on to EnrollStep3Fragment. onCreateView copies
 * sixteen strings from the previous step's arguments bundle, and a valid Next tap writes them
 * unchanged into a fresh bundle together with this step's values. Choice fields are MyTextViews
 * filled through showChoiceDialog. Birth time comes from TimePickerFragment, which writes back
 * through the static timeEdit, hour and minute fields, so that state is shared by every instance
 * of this fragment. After a valid Next tap the values also go into the application's shared
 * UserDetails, a snackbar is shown, and the step is replaced two seconds later.
 */
package bhushan.pardeshi30.sai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;

import bhushan.pardeshi30.constants.AnandMarathaApplication;
import bhushan.pardeshi30.constants.ChoiceLists;
import bhushan.pardeshi30.constants.Messages;
import bhushan.pardeshi30.main.NetUtils;
import bhushan.pardeshi30.main.UserDetails;

import java.util.Calendar;

/**
 * One enrollment step shown inside R.id.frame_container; it expects non-null arguments carrying
 * the previous step's keys.
 */
public class EnrollStep2Fragment extends Fragment {
    /** Runs the delayed move to the next step; a second tap replaces the move still pending. */
    private final Handler handler = new Handler();

    private EditText educationEdit;
    private EditText occupationEdit;
    private EditText incomeEdit;
    private MyTextView rashiText;
    private MyTextView nakshatraText;
    private MyTextView charanText;
    private MyTextView nadiText;
    private MyTextView ganText;
    private EditText birthPlaceEdit;
    private MyTextView mangalText;
    private EditText gotraEdit;
    private MyTextView eduAreaText;
    private MyTextView occuCityText;
    private ImageButton timeButton;
    /**
     * Rebuilt on every valid Next tap and handed to the next fragment, so it only ever holds the
     * last tap's values.
     */
    private Bundle nextArgs;
    private Button nextButton;
    /**
     * Holds the period chosen for the income amount; its text is appended after incomeEdit's
     * amount.
     */
    private MyTextView incomeText;

    /**
     * Previous-step values, read once in onCreateView and passed through untouched to step 3 under
     * the same keys.
     */
    private String name;
    private String middleName;
    private String lastName;
    private String date;
    private String caste;
    private String profile;
    private String heightFrom;
    private String heightTo;
    private String weight;
    private String bloodGroup;
    private String complexion;
    private String disabilities;
    private String spectacles;
    private String diet;
    private String lens;
    private String personality;
    /**
     * Static so the static nested TimePickerFragment can reach it without a fragment reference; it
     * points at the view from the most recent onCreateView.
     */
    private static EditText timeEdit;
    /**
     * Last time picked, in 24-hour form as TimePickerDialog reports it.
     */
    private static int hour;
    private static int minute;

    /**
     * Converts a 24-hour time to 12-hour text with AM/PM and a two-digit minute, then writes it to
     * timeEdit. For example (0, 5) gives "12:05 AM", (12, 0) gives "12:00 PM" and (13, 30) gives
     * "1:30 PM". It needs onCreateView to have run first, or timeEdit is null.
     */
    public static void updateTimeText(int hour, int minute) {
        String timeSet = "";
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
            timeSet = "AM";
        } else if (hour == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        // The minute is padded to two digits, so 7 becomes "07"; the hour is not padded, so 9 AM
        // reads "9:.." and not "09:..".
        String min = "";
        if (minute < 10)
            min = "0" + minute;
        else
            min = String.valueOf(minute);

        String aTime = hour + ":" + min + " " + timeSet;

        timeEdit.setText(aTime);
        // Clears both the "Time is required" message set by the Next check and its error icon.
        timeEdit.setError(null,null);
    }

    /**
     * Shows the picker under the tag "TimePicker"; the chosen time comes back through onTimeSet,
     * not through a return value.
     */
    public void showTimePicker(View view) {
        DialogFragment dialogFragment = new TimePickerFragment();
        dialogFragment.show(getFragmentManager(), "TimePicker");
    }

    /**
     * Opens a single-choice list and writes the tapped item into textView. The pre-selected row is
     * the item equal to the current text. With a placeholder such as "Select Rashi" nothing
     * matches, so row 0 is highlighted. The loop does not stop at the first match, so if an item
     * appears twice the later one is pre-selected.
     */
    public void showChoiceDialog(final String[] items, final MyTextView textView, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        int selectedIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (textView.getText().toString().equals(items[i])) {
                selectedIndex = i;
            }
        }

        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then sets the text. Setting the text fires any TextWatcher on
                // the view, which is how rashiText's error is cleared.
                dialog.dismiss();
                textView.setText(items[which]);
                // Hides the soft keyboard that may still be open from an EditText on the page.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Static nested DialogFragment, so it can be recreated without a reference to the outer
     * fragment; it reaches the outer class only through its static fields and method.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens at the current device time, and 12/24-hour display follows the
            // device setting.
            Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);
            int currentMinute = c.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, currentHour, currentMinute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int min) {
            hour = hourOfDay;
            minute = min;

            updateTimeText(hour, minute);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enroll2, container,
                false);
        // The ids must exist in fragment_enroll2; findViewById returns null otherwise and the
        // listener setup below would fail.
        rashiText = view.findViewById(R.id.textRashi);
        nakshatraText = view.findViewById(R.id.textNakshatra);
        charanText = view.findViewById(R.id.textCharan);
        nadiText = view.findViewById(R.id.textNadi);
        ganText = view.findViewById(R.id.textGan);
        birthPlaceEdit = view.findViewById(R.id.editBirthPlace);
        // Assigning the static field here makes every later TimePickerFragment result land in this
        // newly inflated view.
        timeEdit = view.findViewById(R.id.editTime);
        mangalText = view.findViewById(R.id.textMangal);
        gotraEdit = view.findViewById(R.id.editGotra);
        eduAreaText = view.findViewById(R.id.textEduArea);
        educationEdit = view.findViewById(R.id.editEducation);
        occupationEdit = view.findViewById(R.id.editOccupation);
        occuCityText = view.findViewById(R.id.textOccuCity);
        incomeEdit = view.findViewById(R.id.editIncome);
        timeButton =  view.findViewById(R.id.imagebuttonTime);
        incomeText = view.findViewById(R.id.textIncome);

        // The keys must match what the previous step put into the bundle; a missing key yields
        // null, and that null is forwarded as-is.
        name = getArguments().getString("editName");
        middleName = getArguments().getString("editMiddleName");
        lastName = getArguments().getString("editLastName");
        date = getArguments().getString("editdate");
        caste = getArguments().getString("textCaste");
        profile = getArguments().getString("textProfile");
        heightFrom = getArguments().getString("textheightfrom");
        heightTo = getArguments().getString("textheightTo");
        weight = getArguments().getString("textWeight");
        bloodGroup = getArguments().getString("textBloodGroup");
        complexion = getArguments().getString("textComplexion");
        disabilities = getArguments().getString("textDisabilities");
        spectacles = getArguments().getString("textSpectacles");
        diet = getArguments().getString("textDiet");
        lens = getArguments().getString("textLens");
        personality = getArguments().getString("editPersonality");

        nextButton = view.findViewById(R.id.step3button);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(v);
            }
        });

        rashiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice field opens the same dialog with its own list. The title is a label
                // only; the rashi placeholder is set by the layout, and the Next check compares
                // against it.
                showChoiceDialog(ChoiceLists.rashis,rashiText, "Select Rashi");
            }
        });


        incomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.incomePeriods,incomeText, "Select Per Annum/Month");
            }
        });

        nakshatraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.nakshatras,nakshatraText, "Select Nakshatra");
            }
        });

        charanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.charans,charanText, "Select Charan");
            }
        });

        nadiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.nadis,nadiText, "Select Nadi");
            }
        });

        ganText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.gans,ganText, "Select Gan");
            }
        });

        mangalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the others, the mangal options come from Messages rather than
                // ChoiceLists.
                showChoiceDialog(Messages.mangalOptions,mangalText, "Select Mangal");
            }
        });

        eduAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.educationAreas,eduAreaText, "Education Area");
            }
        });

        occuCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(ChoiceLists.cities,occuCityText, "Select your City");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check is reported, in this order: rashi still the
                // placeholder, empty birth place, empty time, empty education. Every other field
                // may be left unset.
                if (rashiText.getText().toString().equals("Select Rashi")) {
                    rashiText.setError("Please Select Rashi");
                    NetUtils.showMessage(view, "Please Select Rashi");
                } else if (birthPlaceEdit.getText().toString().length() == 0) {
                    birthPlaceEdit.setError("Birth Place is required");
                    NetUtils.showMessage(view, "Please Enter Birth Place");
                } else if (timeEdit.getText().toString().length() == 0) {
                    timeEdit.setError("Time is required");
                    NetUtils.showMessage(view, "Please Select Time");
                } else if (educationEdit.getText().toString().length() == 0) {
                    educationEdit.setError("Education is required");
                    NetUtils.showMessage(view, "Please Enter Education");
                } else {

                    // store data in local
                    UserDetails userDetails = ((AnandMarathaApplication) getActivity().getApplication()).getUserDetails();

                    // Rashi has already passed validation at this point, so the else branch is the
                    // one taken.
                    if (rashiText.getText().toString().equals("Select Rashi")) {
                        userDetails.setSunsign("");
                    } else {
                        userDetails.setSunsign(rashiText.getText().toString());
                    }

                    // Unchosen placeholders are stored in UserDetails as "", but the raw text,
                    // placeholders included, still goes into setHoro and the bundle below.
                    if (nakshatraText.getText().toString().equals("Select Nakshatra")) {
                        userDetails.setNakshatra("");
                    } else {
                        userDetails.setNakshatra(nakshatraText.getText().toString());
                    }

                    if (charanText.getText().toString().equals("Select Charan")) {
                        userDetails.setCharan("");
                    } else {
                        userDetails.setCharan(charanText.getText().toString());
                    }

                    if (nadiText.getText().toString().equals("Select Nadi")) {
                        userDetails.setNadi("");
                    } else {
                        userDetails.setNadi(nadiText.getText().toString());
                    }

                    if (ganText.getText().toString().equals("Select Gan")) {
                        userDetails.setGan("");
                    } else {
                        userDetails.setGan(ganText.getText().toString());
                    }
                    // Mangal and education area are compared against the localized
                    // R.string.dont_know resource rather than a literal placeholder.
                    if (mangalText.getText().toString().equals(getResources().getString(R.string.dont_know))) {
                        userDetails.setMangal("");
                    } else {
                        userDetails.setMangal(mangalText.getText().toString());
                    }

                    if (eduAreaText.getText().toString().equals(getResources().getString(R.string.dont_know))) {
                        userDetails.setEduc("");
                    } else {
                        userDetails.setEduc(eduAreaText.getText().toString());
                    }

                    // When the city is "Not Specific", occupation is stored empty even if the user
                    // typed one. Otherwise it is the occupation text, a space, then the city.
                    if (occuCityText.getText().toString().equals("Not Specific")) {
                        userDetails.setOccupation("");
                    } else {
                        userDetails.setOccupation(occupationEdit.getText().toString()+" "+occuCityText.getText().toString());
                    }

                    userDetails.setBtime(timeEdit.getText().toString());
                    userDetails.setBplace(birthPlaceEdit.getText().toString());
                    userDetails.setGoatra(gotraEdit.getText().toString());
                    userDetails.setEducation(educationEdit.getText().toString());
                    // The city is stored raw, so "Not Specific" is kept here even though
                    // occupation was emptied above.
                    userDetails.setCity(occuCityText.getText().toString());
                    // Amount and period are joined with one space; with both left blank this gives
                    // a single space plus the period field's current text.
                    userDetails.setIncome(incomeEdit.getText().toString()+" "+ incomeText.getText().toString());
                    // Joins five texts with "/" in a fixed order: rashi, nakshatra, charan, nadi,
                    // gan. Unchosen fields keep their placeholder text, for example "Select
                    // Charan".
                    userDetails.setHoro(rashiText.getText().toString() + "/" + nakshatraText.getText().toString() + "/" + charanText.getText().toString() + "/" + nadiText.getText().toString() + "/" + ganText.getText().toString());

                    // setArguments takes the bundle before it is filled; the puts below still
                    // reach the fragment because it is the same Bundle object.
                    final Fragment nextFragment = new EnrollStep3Fragment();
                    nextArgs = new Bundle();
                    nextFragment.setArguments(nextArgs);

                    nextArgs.putString("editName", name);
                    nextArgs.putString("editMiddleName", middleName);
                    nextArgs.putString("editLastName",lastName);
                    nextArgs.putString("editdate",date);
                    nextArgs.putString("textCaste", caste);
                    nextArgs.putString("textProfile", profile);
                    nextArgs.putString("textheightfrom", heightFrom);
                    nextArgs.putString("textheightTo", heightTo);
                    nextArgs.putString("textWeight", weight);
                    nextArgs.putString("textBloodGroup", bloodGroup);
                    nextArgs.putString("textComplexion", complexion);
                    nextArgs.putString("textDisabilities", disabilities);
                    nextArgs.putString("textSpectacles", spectacles);
                    nextArgs.putString("textDiet", diet);
                    nextArgs.putString("textLens", lens);
                    nextArgs.putString("editPersonality", personality);
                    nextArgs.putString("textRashi", rashiText.getText().toString());
                    nextArgs.putString("textNakshatra", nakshatraText.getText().toString());
                    nextArgs.putString("textCharan", charanText.getText().toString());
                    nextArgs.putString("textNadi", nadiText.getText().toString());
                    nextArgs.putString("textGan", ganText.getText().toString());
                    nextArgs.putString("editTime", timeEdit.getText().toString());
                    nextArgs.putString("editBirthPlace", birthPlaceEdit.getText().toString());
                    nextArgs.putString("textMangal", mangalText.getText().toString());
                    nextArgs.putString("editGotra", gotraEdit.getText().toString());
                    nextArgs.putString("textEduArea", eduAreaText.getText().toString());
                    nextArgs.putString("editEducation", educationEdit.getText().toString());
                    nextArgs.putString("editOccupation", occupationEdit.getText().toString());
                    nextArgs.putString("textOccuCity", occuCityText.getText().toString());
                    // Forwards income in the same combined "amount period" form sent to
                    // UserDetails, so step 3 receives a single string.
                    nextArgs.putString("editIncome", incomeEdit.getText().toString()+" "+ incomeText.getText().toString());

                    // The snackbar announces the move, and the switch happens 2000 ms later so the
                    // message can be seen. The Handler is created on the main thread, so the
                    // Runnable runs on that thread.
                    Snackbar snackbar = Snackbar.make(view, "Moving to Step 3", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    // Parses a fixed hex colour for the snackbar background.
                    sbView.setBackgroundColor(Color.parseColor("#992E28"));
                    snackbar.setAction("Action", null).show();
                    // Drops any switch still pending, so several quick taps produce one
                    // transaction, and the one carrying the newest bundle.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Also when the app went to the background meanwhile; a step that was
                            // left does nothing.
                            if (isAdded())
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, nextFragment).addToBackStack("enroll2").commitAllowingStateLoss();
                        }
                    }, 2000);
                }
            }
        });

        // Clears rashi's error as soon as its text is no longer the placeholder, which happens
        // when showChoiceDialog writes an item.
        rashiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!(rashiText.getText().toString().equals("Select Rashi")
                )) {
                    rashiText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        birthPlaceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Clears the birth place error once any character is present, matching the
                // emptiness check on Next.
                if (birthPlaceEdit.getText().toString().length()!=0) {
                    birthPlaceEdit.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        timeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Also fires when updateTimeText sets the text, so a picked time removes the
                // error.
                if (timeEdit.getText().toString().length()!=0) {
                    timeEdit.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        educationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The error clears only after more than 2 characters, although Next accepts any
                // non-empty text; with 1–2 characters the error stays visible until it is cleared.
                if (educationEdit.getText().toString().length()>2) {
                    educationEdit.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        // Set on every resume so the title comes back when this step is shown again via Back.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("AnandMaratha Enroll 2");
    }
}
