/*
 * Builds the first enrollment step: a form of names, birth date and pick-list fields that is
 * checked, copied into a UserDetails held by the application, and handed to EnrollStep2Fragment.
 * Each pick-list field opens showChoiceDialog, which writes the chosen option text back into that
 * view. The calendar button opens DatePickerFragment, which writes a zero-padded day/month/year
 * string into the static birthDate field it shares with the fragment. Tapping next validates the
 * fields in a fixed order. On success it stores the details, fills an argument bundle with every
 * field's text and, after a snackbar and a two-second delay, swaps step 2 into the frame
 * container.
 */
package bhushan.pardeshi30.sai;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import bhushan.pardeshi30.constants.AnandMarathaApplication;
import bhushan.pardeshi30.constants.Messages;
import bhushan.pardeshi30.main.NetUtils;
import bhushan.pardeshi30.main.UserDetails;

import java.util.Calendar;

public class EnrollFragment extends Fragment{
	/** Runs the delayed move to the next step; a second tap replaces the move still pending. */
	private final Handler handler = new Handler();
	/**
	 * Static so that the static nested DatePickerFragment can write into it. Each onCreateView
	 * reassigns it, so it points at the most recently inflated date field.
	 */
	private static EditText birthDate;
	private Button nextButton;

	// / Step 1
	private EditText firstName;
	private EditText middleName;
	private EditText lastName;
	private MyTextView caste, profile, heightFeet, heightInches, weight,
			bloodGroup, complexion, disabilities, spectacles, diet, lens;
	private LinearLayout disabilityLayout;
	private EditText disabilityReason, personality;
	private ImageButton calendarButton;
	private Calendar calendar;

	/**
	 * Built anew on each successful next tap and passed to the step 2 fragment as its arguments.
	 */
	private Bundle stepBundle;
	public UserDetails userDetails = new UserDetails();
	/**
	 * Shows the date dialog through the fragment manager under the tag "DatePicker". The chosen
	 * date comes back through onDateSet into birthDate, not through a return value.
	 */
	public void showDatePicker(View v) {
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getFragmentManager(), "DatePicker");
	}

	// / Dates Delegate
	public static class DatePickerFragment extends DialogFragment  implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * Expects a 1-based month and pads day and month to two digits, so every result has the
		 * form dd/mm/yyyy. For example, day 5 and month 3 fall in the first branch and give
		 * "05/03/" followed by the year, and day 12 with month 3 take the second branch and give
		 * "12/03/".
		 */
		public void setDate(int year, int month, int day) {
			if(day<10 && month<10)
			{
				birthDate.setText("0"+day+"/0" + month + "/" + year);
			}
			else if(month<10)
			{
				birthDate.setText(day+"/0"+ month + "/" + year);
			}
			else if(day<10){
				birthDate.setText("0"+day+"/"+month + "/" + year);
			}
			else{
				birthDate.setText(day+"/"+month + "/" + year);
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog opens on today's year, month and day.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			Calendar maxDate = Calendar.getInstance();
			// Caps the picker at a fixed latest date so that later days cannot be picked.
			maxDate.set(2001, 1, 1);
										
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year,
	        month, day);
			// The limit is given in epoch milliseconds taken from the Calendar above.
			datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
			  return datePickerDialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker reports months from 0, so one is added before the text is formatted, and
			// setDate receives 1 to 12.
			setDate(year, month + 1, day);
		}
	}

	/**
	 * Shows a single-choice list and copies the chosen option into field as its exact text.
	 * Checks elsewhere compare against that text, so the options must match the placeholder and
	 * "don't know" strings exactly.
	 */
	public void showChoiceDialog(final String[] options,
			final MyTextView field, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		// Defaults to the first option. When the field still shows a placeholder that matches no
		// option, the first option is pre-checked.
		int checkedItem = 0;
		for (int i = 0; i < options.length; i++) {
			if (field.getText().toString().equals(options[i]))
				checkedItem = i;
		}
		builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Picking an option closes the dialog at once; there is no OK step. Setting the
				// text also fires any text watcher attached by the next button, which may clear
				// the field's error mark.
				dialog.dismiss();
				field.setText(options[which]);
				// / Hide the keyboard.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token of the field is used, so the keyboard that belongs to the
				// current window is hidden.
				imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_enroll1, container,
				false);

		calendarButton = rootView.findViewById(R.id.imagebuttonCalender);
		calendar = Calendar.getInstance();
		birthDate = rootView.findViewById(R.id.editDate);
		birthDate.setGravity(Gravity.CENTER);

		firstName = rootView.findViewById(R.id.editName);
		firstName.setGravity(Gravity.CENTER);

		middleName = rootView.findViewById(R.id.editMiddleName);
		middleName.setGravity(Gravity.CENTER);

		disabilityLayout = rootView.findViewById(R.id.lm);

		lastName = rootView.findViewById(R.id.editLastName);
		lastName.setGravity(Gravity.CENTER);

		disabilityReason = rootView.findViewById(R.id.editDisReason);
		disabilityReason.setGravity(Gravity.CENTER);

		caste = rootView.findViewById(R.id.textCaste);
		profile = rootView.findViewById(R.id.textProfile);
		heightFeet = rootView.findViewById(R.id.textheightfrom);
		heightInches = rootView.findViewById(R.id.textheightTo);
		weight = rootView.findViewById(R.id.textWeight);
		bloodGroup = rootView.findViewById(R.id.textBloodGroup);
		complexion = rootView.findViewById(R.id.textComplexion);
		disabilities = rootView.findViewById(R.id.textDisabilities);
		spectacles = rootView.findViewById(R.id.textSpectacles);
		diet = rootView.findViewById(R.id.textDiet);
		lens = rootView.findViewById(R.id.textLens);
		personality = rootView.findViewById(R.id.editPersonality);

		nextButton = rootView.findViewById(R.id.step2button);

		caste.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears any error mark left by a failed next tap before the list opens.
				caste.setError(null, null);
				showChoiceDialog(Messages.casteOptions, caste, "Select your Caste");
			}
		});
		profile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				profile.setError(null, null);
				showChoiceDialog(Messages.profileOptions, profile,
						"Select your Profile");
			}
		});
		heightFeet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				heightFeet.setError(null, null);
				showChoiceDialog(Messages.feetOptions, heightFeet, "Select feet");
			}
		});
		
		// Checked only once, while the view is being created, against the text the field holds at
		// that moment. Choosing a value later through the dialog does not run this again.
		if(disabilities.getText().toString().equals("YES"))
		{
			disabilityLayout.setVisibility(LinearLayout.VISIBLE);
			disabilityReason.setVisibility(LinearLayout.VISIBLE);
		}
		else{
			disabilityLayout.setVisibility(LinearLayout.GONE);
			disabilityReason.setVisibility(LinearLayout.GONE);
		}
		
		heightInches.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				heightInches.setError(null, null);
				showChoiceDialog(Messages.inchesOptions, heightInches,
						"Select Inches");
			}
		});
		weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weight.setError(null, null);
				showChoiceDialog(Messages.weightOptions, weight,"Select Weight");
			}
		});
		bloodGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bloodGroup.setError(null, null);
				showChoiceDialog(Messages.bloodGroupOptions, bloodGroup, "Select Blood Group");
			}
		});
		complexion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				complexion.setError(null, null);
				showChoiceDialog(Messages.complexionOptions, complexion,
						"Select Complexion");
			}
		});
		// Shares Messages.physicalOptions with spectacles and lens.
		disabilities.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				disabilities.setError(null, null);
				showChoiceDialog(Messages.physicalOptions, disabilities,
						"Physical Disabilities?");
			}
		});
		spectacles.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				spectacles.setError(null, null);
				showChoiceDialog(Messages.physicalOptions, spectacles,
						"Select Spectacles");
			}
		});
		diet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				diet.setError(null, null);
				showChoiceDialog(Messages.dietOptions, diet, "Select Diet");
			}
		});
		lens.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lens.setError(null, null);
				showChoiceDialog(Messages.physicalOptions, lens, "Select Lens");
			}
		});

		calendarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker(v);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			// The watchers below are added on the first tap only.
			private boolean watching;

			@Override
			public void onClick(final View v) {
				// Checks run top to bottom through an else-if chain, so only the first failing
				// field is marked and reported per tap, and navigation happens only when none
				// fail. Empty names are rejected here, but text of any length above zero passes.
				if (firstName.getText().toString().length() == 0) {
					firstName.setError("Name is Mandatory");
					NetUtils.showMessage(v, "Please Enter Name");
					firstName.requestFocus();
				} else if (middleName.getText().toString().length() == 0) {
					middleName.setError("Middle name is Mandatory");
					NetUtils.showMessage(v, "Please Enter Middle Name");
					middleName.requestFocus();
				} else if (lastName.getText().toString().length() == 0) {
					lastName.setError("Last name is Mandatory");
					NetUtils.showMessage(v, "Please Enter Last Name");
					lastName.requestFocus();
				} else if (birthDate.getText().toString().length() == 0) {
					birthDate.setError("Birth date is Mandatory");
					NetUtils.showMessage(v,
							"Please Select Birth Date");
				} else if (caste.getText().toString().equals("Select Caste")) {
					caste.setError("Please Select Caste");
					NetUtils.showMessage(v, "Please Select SubCast");
				} else if (profile.getText().toString().equals(getResources().getString(R.string.select_profile))) {
					profile.setError("Please Select Profile");
					NetUtils.showMessage(v, "Please Select Profile Type");
				} else {
					// The cast requires the host activity's application object to be an
					// AnandMarathaApplication, or a ClassCastException is thrown here.
					final AnandMarathaApplication application = ((AnandMarathaApplication) getActivity()
							.getApplication());
					UserDetails userdetailsobj = new UserDetails();
					userdetailsobj.setFirstname(firstName.getText().toString());
					userdetailsobj.setMname(middleName.getText().toString());
					userdetailsobj.setLastname(lastName.getText().toString());
					userdetailsobj.setDob(birthDate.getText().toString());
				
					if(caste.getText().toString().equals("Select Caste")){
						userdetailsobj.setSubcaste("Maratha");
					}
					else
					userdetailsobj.setSubcaste(caste.getText().toString());
					userdetailsobj.setSubcaste(caste.getText().toString());
					// Maps the four known profile labels to the type codes "1" to "4". Any other
					// text falls through without calling setUserType, leaving whatever UserDetails
					// holds by default.
					switch (profile.getText().toString()) {
					case "Unmarried Boy":
						userdetailsobj.setUserType("1");
						break;
					case "Unmarried Girl":
						userdetailsobj.setUserType("2");
						break;
					case "Divorced Boy":
						userdetailsobj.setUserType("3");
						break;
					case "Divorced Girl":
						userdetailsobj.setUserType("4");
						break;
					}
					// Height is left empty only when both pickers still show their placeholders.
					// Otherwise the two texts are joined after the foot mark is turned into a dot
					// and the inch mark is dropped. For example, "5'" and "7\"" become "5." and
					// "7", giving "5.7".
					if (heightFeet.getText().toString().equals(getResources().getString(R.string.Feet))
							&& heightInches.getText().toString().equals(getResources().getString(R.string.Inches))) {
						userdetailsobj.setHeight("");
					} else {
						userdetailsobj.setHeight((heightFeet.getText().toString().replace("'", "."))+ heightInches.getText().toString().replace("\"", ""));
					}
					// Each optional pick list stores an empty string when the user chose the
					// "don't know" option, and the shown text otherwise.
					if (weight.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setWeight("");
					else
						userdetailsobj.setWeight(weight.getText().toString());
					if (bloodGroup.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setBloodgr("");
					else
						userdetailsobj.setBloodgr(bloodGroup.getText().toString());
					if (complexion.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setComplexion("");
					else
						userdetailsobj.setComplexion(complexion.getText().toString());
					// Disabilities is stored as shown, with no "don't know" mapping.
					userdetailsobj.setAbnormality(disabilities.getText().toString());
					if (spectacles.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setSpecs("");
					else
						userdetailsobj.setSpecs(spectacles.getText().toString());
					if (diet.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setDiet("");
					else
						userdetailsobj.setDiet(diet.getText().toString());
					if (lens.getText().toString().equals(getResources().getString(R.string.dont_know)))
						userdetailsobj.setLens("");
					else
						userdetailsobj.setLens(lens.getText().toString());
					userdetailsobj.setPersonality(personality.getText().toString());
					// The details become available through the application object at once, before
					// the delayed move to step 2.
					application.setUserDetails(userdetailsobj);

					final EnrollStep2Fragment fragment2 = new EnrollStep2Fragment();
					stepBundle = new Bundle();
					// The bundle is attached before it is filled. The fragment keeps the same
					// Bundle object, so the strings put below still reach fragment2.
					fragment2.setArguments(stepBundle);
					// Keys are named after the view ids and carry the raw shown text, placeholders
					// included, not the cleaned values stored in UserDetails.
					stepBundle.putString("editName", firstName.getText()
							.toString());
					stepBundle.putString("editMiddleName", middleName.getText()
							.toString());
					stepBundle.putString("editLastName", lastName.getText()
							.toString());
					stepBundle
							.putString("editdate", birthDate.getText().toString());
					stepBundle
							.putString("textCaste", caste.getText().toString());
					stepBundle.putString("textProfile", profile.getText()
							.toString());
					stepBundle.putString("textheightfrom", heightFeet.getText()
							.toString());
					stepBundle.putString("textheightTo", heightInches.getText()
							.toString());
					stepBundle.putString("textWeight", weight.getText()
							.toString());
					stepBundle.putString("textBloodGroup", bloodGroup.getText()
							.toString());
					stepBundle.putString("textComplexion", complexion.getText()
							.toString());
					stepBundle.putString("textDisabilities", disabilities.getText()
							.toString());
					stepBundle.putString("textSpectacles", spectacles.getText()
							.toString());
					stepBundle.putString("textDiet", diet.getText().toString());
					stepBundle.putString("textLens", lens.getText().toString());
					stepBundle.putString("editPersonality", personality.getText().toString());

					Snackbar snackbar = Snackbar.make(v,
							"Moving to Step 2", Snackbar.LENGTH_SHORT);
					View snackbarView = snackbar.getView();
					// Recolours only the snackbar background. The action "Action" has a null
					// listener, so tapping it does nothing beyond the snackbar's own handling.
					snackbarView.setBackgroundColor(Color.parseColor("#992E28"));
					snackbar.setAction("Action", null).show();
					// Drops a move still pending from an earlier tap, so tapping twice within two
					// seconds swaps in only the newest fragment2.
					handler.removeCallbacksAndMessages(null);
					// The swap runs 2000 ms after the tap, while the snackbar is showing.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Puts fragment2 in frame_container under the back-stack name
							// "enroll1", also when the app went to the background meanwhile; a
							// step that was left does nothing.
							if (isAdded())
							getFragmentManager().beginTransaction()
									.replace(R.id.frame_container, fragment2)
									.addToBackStack("enroll1").commitAllowingStateLoss();
						}
					}, 2000);
				}

				// / Clear the error markers once the fields hold valid input
				if (watching) return;
				// Set before any watcher is added. Watchers attach after the first tap whether or
				// not validation passed, and later taps skip this block.
				watching = true;
				firstName.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// The error mark stays until the name is longer than three characters,
						// even though any non-empty name passes the next-button check.
						if((firstName.getText().toString().length()>3))
						{
							firstName.setError(null);
						}
					}

				});

				middleName.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						if((middleName.getText().toString().length()>3))
						{
							middleName.setError(null);
						}
					}

				});

				lastName.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						if((lastName.getText().toString().length()>3))
						{
							lastName.setError(null);
						}
					}

				});


				birthDate.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// setDate always writes ten characters, so any picked date clears the mark
						// here.
						if((birthDate.getText().toString().length()>7))
						{
							birthDate.setError(null);
						}
					}

				});



				caste.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// Uses the same literal placeholder as the next-button check. Any chosen
						// option differs from it and clears the error.
						if(!(caste.getText().toString().equals("Select Caste")))
						{
							caste.setError(null);
						}
					}

				});

				profile.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// Profile, height, weight and complexion clear their marks as soon as the
						// text differs from the placeholder or "don't know" resource they are
						// compared with.
						if(!(profile.getText().toString().equals(getResources().getString(R.string.select_profile))))
						{
							profile.setError(null);
						}
					}

				});

				heightFeet.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						if(!(heightFeet.getText().toString().equals(getResources().getString(R.string.Feet))))
						{
							heightFeet.setError(null);
						}
					}

				});


				heightInches.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						if(!(heightInches.getText().toString().equals(getResources().getString(R.string.Inches))))
						{
							heightInches.setError(null);
						}
					}

				});

				weight.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// Weight and complexion are compared with the "don't know" text rather
						// than a placeholder.
						if(!(weight.getText().toString().equals(getResources().getString(R.string.dont_know))))
						{
							weight.setError(null);
						}
					}

				});

				complexion.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						if(!(complexion.getText().toString().equals(getResources().getString(R.string.dont_know))))
						{
							complexion.setError(null);
						}
					}
				});
			}
		});
		// All listeners above hold references to this view's widgets and fire only after the view
		// is returned.
		return rootView;
	}
	@Override
	public void onResume() {
		// The title is set again on every resume, so it is restored when returning to this step.
		// The cast requires an AppCompatActivity host with a support action bar.
		super.onResume();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Lotus Vivah Enroll 1");
	}
}
