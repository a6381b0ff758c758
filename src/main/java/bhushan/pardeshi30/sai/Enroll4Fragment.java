/*
 * Runs the fourth step of a multi-step enrollment form, which gathers family details: parents,
 * sibling counts, native place with taluka, estate, intercaste marriage and maternal uncle
 * details. onCreateView binds the views, copies every earlier step's value from the arguments
 * Bundle into string fields, and makes each choice text view open showChoiceDialog. The Next
 * button checks the native place, writes this step's values into the application-wide UserDetails,
 * and builds a new Bundle holding the earlier values plus this step's. After a two second delay it
 * replaces frame_container with EnrollFiveFragment. Arguments must be set before the view is
 * created, because getArguments() is read without a null check.
 */
package bhushan.pardeshi30.sai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import bhushan.pardeshi30.constants.AnandMarathaApplication;
import bhushan.pardeshi30.constants.Choices;
import bhushan.pardeshi30.main.NetUtils;
import bhushan.pardeshi30.main.UserDetails;

/**
 * Passes data forward along two paths: the shared UserDetails object and the arguments Bundle
 * handed to the next step.
 */
public class Enroll4Fragment extends Fragment {
    /** Runs the delayed move to the next step; a second tap replaces the move still pending. */
    private final Handler handler = new Handler();

    /**
     * These choice fields are never typed into; their text is set only by showChoiceDialog from
     * one of the Choices arrays.
     */
    private MyTextView fatherText;
    private MyTextView motherText;
    private MyTextView brotherText;
    private MyTextView marriedBrothersText;
    private MyTextView sisterText;
    private MyTextView marriedSistersText;
    /**
     * Free-text fields are read as typed, with no trimming or validation, when Next is tapped.
     */
    private EditText parentsFullNameEdit, parentResidenceEdit, parentOccupationEdit, relativeSurnamesEdit;
    private MyTextView nativePlaceText;
    private EditText talukaEdit;
    private MyTextView intercastText;
    private EditText estateEdit;

    /**
     * Shows a single-choice dialog whose checked row matches the field's current text. When no
     * entry matches, row 0 is checked. Picking a row dismisses the dialog, writes that entry into
     * the field and hides the soft keyboard.
     */
    public void showChoiceDialog(final String[] choices, final MyTextView field, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        int curr = 0;
        // Scans every entry without breaking, so with duplicate entries the last match is checked.
        // For choices {"A","B"} and field text "B", curr ends at 1; for text not in the array it
        // stays 0.
        for (int i = 0; i < choices.length; i++)
        {
            if(field.getText().toString().equals(choices[i]))
                curr = i;
        }
        // The listener receives which, the tapped row's index, and uses it to look up the chosen
        // string in the same array shown by the dialog.
        builder.setSingleChoiceItems(choices, curr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                field.setText(choices[which]);
                // The keyboard may still be up from an earlier EditText. getCurrentFocus returns
                // null when no view has focus, so the hide call is guarded.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null)
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * casteIntercastEdit is only forwarded in the Bundle under "editCasteIntercast"; it is never
     * written to UserDetails.
     */
    private EditText mamaDetailsEdit;
    private EditText casteIntercastEdit;

    private Button nextButton;
    /**
     * Rebuilt on each valid Next tap, so it holds the arguments of the most recently created next
     * fragment.
     */
    private Bundle nextArgs;
    /**
     * These fields hold earlier steps' values, read once in onCreateView and passed on unchanged
     * under the same keys; a missing key leaves the field null, and null is forwarded.
     */
    private String name;
    private String middleName;
    private String lastName;
    private String birthDate;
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
    private String rashi;
    private String nakshatra;
    private String charan;
    private String nadi;
    private String gan;
    private String birthTime;
    private String birthPlace;
    private String mangal;
    private String gotra;
    private String educationArea, education, occupation, occupationCountry, income;
    private String address;
    private String email;
    private String pin;
    private String regdMobile;
    private String mobile2;
    private String phone1;
    private String phone2;

    public Enroll4Fragment() {
        // Required empty public constructor
    }

    /**
     * Runs again each time the view is rebuilt, for example on return through the back stack, so
     * the fields and listeners are set up afresh each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_enroll4, container, false);

        fatherText = view.findViewById(R.id.textFather);
        motherText = view.findViewById(R.id.textMother);
        brotherText = view.findViewById(R.id.textBrother);
        marriedBrothersText = view.findViewById(R.id.textMarriedBros);
        sisterText = view.findViewById(R.id.textSister);
        marriedSistersText = view.findViewById(R.id.textMarriedSis);
        parentsFullNameEdit = view.findViewById(R.id.editParentsFullName);
        parentResidenceEdit = view.findViewById(R.id.editParentResidence);
        parentOccupationEdit = view.findViewById(R.id.editParentOccupation);
        relativeSurnamesEdit = view.findViewById(R.id.editRelativeSurnames);
        nativePlaceText = view.findViewById(R.id.textNativePlace);
        intercastText = view.findViewById(R.id.textIntercast);
        estateEdit = view.findViewById(R.id.editEstate);
        talukaEdit = view.findViewById(R.id.editTaluka);
        mamaDetailsEdit = view.findViewById(R.id.editMamaDetails);
        casteIntercastEdit = view.findViewById(R.id.editCasteIntercast);
        nextButton = view.findViewById(R.id.buttonStep5);

        // The key names must match those the previous step put into its Bundle; a mismatch
        // silently yields null and carries on.
        name = getArguments().getString("editName");
        middleName = getArguments().getString("editMiddleName");
        lastName = getArguments().getString("editLastName");
        birthDate = getArguments().getString("editdate");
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
        rashi = getArguments().getString("textRashi");
        nakshatra = getArguments().getString("textNakshatra");
        charan = getArguments().getString("textCharan");
        nadi = getArguments().getString("textNadi");
        gan = getArguments().getString("textGan");
        birthTime = getArguments().getString("editTime");
        birthPlace = getArguments().getString("editBirthPlace");
        mangal = getArguments().getString("textMangal");
        gotra = getArguments().getString("editGotra");
        educationArea = getArguments().getString("textEduArea");
        education = getArguments().getString("editEducation");
        occupation = getArguments().getString("editOccupation");
        occupationCountry = getArguments().getString("textOccuCountry");
        income = getArguments().getString("editIncome");
        address = getArguments().getString("editAddress");
        email = getArguments().getString("editEmail");
        pin = getArguments().getString("editPIN");
        regdMobile = getArguments().getString("editRegdMobile");
        mobile2 = getArguments().getString("editMobile2");
        phone1 = getArguments().getString("editPhone1");
        phone2 = getArguments().getString("editPhone2");

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("AnandMaratha Enroll 4");

        // All eight choice text views get a listener that opens showChoiceDialog with the list and
        // title that fit the field.
        fatherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.yesNo, fatherText, "Select Father");
            }
        });

        motherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.yesNo, motherText, "Select Mother");
            }
        });

        brotherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brothers, married brothers, sisters and married sisters all share the
                // Choices.counts list.
                showChoiceDialog(Choices.counts, brotherText, "Select No of Brothers");
            }
        });

        marriedBrothersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.counts, marriedBrothersText, "Select No of Married Brothers");
            }
        });

        marriedSistersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.counts, marriedSistersText, "Select No of Married Sisters");
            }
        });

        intercastText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.yesNo, intercastText, "Select Intercaste Marriage if any in family");
            }
        });

        nativePlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Native place is the one choice field the Next button requires.
                showChoiceDialog(Choices.nativePlaces, nativePlaceText, "Select NativePlace");
            }
        });

        sisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(Choices.counts, sisterText, "Select No of Sisters");
            }
        });

        // The anonymous listener keeps its own watching flag, so the flag resets whenever
        // onCreateView creates a new listener.
        nextButton.setOnClickListener(new View.OnClickListener() {
            // The watcher below is added on the first tap only.
            private boolean watching;

            @Override
            public void onClick(final View v) {

                // Only empty text is rejected here. Text equal to the select_city prompt passes
                // this check and is stored as an empty native place further down.
                if(nativePlaceText.getText().toString().length()==0){
                    nativePlaceText.setError("Please Select Native Place");
                    // Sets both an inline error on the field and a message through NetUtils, then
                    // skips all saving and navigation.
                    NetUtils.showMessage(v, "Please Select Native Place");
                }
                else{

                // UserDetails is held by the application and changed in place, so later steps and
                // any other screen reading it see these values. Each valid tap overwrites them.
                UserDetails user = ((AnandMarathaApplication) getActivity().getApplication()).getUserDetails();
                user.setFather(fatherText.getText().toString());
                user.setMother(motherText.getText().toString());
                user.setBrother(brotherText.getText().toString());
                user.setMbrother(marriedBrothersText.getText().toString());
                user.setSister(sisterText.getText().toString());
                user.setMsister(marriedSistersText.getText().toString());
                user.setParentFullname(parentsFullNameEdit.getText().toString());
                user.setParentResident(parentResidenceEdit.getText().toString());
                user.setPoccupation(parentOccupationEdit.getText().toString());
                user.setRelatives(relativeSurnamesEdit.getText().toString());
                // Native place and taluka are joined with "-". For "Pune" and taluka "Haveli" this
                // stores "Pune-Haveli", and an empty taluka stores "Pune-". The select_city prompt
                // maps to an empty string, ignoring the taluka.
                if(nativePlaceText.getText().toString().equals(getResources().getString(R.string.select_city)))
                user.setNativePlace("");
                else
                    user.setNativePlace(nativePlaceText.getText().toString() + "-" + talukaEdit.getText().toString());
                user.setEstate(estateEdit.getText().toString());
                user.setInterCastIf(intercastText.getText().toString());
                // Estate, intercaste and mama details are stored as typed. The caste-intercast
                // text goes only into the Bundle below.
                user.setMama(mamaDetailsEdit.getText().toString());

                // A fresh next fragment and Bundle are made on each valid tap. Only the one posted
                // last is shown.
                final EnrollFiveFragment nextFragment = new EnrollFiveFragment();
                nextArgs = new Bundle();
                // The Bundle is filled after setArguments, which works because the fragment keeps
                // a reference to this same Bundle object.
                nextFragment.setArguments(nextArgs);

                // Re-puts every earlier value under the key it was read from, so the next step can
                // read the whole profile by the same names.
                nextArgs.putString("editName", name);
                nextArgs.putString("editMiddleName", middleName);
                nextArgs.putString("editLastName", lastName);
                nextArgs.putString("editdate", birthDate);
                nextArgs.putString("textCaste", caste);
                nextArgs.putString("textProfile", profile);
                nextArgs.putString("textheightfrom", heightFrom);
                nextArgs.putString("textheightTo",  heightTo);
                nextArgs.putString("textWeight", weight);
                nextArgs.putString("textBloodGroup", bloodGroup);
                nextArgs.putString("textComplexion", complexion);
                nextArgs.putString("textDisabilities", disabilities);
                nextArgs.putString("textSpectacles", spectacles);
                nextArgs.putString("textDiet", diet);
                nextArgs.putString("textLens", lens);
                nextArgs.putString("editPersonality", personality);
                nextArgs.putString("textRashi", rashi);
                nextArgs.putString("textNakshatra", nakshatra);
                nextArgs.putString("textCharan", charan);
                nextArgs.putString("textNadi", nadi );
                nextArgs.putString("textGan", gan );
                nextArgs.putString("editTime", birthTime );
                nextArgs.putString("editBirthPlace", birthPlace );
                nextArgs.putString("textMangal", mangal );
                nextArgs.putString("editGotra", gotra);
                nextArgs.putString("textEduArea", educationArea);
                nextArgs.putString("editEducation", education);
                nextArgs.putString("editOccupation", occupation );
                nextArgs.putString("textOccuCountry", occupationCountry );
                nextArgs.putString("editIncome", income );
                nextArgs.putString("editAddress", address );
                nextArgs.putString("editEmail", email );
                nextArgs.putString("editPIN", pin );
                nextArgs.putString("editRegdMobile", regdMobile );
                nextArgs.putString("editMobile2", mobile2 );
                nextArgs.putString("editPhone1", phone1 );
                nextArgs.putString("editPhone2", phone2 );

                // This step's own values are added under keys named after their view ids. The
                // Bundle keeps the raw native place and taluka separately, unlike the joined
                // string saved to UserDetails.
                nextArgs.putString("textFather", fatherText.getText().toString());
                nextArgs.putString("textMother", motherText.getText().toString());
                nextArgs.putString("textBrother", brotherText.getText().toString() );
                nextArgs.putString("textMarriedBros", marriedBrothersText.getText().toString() );
                nextArgs.putString("textSister", sisterText.getText().toString() );
                nextArgs.putString("textMarriedSis", marriedSistersText.getText().toString());
                nextArgs.putString("editParentsFullName", parentsFullNameEdit.getText().toString());
                nextArgs.putString("editParentResidence", parentResidenceEdit.getText().toString());
                nextArgs.putString("editParentOccupation", parentOccupationEdit.getText().toString());
                nextArgs.putString("editRelativeSurnames", relativeSurnamesEdit.getText().toString());
                nextArgs.putString("textNativePlace", nativePlaceText.getText().toString());
                nextArgs.putString("editEstate", estateEdit.getText().toString());
                nextArgs.putString("editTaluka", talukaEdit.getText().toString());
                nextArgs.putString("textIntercast", intercastText.getText().toString() );
                nextArgs.putString("editMamaDetails", mamaDetailsEdit.getText().toString() );
                nextArgs.putString("editCasteIntercast", casteIntercastEdit.getText().toString() );

                // The snackbar only announces the pending move; its action has a null listener, so
                // tapping it does nothing extra.
                final Snackbar snackbar = Snackbar.make(v, "Moving to Final Step", Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(Color.parseColor("#992E28"));
                snackbar.setAction("Action", null).show();

                // Delay Next Fragment
                handler.removeCallbacksAndMessages(null);
                // Each tap saves to UserDetails at once, but clearing the handler first means
                // several taps within 2000 ms yield a single transaction. That transaction uses
                // the fragment built by the last tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the content of frame_container with the next step and records
                        // it under the "enroll4" back-stack name. Back then returns to this step.
                        // Also when the app went to the background meanwhile; a step that was
                        // left does nothing.
                        if (isAdded())
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, nextFragment)
                                .addToBackStack("enroll4").commitAllowingStateLoss();
                    }
                }, 2000L);
                }

                // Clear the native place error once its text is no longer the select-city prompt
                if (watching) return;
                // The flag is set before the watcher is added, and this runs after both the error
                // and the success branch, so one watcher is attached per listener instance
                // whichever way the first tap went.
                watching = true;
                // The watcher clears the error raised above once the user picks a native place
                // through the dialog.
                nativePlaceText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Fires on every text change, including the setText from showChoiceDialog.
                        // Any text other than the select_city prompt removes the error, whether or
                        // not the field is empty.
                        if(!nativePlaceText.getText().toString().equals(getResources().getString(R.string.select_city)))
                            nativePlaceText.setError(null);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });

        // The returned view is not yet attached; the fragment manager adds it to container.
        return view;
    }

    /**
     * Sets the action bar title again whenever this step resumes, not only when its view is built,
     * so it reads as step 4 after returning here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("AnandMaratha Enroll 4");
    }
}
