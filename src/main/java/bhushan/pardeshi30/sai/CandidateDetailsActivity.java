/*
 * Shows one candidate's full profile. onCreate rebuilds a CandidateResBean from the JSON in the
 * "obj" extra, then bindViews looks up every view and calls bindData to fill the text and start
 * loading the photo. The photo URL is built from the registration number's prefix and kept in
 * imageUrl. The click listener reads imageUrl again to open a full-screen, zoomable preview.
 * Leaving through either back or the toolbar's up arrow sets result code 101 before finishing.
 */
package bhushan.pardeshi30.sai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bhushan.pardeshi30.api.ApiClient;
import bhushan.pardeshi30.constants.TouchImageView;
import bhushan.pardeshi30.main.CandidateResBean;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class CandidateDetailsActivity extends AppCompatActivity {

    private static final String TAG = CandidateDetailsActivity.class.toString();
    /**
     * Set once in onCreate from the intent JSON, and read by bindData, the toolbar title and the
     * preview click handler.
     */
    private CandidateResBean candidate;
    /**
     * Needed by the Picasso calls in bindData and the preview dialog, so it must be assigned
     * before bindViews runs.
     */
    private Context context;
    private String userType;
    private Dialog previewDialog;
    /**
     * Stays "" unless the registration number starts with one of the matched prefixes. bindData
     * sets it and the preview dialog reloads the same URL.
     */
    String imageUrl="";
    private Toolbar toolbar;
    private TextView registrationText;
    private ImageView profileImage;
    private TextView surnameText;
    private TextView birthText;
    private TextView heightText;
    private TextView cityText;
    private TextView educationText;
    private TextView occupationText;
    private TextView bloodGroupText;
    private TextView complexionText;
    private TextView spectaclesText;
    private TextView mangalText;
    private TextView devokText;
    private TextView birthspaceText;
    private TextView horoText;
    private TextView fatherText;
    private TextView motherText;
    private TextView mamaText;
    private TextView relativesText;
    private TextView npText;
    private TextView prText;
    private TextView brotherText;
    private TextView sisterText;
    private TextView incomeText;
    private TextView wealthText;
    private TextView ageDiffText;
    private TextView expHeightText;
    private TextView expOccupationText;
    private TextView prefCityText;
    private TextView expCasteText;
    private TextView divorceeText;
    private TextView expMangalText;
    private TextView expEducationText;
    /**
     * profileImage is only assigned in bindViews, so this method must run after it. Otherwise
     * setOnClickListener would be called on null.
     */
    private void setupImageClick() {
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a loaded photo (not the placeholder) opens the full-screen preview
                if (profileImage.getDrawable().getConstantState().equals(ContextCompat.getDrawable(CandidateDetailsActivity.this, R.drawable.groomspic).getConstantState()) || profileImage.getDrawable().getConstantState().equals(ContextCompat.getDrawable(CandidateDetailsActivity.this, R.drawable.bridepic).getConstantState())) {
                    // A placeholder or error image is showing, for example when the download
                    // failed, so there is nothing worth enlarging and the click only logs.
                    Log.e("Noimg","Noimg");
                }else {
                    // A new translucent full-screen dialog is built on every click and stored in
                    // the field, so the close button below dismisses this instance.
                    previewDialog = new Dialog(context,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    previewDialog.setCancelable(true);
                    previewDialog.setContentView(R.layout.preview_image);
                    Button closeDialogImage = previewDialog.findViewById(R.id.btnIvClose);
                    // The preview loads imageUrl without the 150x250 resize used for the
                    // thumbnail, so the zoomable view gets the full downloaded image.
                    TouchImageView imagePreview = previewDialog
                            .findViewById(R.id.iv_preview_image);
                    // The error drawable matches the candidate's prefix, the same way as in
                    // bindData, so a failed preview shows the groom or bride placeholder.
                    if (candidate.getSrNo().substring(0, 2).equalsIgnoreCase("mb")) {
                        Picasso.with(context).load(imageUrl).noFade().error(context.getResources().getDrawable(R.drawable.groomspic)).into(imagePreview);
                    }else if (candidate.getSrNo().substring(0, 2).equalsIgnoreCase("mg")) {
                        Picasso.with(context).load(imageUrl).noFade().error(context.getResources().getDrawable(R.drawable.bridepic)).into(imagePreview);
                    }else if (candidate.getSrNo().substring(0, 3).equalsIgnoreCase("mbd")) {
                        Picasso.with(context).load(imageUrl).noFade().error(context.getResources().getDrawable(R.drawable.groomspic)).into(imagePreview);
                    }else if (candidate.getSrNo().substring(0, 3).equalsIgnoreCase("mgd")) {
                        Picasso.with(context).load(imageUrl).noFade().error(context.getResources().getDrawable(R.drawable.bridepic)).into(imagePreview);
                    }
                    closeDialogImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            previewDialog.dismiss();
                        }
                    });
                    previewDialog.show();
                }
            }
        });
    }

    /**
     * Each lookup must succeed before bindData runs, because bindData writes into every one of
     * these views.
     */
    private void bindViews() {
        registrationText = findViewById(R.id.txt_registation);
        profileImage = findViewById(R.id.img_profile);
        surnameText = findViewById(R.id.txt_surname);
        birthText = findViewById(R.id.txt_birth);
        heightText = findViewById(R.id.txt_height);
        cityText = findViewById(R.id.txt_city);
        educationText = findViewById(R.id.txt_education);
        occupationText = findViewById(R.id.txt_occupation);
        bloodGroupText = findViewById(R.id.txt_bg);
        complexionText = findViewById(R.id.txt_complexion);
        spectaclesText = findViewById(R.id.txt_spectacles);
        mangalText = findViewById(R.id.txt_mangal);
        devokText = findViewById(R.id.txt_devok);
        birthspaceText = findViewById(R.id.txt_birthspace);
        horoText = findViewById(R.id.txt_horo);
        fatherText = findViewById(R.id.txt_father);
        motherText = findViewById(R.id.txt_mother);
        mamaText = findViewById(R.id.txt_mama);
        relativesText = findViewById(R.id.txt_relatives);
        npText = findViewById(R.id.txt_np);
        prText = findViewById(R.id.txt_pr);
        brotherText = findViewById(R.id.txt_brother);
        sisterText = findViewById(R.id.txt_sister);
        incomeText = findViewById(R.id.txt_income);
        wealthText = findViewById(R.id.txt_wealth);
        ageDiffText = findViewById(R.id.txt_agediff);
        expHeightText = findViewById(R.id.txt_expheight);
        expOccupationText = findViewById(R.id.txt_expoccupation);
        prefCityText = findViewById(R.id.txt_pcity);
        expCasteText = findViewById(R.id.txt_expcaste);
        divorceeText = findViewById(R.id.txt_divorcee);
        expMangalText = findViewById(R.id.txt_expmangal);
        expEducationText = findViewById(R.id.txt_exteducation);


        // bindData is called after all views are assigned and before the toolbar setup, so the
        // fields are filled even if the toolbar code later fails.
        bindData();
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before the getSupportActionBar calls
        // below, or those calls would return null.
        setSupportActionBar(toolbar);


        toolbar.setTitleTextColor(getResources().getColor(R.color.colorText));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The screen title is the registration number itself, for example "MB123".
        getSupportActionBar().setTitle(candidate.getSrNo());

    }

    private void bindData() {
        registrationText.setText(candidate.getSrNo());
        // The last name is wrapped in spaced parentheses, so "Patil" is shown as "( Patil )".
        surnameText.setText("( "+candidate.getLastname()+" )");
        birthText.setText(candidate.getDob());
        heightText.setText(candidate.getHeight());
        cityText.setText(candidate.getCity());
        educationText.setText(candidate.getEducation());
        occupationText.setText(candidate.getOccupation());
        bloodGroupText.setText(candidate.getBloodgr());
        complexionText.setText(candidate.getComplexion());
        spectaclesText.setText(candidate.getSpecs());
        mangalText.setText(candidate.getMangal());
        devokText.setText(candidate.getDevak());
        birthspaceText.setText(candidate.getBplace());
        horoText.setText(candidate.getHoro());
        fatherText.setText(candidate.getFather());
        motherText.setText(candidate.getMother());
        mamaText.setText(candidate.getMama());
        relativesText.setText(candidate.getRelatives());
        npText.setText(candidate.getNativePlace());
        prText.setText(candidate.getParentResident());
        // The text is built as the brother value, " - ", the mbrother value, then " Married". For
        // example "2" and "1" give "2 - 1 Married". The sister line below follows the same
        // pattern.
        brotherText.setText(candidate.getBrother()+ " - "+candidate.getMbrother()+" Married");
        sisterText.setText(candidate.getSister()+ " - "+candidate.getMsister()+" Married");
        incomeText.setText(candidate.getIncome());
        wealthText.setText(candidate.getEstate());
        ageDiffText.setText(candidate.getAgeDiff());
        expHeightText.setText(candidate.getHeightDiff());
        expOccupationText.setText(candidate.getOccupationExpect());
        prefCityText.setText(candidate.getPrefCity());
        expCasteText.setText(candidate.getExpCast());
        divorceeText.setText(candidate.getDivorceeYn());
        expMangalText.setText(candidate.getMangalik());
        expEducationText.setText(candidate.getEducExp());
        // All text fields are already set before this block. If the photo logic throws, only the
        // image is affected.
        try {
            String sr_code = candidate.getSrNo();
            // The prefix is compared case-insensitively. A registration number starting with "mb"
            // selects the boys folder, and one starting with "mg" selects the girls folder.
            if (sr_code.substring(0, 2).equalsIgnoreCase("mb")) {
                // Worked example: sr_code "MB123" gives BASE_URL + "boys/mb123.jpg", because the
                // code is lowercased for the file name.
                imageUrl = ApiClient.BASE_URL + "boys/"+sr_code.toLowerCase()+".jpg";
                // The placeholder shows while downloading and the same drawable is used on error.
                // The setupImageClick check relies on this to tell a real photo from a fallback.
                Picasso.with(context).load(imageUrl).resize(150, 250).noFade().placeholder(context.getResources().getDrawable(R.drawable.groomspic)).error(context.getResources().getDrawable(R.drawable.groomspic)).into(profileImage);
            }else if (sr_code.substring(0, 2).equalsIgnoreCase("mg")) {
                imageUrl =  ApiClient.BASE_URL + "girls/"+sr_code.toLowerCase()+".jpg";
                Picasso.with(context).load(imageUrl).resize(150, 250).noFade().placeholder(context.getResources().getDrawable(R.drawable.bridepic)).error(context.getResources().getDrawable(R.drawable.bridepic)).into(profileImage);
            }else if (sr_code.substring(0, 3).equalsIgnoreCase("mbd")) {
                imageUrl =  ApiClient.BASE_URL + "boys/"+sr_code.toLowerCase()+".jpg";
                Picasso.with(context).load(imageUrl).resize(150, 250).noFade().placeholder(context.getResources().getDrawable(R.drawable.groomspic)).error(context.getResources().getDrawable(R.drawable.groomspic)).into(profileImage);
            }else if (sr_code.substring(0, 3).equalsIgnoreCase("mgd")) {
                imageUrl = ApiClient.BASE_URL + "girls/"+sr_code.toLowerCase()+".jpg";
                Picasso.with(context).load(imageUrl).resize(150, 250).noFade().placeholder(context.getResources().getDrawable(R.drawable.bridepic)).error(context.getResources().getDrawable(R.drawable.bridepic)).into(profileImage);
            }
            Log.d("", "onBindViewHolder() returned: " + imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before calling super, because it has to be in place before the
        // activity finishes. The code 101 matches the request code the list screen uses.
        setResult(101, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candidate_details);
        // context has to exist before bindViews, because bindData passes it to Picasso.
        context = this;
        // candidate is read by every later step, so it is parsed before bindViews. The list screen
        // fills "obj" with gson.toJson(candidateBean) on the same Gson type.
        String objStr = getIntent().getStringExtra("obj");
        // user_type is read and stored, but nothing else in this class uses it.
        userType = getIntent().getStringExtra("user_type");
        Gson gson = new Gson();
        candidate = gson.fromJson(objStr, CandidateResBean.class);
        // bindViews both assigns the views and fills them, so it has to come after candidate is
        // parsed and before setupImageClick.
        bindViews();
        setupImageClick();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow reports the same result code 101 as the back button, so
                // the caller sees both exits the same way.
                setResult(101, new Intent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
