/*
 * Collects the third enrollment step: address, email, PIN, the registered mobile and the other
 * phone numbers. onCreateView reads thirty strings from the bundle built by EnrollStep2Fragment.
 * The submit listener validates email and the registered mobile, writes the contact fields into
 * the shared UserDetails, and forwards all thirty values plus this step's seven in a new bundle to
 * Enroll4Fragment after a two-second delay. The text watchers that clear field errors are attached
 * from inside that listener, on its first tap.
 */
package bhushan.pardeshi30.sai;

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
import android.widget.Button;
import android.widget.EditText;

import bhushan.pardeshi30.constants.AnandMarathaApplication;
import bhushan.pardeshi30.main.NetUtils;
import bhushan.pardeshi30.main.UserDetails;

public class EnrollStep3Fragment extends Fragment {
    /** Runs the delayed move to the next step; a second tap replaces the move still pending. */
    private final Handler handler = new Handler();

    private EditText addressEdit;
    private EditText emailEdit;
    /**
     * Only the email and the registered mobile are validated; the other contact fields are stored
     * as typed, empty included.
     */
    private EditText regdMobileEdit, pinEdit;
    private EditText mobile2Edit;
    private EditText phone1Edit;
    private EditText phone2Edit;
    private Button submitButton;
    /**
     * Rebuilt on every valid submit and given to the next fragment.
     */
    private Bundle nextArgs;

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
    private String rashi;
    private String nakshatra;
    private String charan;
    private String nadi;
    private String gan;
    private String time;
    private String birthPlace;
    private String mangal;
    private String gotra;
    private String eduArea;
    private String education;
    private String occupation;
    /**
     * Receives the city string from step 2 and is forwarded under the key "textOccuCountry".
     */
    private String occuCountry;
    private String income;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enroll3, container,
                false);

        addressEdit = view.findViewById(R.id.editAddress);
        emailEdit = view.findViewById(R.id.editEmail);
        pinEdit = view.findViewById(R.id.editPIN);
        regdMobileEdit = view.findViewById(R.id.editRegdMobile);
        mobile2Edit = view.findViewById(R.id.editMobile2);
        phone1Edit = view.findViewById(R.id.editPhone1);
        phone2Edit = view.findViewById(R.id.editPhone2);

        submitButton = view.findViewById(R.id.buttonStep4);

        // The keys match the ones EnrollStep2Fragment writes; a missing key gives null, which is
        // forwarded unchanged.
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

        rashi = getArguments().getString("textRashi");
        nakshatra = getArguments().getString("textNakshatra");
        charan = getArguments().getString("textCharan");
        nadi = getArguments().getString("textNadi");
        gan = getArguments().getString("textGan");
        time = getArguments().getString("editTime");
        birthPlace = getArguments().getString("editBirthPlace");
        mangal = getArguments().getString("textMangal");
        gotra = getArguments().getString("editGotra");
        eduArea = getArguments().getString("textEduArea");
        education = getArguments().getString("editEducation");
        occupation = getArguments().getString("editOccupation");
        // step 2 passes the city under "textOccuCity"
        occuCountry = getArguments().getString("textOccuCity");
        income = getArguments().getString("editIncome");

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("AnandMaratha Enroll 3");

        // The listener owns the watching flag, so that state lives exactly as long as this
        // listener.
        submitButton.setOnClickListener(new View.OnClickListener() {
            // The watchers below are added on the first tap only.
            private boolean watching;

            @Override
            public void onClick(View v) {

                // Checked in order: empty email, email pattern, empty mobile, mobile shorter than
                // 10. Only the first failure is shown, and the empty-mobile case sets the field
                // error without a snackbar message.
                if (emailEdit.getText().toString().length() == 0 ) {
                    emailEdit.setError("Please Enter Email ID");
                    NetUtils.showMessage(v, "Please Enter Your Email ID");
                } else if (!(emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
                        emailEdit.setError("Please Enter Valid Email");
                        NetUtils.showMessage(v, "Please Enter Valid Email ID");
                } else if (regdMobileEdit.getText().toString().length() == 0) {
                    regdMobileEdit.setError("Mobile No is required for SMS Alert");
                }  else if (regdMobileEdit.getText().toString().length() < 10) {
                    regdMobileEdit.setError("Mobile No has to be at least 10 digits");
                    NetUtils.showMessage(v,"Mobile No has to be at least 10 digits");
                }
                else {
                    // Clears both the text and the icon of an earlier mobile error before moving
                    // on.
                    regdMobileEdit.setError(null,null);
                    UserDetails userDetails = ((AnandMarathaApplication) getActivity().getApplication()).getUserDetails();
                    userDetails.setAddress1(addressEdit.getText().toString());
                    userDetails.setEmail(emailEdit.getText().toString());
                    // The PIN value is stored through setPhysic.
                    userDetails.setPhysic(pinEdit.getText().toString());
                    userDetails.setMobile(regdMobileEdit.getText().toString());
                    userDetails.setMobile2(mobile2Edit.getText().toString());
                    userDetails.setPhone(phone1Edit.getText().toString());
                    userDetails.setPhone2(phone2Edit.getText().toString());

                    final Fragment nextFragment = new Enroll4Fragment();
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
                    nextArgs.putString("textRashi", rashi);
                    nextArgs.putString("textNakshatra", nakshatra);
                    nextArgs.putString("textCharan", charan);
                    nextArgs.putString("textNadi", nadi);
                    nextArgs.putString("textGan", gan);
                    nextArgs.putString("editTime", time);
                    nextArgs.putString("editBirthPlace", birthPlace);
                    nextArgs.putString("textMangal", mangal);
                    nextArgs.putString("editGotra", gotra);
                    nextArgs.putString("textEduArea", eduArea);
                    nextArgs.putString("editEducation", education);
                    nextArgs.putString("editOccupation", occupation);
                    // The city is forwarded under a different key from the one it arrived under;
                    // the next step must read "textOccuCountry".
                    nextArgs.putString("textOccuCountry", occuCountry);
                    nextArgs.putString("editIncome", income);
                    nextArgs.putString("editAddress", addressEdit.getText().toString());
                    nextArgs.putString("editEmail", emailEdit.getText().toString());
                    nextArgs.putString("editPIN", pinEdit.getText().toString());
                    nextArgs.putString("editRegdMobile", regdMobileEdit.getText().toString());
                    nextArgs.putString("editMobile2", mobile2Edit.getText().toString());
                    nextArgs.putString("editPhone1", phone1Edit.getText().toString());
                    nextArgs.putString("editPhone2", phone2Edit.getText().toString());

                    Snackbar snackbar = Snackbar.make(v, "Moving to Step 4", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#992E28"));
                    snackbar.setAction("Action", null).show();
                    // Discards a switch still pending, so repeated taps lead to one transaction
                    // that carries the newest bundle.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Also when the app went to the background meanwhile; a step that was
                            // left does nothing.
                            if (isAdded())
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, nextFragment).addToBackStack("enroll3").commitAllowingStateLoss();
                        }
                    }, 2000);
                }
                // Reached after every tap, valid or not, so the watchers are attached once, on the
                // first tap. Without the flag each tap would stack another watcher on every field.
                // Before the first tap, errors stay until submit is pressed again.
                if (watching) return;
                watching = true;
                emailEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (emailEdit.getText().toString().length() > 5) {
                            emailEdit.setError(null);
                        } else if (emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                            emailEdit.setError(null);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                pinEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Clears any PIN error once more than 5 characters are typed.
                        if (pinEdit.getText().toString().length() > 5) {
                            pinEdit.setError(null);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                regdMobileEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The mobile error clears after 3 characters, although submit still
                        // requires 10, so the message can vanish before the number is long enough.
                        if (regdMobileEdit.getText().toString().length() > 2) {
                            regdMobileEdit.setError(null);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Resets the title whenever this step becomes visible again.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("AnandMaratha Enroll 3");
    }
}
