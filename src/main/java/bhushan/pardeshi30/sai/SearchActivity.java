/*
 * Collects candidate search filters and launches SearchListActivity with them. Tapping a filter
 * label opens a single-choice dialog through showChoiceDialog. That method writes the pick into
 * the label and, once a gender is chosen, compares the pick with each label to decide which static
 * field to fill. The age and height "to" pickers offer only the options after the current "from"
 * label. The floating button checks connectivity and the typed id, packs the static values and the
 * checkbox into one Bundle, starts the list screen, then resets the labels and static fields.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bhushan.pardeshi30.constants.Messages;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity {
	/**
	 * Reused for every launch; all its keys are written again on each accepted tap, so no entry
	 * from an earlier search is carried over.
	 */
	Bundle searchParams;
	String selectedValue;
	/**
	 * Stays 0 until a gender is picked, then holds 1 or 2. While it is 0, showChoiceDialog records
	 * no filter values, and a launched search does not reset it.
	 */
	private int gender;
	public static String logMessage;
	/**
	 * These are static, so values outlive this activity instance. A launched search clears all of
	 * them.
	 */
	static String ageFrom = "";
	static String ageTo = "";
	static String nativePlace = "";
	static String userType = "";
	static String searchId = "";
	static String educationType = "";
	static String occupationCity = "";
	static String heightFrom = "";
	static String heightTo = "";
	private Context context;
	private FloatingActionButton searchFab;
	private AutoCompleteTextView idEditText;
	private ScrollView scrollView;
	private TextView genderView;
	private TextView ageFromView;
	private TextView ageToView;
	private TextView heightFromView;
	private TextView heightToView;
	private TextView cityView;
	private TextView occupationView;
	private TextView educationView;
	private Button searchButton;
	private Button singleIdSearchButton;
	private CheckBox mangalicCheckBox;
	/**
	 * Filled by the height "to" click with the options that follow the current "from" height.
	 */
	String[] heightToChoices = null;
	/**
	 * Fixed entries for the id field's dropdown.
	 */
	String[] autoCompleteSuggestions = {"MB", "MG", "MBD", "MGD"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search2);
		context = this;
		// Created once per instance and shared by every search launched from it.
		searchParams = new Bundle();
		initViews();
		setClickListeners();
	}

	private void setClickListeners() {
		searchFab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read before validation, so the typed id is kept even when the search is refused;
				// it is cleared only after a launch.
				searchId = idEditText.getText().toString();
				// Allows letters, digits and spaces, at least one character: "MB 123" matches,
				// "MB-123" does not.
				Pattern pattern = Pattern.compile("^[a-zA-Z 0-9]+$");
				Matcher matcher = pattern.matcher(idEditText.getText()
						.toString());

				// The checkbox is sent as "Yes" or an empty string, not as a boolean.
				if (mangalicCheckBox.isChecked()) {
					searchParams.putString("checkbox", "Yes");
				} else {
					searchParams.putString("checkbox", "");
				}
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();

				// Only a null active network counts as offline here.
				if (networkInfo != null) {
					// The search launches when the id has only letters, digits and spaces, or the
					// gender label still reads "Select Gender", or the id is empty. For example,
					// id "MB-1" with a gender chosen is refused.
					if ((matcher.matches() || genderView.getText().toString()
							.equals("Select Gender"))
							|| idEditText.getText().toString().length() == 0) {

						// Static fields that were never chosen go out as empty strings.
						searchParams.putString("id", searchId);
						searchParams.putString("user", userType);
						searchParams.putString("htfrom", heightFrom);
						searchParams.putString("htto", heightTo);
						searchParams.putString("agefrom", ageFrom);
						searchParams.putString("ageto", ageTo);
						searchParams.putString("edutype", educationType);
						searchParams.putString("native", nativePlace);
						searchParams.putString("occucity", occupationCity);

						Intent intent = new Intent(context,
								SearchListActivity.class);
						intent.putExtras(searchParams);
						startActivity(intent);

						// After launching, the labels and static values are reset so the next
						// search starts blank. The checkbox is left as it is.
						idEditText.setText("");
						genderView.setText(getResources().getString(
								R.string.select_gender));
						ageFromView.setText(getResources()
								.getString(R.string.from));
						ageToView.setText(getResources().getString(R.string.to));
						heightFromView.setText(getResources().getString(
								R.string.from));
						heightToView.setText(getResources().getString(R.string.to));
						cityView.setText(getResources()
								.getString(R.string.select_city));
						educationView.setText(getResources().getString(
								R.string.education));
						occupationView.setText(getResources().getString(
								R.string.select_city));
						searchId = "";
						userType = "";
						ageFrom = "";
						ageTo = "";
						heightFrom = "";
						heightTo = "";
						nativePlace = "";
						occupationCity = "";
						educationType = "";
					} else {
						Snackbar.make(v, "Please Enter Valid ID",
								Snackbar.LENGTH_LONG)
								.setAction("Action", null).show();
					}
				} else {
					Snackbar.make(v, "No internet Connectivity",
							Snackbar.LENGTH_LONG).setAction("Action", null)
							.show();
				}
			}
		});

		genderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.genderOptions, genderView, "Select Gender");
			}
		});

		ageFromView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.ageOptions, ageFromView, "From");
			}
		});

		ageToView.setOnClickListener(new View.OnClickListener() {
			// This field is set anew on each click: if the "from" label matches no option, it is
			// 0, so the list starts at the second option.
			private int selectedIndex;

			@Override
			public void onClick(View v) {
				selectedIndex = 0;
				// The last option equal to the "from" label wins; with "from" at index 3,
				// toChoices holds options 4 to the end.
				for (int i = 0; i < Messages.ageOptions.length; i++) {
					if (ageFromView.getText().toString().equals(Messages.ageOptions[i])) {
						selectedIndex = i;
					}
				}
				// If the "from" label is the last option, the range is empty and the dialog lists
				// nothing.
				String[] toChoices = Arrays.copyOfRange(Messages.ageOptions,
						selectedIndex + 1, Messages.ageOptions.length);
				showChoiceDialog(toChoices, ageToView, "To");
			}
		});

		heightFromView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.heightOptions, heightFromView, "From");
			}
		});

		heightToView.setOnClickListener(new View.OnClickListener() {
			private int selectedIndex;

			@Override
			public void onClick(View v) {
				selectedIndex = 0;
				for (int i = 0; i < Messages.heightOptions.length; i++) {
					if (heightFromView.getText().toString()
							.equals(Messages.heightOptions[i])) {
						selectedIndex = i;
					}
				}

				heightToChoices = Arrays.copyOfRange(Messages.heightOptions,
						selectedIndex + 1, Messages.heightOptions.length);
				showChoiceDialog(heightToChoices, heightToView, "To");
				// Stores the current "from" height when the "to" dialog opens, turning ' into .
				// and dropping the double quote, so 5'4" becomes 5.4.
				heightFrom = heightFromView.getText().toString()
						.replace("'", ".").replace("\"", "");

			}
		});

		cityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.cityOptions, cityView, "Select Residence");
			}
		});

		educationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.educationOptions, educationView, "Select Education");
			}
		});

		occupationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog(Messages.cityOptions, occupationView, "Occupation Place");
			}
		});

	}

	private void initViews() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorText));
		// Shows the up arrow that onOptionsItemSelected handles by closing the screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.title_activity_search);

		idEditText = findViewById(R.id.editbyid);
		scrollView = findViewById(R.id.scrollView);
		genderView = findViewById(R.id.textGender);
		ageFromView = findViewById(R.id.textAgeFrom);
		ageToView = findViewById(R.id.textAgeTo);
		heightFromView = findViewById(R.id.textHeightFrom);
		heightToView = findViewById(R.id.textHeightTo);
		cityView = findViewById(R.id.textCity);
		occupationView = findViewById(R.id.textOccupation);
		educationView = findViewById(R.id.textEducation);
		searchButton = findViewById(R.id.buttonSearch);
		singleIdSearchButton = findViewById(R.id.buttonSingleIdSearch);
		searchFab = findViewById(R.id.fab);
		mangalicCheckBox = findViewById(R.id.checkMangalic);

		idEditText.setText("");
		// The adapter feeds the fixed suggestion list into the id field's dropdown.
		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.select_dialog_item, autoCompleteSuggestions);
		idEditText.setThreshold(0);
		idEditText.setAdapter(adapter);
	}

	/**
	 * Shows choices as a single-choice list. A tap closes the dialog, puts the choice into target,
	 * then updates which views are enabled and which static filter fields are set.
	 */
	public void showChoiceDialog(final String[] choices, final TextView target,
			String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Set the dialog title
		builder.setTitle(title);

		// Preselect the entry matching the current text
		int selectedIndex = 0;
		// If several entries equal the label, the last one is preselected; with no match the first
		// entry is.
		for (int i = 0; i < choices.length; i++) {
			if (target.getText().toString().equals(choices[i])) {
				selectedIndex = i;
			}
		}

		// For single Selection
		builder.setSingleChoiceItems(choices, selectedIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes on the first tap, so it has no confirm button.
						dialog.dismiss();
						target.setText(choices[which]);
						selectedValue = target.getText().toString();
						if (selectedValue == "Select Gender") {
							Toast.makeText(context, "Please Select Gender",
									Toast.LENGTH_SHORT).show();
							Log.e("String", logMessage);
						}
						// Choosing a gender clears the id field and enables the other filters;
						// only the female branch also enables the height "to" label.
						if (selectedValue == "Male") {
							idEditText.setText("");
							searchButton.setEnabled(true);
							ageFromView.setEnabled(true);
							heightFromView.setEnabled(true);
							educationView.setEnabled(true);
							occupationView.setEnabled(true);
							cityView.setEnabled(true);
							gender = 1;
							Log.e("String", userType);
						}

						if (selectedValue == "Female") {
							gender = 2;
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
						// userType follows gender as "1" or "2". Each later pick is compared with
						// every label to find which one it came from, and that label's text is
						// copied to its static field.
						if (gender == 1) {
							userType = "1";
							// Picking an age "from" disables search until an age "to" is picked,
							// which enables it again; height "from" and "to" work the same way.
							if (selectedValue == ageFromView.getText()
									.toString()) {
								ageToView.setEnabled(true);
								searchButton.setEnabled(false);
								ageFrom = ageFromView.getText().toString();
							}
							if (selectedValue == ageToView.getText().toString()) {
								searchButton.setEnabled(true);
								ageTo = ageToView.getText().toString();
							}
							if (selectedValue == heightFromView.getText().toString()) {
								heightToView.setEnabled(true);
								searchButton.setEnabled(false);
							}
							if (selectedValue == cityView.getText().toString()) {
								nativePlace = cityView.getText().toString();
							}
							if (selectedValue == occupationView.getText()
									.toString()) {
								occupationCity = occupationView.getText()
										.toString();
							}
							// Education is mapped from the label on every pick, not only on
							// education picks. educationType changes only when the label is one of
							// these four texts and otherwise keeps its earlier value.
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
							// heightTo gets the same conversion as heightFrom: ' becomes . and the
							// double quote is dropped.
							if (selectedValue == heightToView.getText()
									.toString()) {
								searchButton.setEnabled(true);
								heightTo = heightToView.getText().toString()
										.replace("'", ".").replace("\"", "");
							}
						}
						if (gender == 2) {
							userType = "2";
							if (selectedValue == ageFromView.getText()
									.toString()) {
								ageToView.setEnabled(true);
								searchButton.setEnabled(false);
								ageFrom = ageFromView.getText().toString();
							}
							if (selectedValue == ageToView.getText().toString()) {
								searchButton.setEnabled(true);
								ageTo = ageToView.getText().toString();
							}
							if (selectedValue == heightFromView.getText().toString()) {
								heightToView.setEnabled(true);
								searchButton.setEnabled(false);
								heightFrom = heightFromView.getText().toString().replace("'", ".");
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
							if (selectedValue == heightToView.getText()
									.toString()) {
								searchButton.setEnabled(true);
								heightTo = heightToView.getText().toString()
										.replace("'", ".").replace("\"", "");
							}
							// Residence and occupation place take the label text unchanged.
							if (selectedValue == cityView.getText().toString()) {
								nativePlace = cityView.getText().toString();

							}
							if (selectedValue == occupationView.getText()
									.toString()) {
								occupationCity = occupationView.getText()
										.toString();

							}
						}
					}
				});
		// Get the AlertDialog from create()
		builder.create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables search on return, because picking an age or height "from" disables it until
		// the matching "to" is chosen.
		if (searchButton != null) {
			searchButton.setEnabled(true);
		}

	}
}
