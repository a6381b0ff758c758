/*
 * Runs the fifth enrollment step, where the user picks partner preferences and submits the whole
 * registration. Choice fields open single-choice dialogs through showChoiceDialog, while free-text
 * fields are typed directly. Pressing submit copies the on-screen preferences into the
 * application-wide UserDetails and then opens a captcha dialog; only a correct answer calls
 * FormController.registerUser. A successful registration swaps in ProfileFragment with a user ID
 * built from the user type and names, and a failure is reported in a Snackbar. The captcha object
 * and its views are fields because the submit handler creates them and the verify handler reads
 * and replaces them.
 */
package bhushan.pardeshi30.sai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import bhushan.pardeshi30.constants.AnandMarathaApplication;
import bhushan.pardeshi30.constants.Messages;
import bhushan.pardeshi30.main.AsyncProcessListener;
import bhushan.pardeshi30.main.FormController;
import bhushan.pardeshi30.main.TextCaptcha;
import bhushan.pardeshi30.main.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnrollFiveFragment extends Fragment {
    /**
     * Preference inputs are bound once in onCreateView, and the submit handler reads their current
     * text when pressed.
     */
    private EditText prefCities;
    private MyTextView expMangal, expCaste, ageDiff, heightFrom, heightTo, divorcee;
    private EditText expOccupation, expEducation;
    /**
     * Values handed over from the earlier enrollment steps through the fragment arguments, one per
     * argument key read in onCreateView.
     */
    private String name, middleName, lastName, birthDate, caste, profile, heightFromText, heightToText, weight, bloodGroup;
    private String complexion, disabilities, spectacles, diet, lens, personality, rashi, nakshatra, charan, nadi, gan;
    private String birthTime, birthPlace, mangal, gotra, eduArea, education, occupation, occuCountry, income, address;
    private String email, pin, regdMobile, mobile2, phone1, phone2, father, mother, brother, marriedBrothers, sister;
    private String marriedSisters, parentsFullName, parentResidence, parentOccupation, relativeSurnames, nativePlace;
    private String estate, taluka, intercaste, mamaDetails, casteIntercaste;
    private Button submitButton;
    /**
     * Current captcha and its dialog views. They are set each time submit is pressed and replaced
     * after every wrong answer, so the verify handler always checks against the image on screen.
     */
    TextCaptcha captcha;
    AppCompatEditText captchaInput;
    ImageView captchaImage;
    /**
     * Each call yields a fresh captcha with the same fixed settings and letters only.
     */
    public TextCaptcha newCaptcha() {
        return new TextCaptcha(600, 150, 4, TextCaptcha.TextOptions.LETTERS_ONLY);
    }

    /**
     * Opens a single-choice dialog titled msg and writes the chosen entry into text. The
     * preselected entry is the one equal to the current text. If none matches, such as while a
     * placeholder is shown, entry 0 is preselected; if several match, the last one wins because
     * the loop does not stop early.
     */
    public void showChoiceDialog(final String[] items, final MyTextView text, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(msg);
        int checkedItem = 0;
        for (int i = 0; i < items.length; i++) {
            if (text.getText().toString().equals(items[i])) {
                checkedItem = i;
            }
        }
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();// dismiss the alertbox after chose option
                text.setText(items[item]);
                // Hides the soft keyboard using the text view's window token, so a keyboard left
                // open by an earlier text field closes after the pick.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Binds the views, copies the earlier steps' answers out of the arguments, sets the title, and
     * wires the pickers and the submit button. The caller must set the arguments bundle, and the
     * host must be an AppCompatActivity with a support action bar because of the cast further
     * down.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_enroll5, container, false);
        prefCities = rootView.findViewById(R.id.editPrefCities);
        expMangal = rootView.findViewById(R.id.textExpMangal);
        expCaste = rootView.findViewById(R.id.textExpCaste);
        ageDiff = rootView.findViewById(R.id.textAgeDiff);
        heightFrom = rootView.findViewById(R.id.textexpheightfrom);
        heightTo = rootView.findViewById(R.id.textexpheightTo);
        divorcee = rootView.findViewById(R.id.textDivorcee);
        expOccupation = rootView.findViewById(R.id.editExpOccupation);
        expEducation = rootView.findViewById(R.id.editExpEducation);
        submitButton = rootView.findViewById(R.id.submitButton);

        // Each key must match the one the previous step put into the bundle; Bundle.getString
        // returns null for a missing key, leaving that field null.
        name = getArguments().getString("editName");
        middleName = getArguments().getString("editMiddleName");
        lastName = getArguments().getString("editLastName");
        birthDate = getArguments().getString("editdate");
        caste = getArguments().getString("textCaste");
        profile = getArguments().getString("textProfile");
        heightFromText = getArguments().getString("textheightfrom");
        heightToText = getArguments().getString("textheightTo");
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
        eduArea = getArguments().getString("textEduArea");
        education = getArguments().getString("editEducation");
        occupation = getArguments().getString("editOccupation");
        occuCountry = getArguments().getString("textOccuCountry");
        income = getArguments().getString("editIncome");
        address = getArguments().getString("editAddress");
        email = getArguments().getString("editEmail");
        pin = getArguments().getString("editPIN");
        regdMobile = getArguments().getString("editRegdMobile");
        mobile2 = getArguments().getString("editMobile2");
        phone1 = getArguments().getString("editPhone1");
        phone2 = getArguments().getString("editPhone2");
        father = getArguments().getString("textFather");
        mother = getArguments().getString("textMother");
        brother = getArguments().getString("textBrother");
        marriedBrothers = getArguments().getString("textMarriedBros");
        sister = getArguments().getString("textSister");
        marriedSisters = getArguments().getString("textMarriedSis");
        parentsFullName = getArguments().getString("editParentsFullName");
        parentResidence = getArguments().getString("editParentResidence");
        parentOccupation = getArguments().getString("editParentOccupation");
        relativeSurnames = getArguments().getString("editRelativeSurnames");
        nativePlace = getArguments().getString("textNativePlace");
        estate = getArguments().getString("editEstate");
        taluka = getArguments().getString("editTaluka");
        intercaste = getArguments().getString("textIntercast");
        mamaDetails = getArguments().getString("editMamaDetails");
        casteIntercaste = getArguments().getString("editCasteIntercast");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("SampleBureau Enroll 5");


        // Each picker first clears any error marker, so a field flagged earlier looks clean again
        // once the user reopens it.
        expMangal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expMangal.setError(null, null);
                showChoiceDialog(Messages.mangalOptions, expMangal, "Expected Mangal");
            }
        });

        expCaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expCaste.setError(null, null);
                showChoiceDialog(Messages.casteOptions, expCaste, "Expected Caste");
            }
        });

        ageDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDiff.setError(null, null);
                showChoiceDialog(Messages.ageDiffOptions, ageDiff, "Expected Age Difference");
            }
        });

        divorcee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                divorcee.setError(null, null);
                showChoiceDialog(Messages.divorceeOptions, divorcee, "Expected Divorcee?");
            }
        });
        // Feet and inches are two separate pickers; the submit handler joins them into one height
        // value.
        heightFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightFrom.setError(null, null);
                showChoiceDialog(Messages.feetOptions, heightFrom, "Expected Height in Feet");
            }
        });
        heightTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightTo.setError(null, null);
                showChoiceDialog(Messages.inchesOptions, heightTo, "Expected Height in Inches");
            }
        });
        // All preferences are written into UserDetails before the captcha is shown, so they stay
        // in the shared object even if the user cancels the dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // UserDetails comes from the application object, the same instance the earlier
                // steps filled, and is the object passed to registerUser.
                AnandMarathaApplication app = (AnandMarathaApplication) getActivity().getApplication();
                final UserDetails userDetails = app.getUserDetails();
                userDetails.setPrefCity(prefCities.getText().toString());
                // A picker still showing its placeholder text counts as no choice and is stored as
                // an empty string.
                if (expMangal.getText().toString().equals("Select Mangal")) {
                    userDetails.setMangalik("");
                } else {
                    userDetails.setMangalik(expMangal.getText().toString());
                }
                if (expCaste.getText().toString().equals("Select Caste")) {
                    userDetails.setExpCast("");

                } else {
                    userDetails.setExpCast(expCaste.getText().toString());
                }
                if (ageDiff.getText().toString().equals("Select")) {
                    userDetails.setAgeDiff("");
                } else {
                    userDetails.setAgeDiff(ageDiff.getText().toString());
                }
                // A height picker that was not touched counts as "no preference"; the placeholder
                // text comes from the same string resources the layout uses.
                if ((heightFrom.getText().toString().equals(getResources().getString(R.string.Feet)) || heightTo.getText().toString().equals(getResources().getString(R.string.Inches)))) {
                    userDetails.setHeightDiff("");
                } else {
                    // Builds the height text by turning the feet mark into a decimal point and
                    // dropping the inch mark, so 5' and 7" become "5.7".
                    userDetails.setHeightDiff(heightFrom.getText().toString().replace("'", ".") + heightTo.getText().toString().replace("\"", ""));
                }
                // Divorcee, occupation and education are stored exactly as shown, with no
                // placeholder check.
                userDetails.setDivorceeYn(divorcee.getText().toString());
                userDetails.setOccupationExpect(expOccupation.getText().toString());
                userDetails.setEducExp(expEducation.getText().toString());
                // The registration date is today's date as day, month and four-digit year
                // separated by slashes, formatted in the device's default locale.
                userDetails.setDor(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                // Custom captcha layout dailog box
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert, null);
                // A cancelable dialog lets the user back out, and no registration happens in that
                // case.
                dialogBuilder.setCancelable(true);
                dialogBuilder.setView(dialogView);
                final android.support.v7.app.AlertDialog customAlert = dialogBuilder.create();


                Button buttonOk = dialogView.findViewById(R.id.buttonVerify);
                captchaInput = dialogView.findViewById(R.id.edit_Captcha);

                // A new captcha is made on each submit press, so reopening the dialog never reuses
                // an earlier image.
                captcha = newCaptcha();
                captchaImage = dialogView.findViewById(R.id.image_Captcha);
                captchaImage.setImageBitmap(captcha.getImage());

                // Compares the trimmed input with the captcha answer. A mismatch marks the field,
                // then swaps in a new captcha and clears the input so the user retries against a
                // new image.
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        boolean cancel = false;
                        captchaInput.setError(null);
                        if (!captcha.isAnswerCorrect(captchaInput.getText().toString().trim())) {
                            captchaInput.setError("Captcha is not match");
                            cancel = true;
                        }

                        if (cancel == false) {
                            // The captcha dialog is closed before registration starts, so the
                            // result is reported by the Snackbar on the fragment's submit button
                            // rather than in the dialog.
                            customAlert.dismiss();
                            // registerUser returns an object whose listener receives the outcome.
                            // Both onSuccess and onFailure report through a Snackbar anchored to
                            // the submit button view v, which is still on screen after the dialog
                            // closes.
                            FormController.registerUser(getActivity(), userDetails).setOnSubmitOrder(new AsyncProcessListener<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    Snackbar.make(v, result.toString(), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();

                                    // The user ID prefix follows the user type: 1 gives MB_, 2
                                    // gives MG_, 3 gives MBD_ and 4 gives MGD_. For type 2 with
                                    // first name A and last name B, the ID is MG_A_B.
                                    ProfileFragment fragment = new ProfileFragment();
                                    Bundle args = new Bundle();
                                    String userId = null;
                                    if (userDetails.getUserType().equals("1")) {
                                        userId = "MB_";
                                    } else if (userDetails.getUserType().equals("2")) {
                                        userId = "MG_";
                                    } else if (userDetails.getUserType().equals("3")) {
                                        userId = "MBD_";
                                    } else if (userDetails.getUserType().equals("4")) {
                                        userId = "MGD_";
                                    }
                                    // Flag "2" goes to ProfileFragment through its arguments, and
                                    // the static Messages.registrationFlag is set to 1 before the
                                    // fragment is swapped in.
                                    args.putString("flag", "2");
                                    args.putString("UserID", userId + userDetails.getFirstname() + "_" + userDetails.getLastname());
                                    fragment.setArguments(args);
                                    Messages.registrationFlag = 1;

                                    // Also when the app went to the background meanwhile.
                                    getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();

                                }

                                @Override
                                public void onFailure(Exception exception) {
                                    Snackbar.make(v, "Server Error", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    // Prefixing an empty string turns a null exception message
                                    // into the text "null", so the log call always receives a
                                    // string.
                                    Log.e("MyException", "" + exception.getMessage());
                                }
                            });

                        } else {
                            // The dialog is left open here, so the user can try again without
                            // pressing submit a second time.
                            captcha = newCaptcha();
                            captchaImage.setImageBitmap(captcha.getImage());
                            captchaInput.setText("");
                        }
                    }
                });
                // The dialog is shown only after its views, its captcha image and the verify
                // handler are all set up.
                customAlert.show();
            }
        });

        return rootView;
    }


}
