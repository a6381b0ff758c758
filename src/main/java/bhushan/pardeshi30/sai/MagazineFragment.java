/*
 * Lets the user choose a gender and a month, then shows the matching magazine PDF inside a
 * WebView. monthLabels and the two URL arrays are parallel: index i of monthLabels selects index i
 * of bMagazineUrls while isMale is true, or of gMagazineUrls otherwise. Picking a month sets
 * pdfUrl and magazineName, and changing gender clears pdfUrl. The download button loads pdfUrl
 * through the Google Docs viewer when the network is available, and otherwise shows an error
 * dialog that closes the activity.
 */
package bhushan.pardeshi30.sai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bhushan.pardeshi30.main.NetUtils;

public class MagazineFragment extends Fragment {

    /**
     * Thirteen entries in the same order as monthLabels; read by the month dialog's index while
     * isMale is true.
     */
    public static final String[] bMagazineUrls = new String[]{"https://www.magazines.example/htmlToPdf/B-Magazine-Sep-2016.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Oct-2016.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Nov-2016.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Dec-2016.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Jan-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Feb-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Mar-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Apr-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-May-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Jun-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Jul-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Aug-2017.pdf",
            "https://www.magazines.example/htmlToPdf/B-Magazine-Sep-2017.pdf"

    };

    /**
     * The trailing comma after the last entry adds no element, so this array also has thirteen
     * entries, matching monthLabels.
     */
    public static final String[] gMagazineUrls = new String[]{"https://www.magazines.example/htmlToPdf/G-Magazine-Sep-2016.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Oct-2016.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Nov-2016.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Dec-2016.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Jan-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Feb-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Mar-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Apr-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-May-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Jun-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Jul-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Aug-2017.pdf",
            "https://www.magazines.example/htmlToPdf/G-Magazine-Sep-2017.pdf",

    };

    /**
     * Stays null until a month is picked, and again after the gender changes. While it is null,
     * the download button asks for a month.
     */
    String pdfUrl = null;
    /**
     * Starts true and changes only in the gender listener; it decides which URL array the month
     * dialog reads.
     */
    boolean isMale = true;
    private WebView webView;
    private TextView monthText;
    /**
     * Dialog labels whose positions are the indexes into both URL arrays, so reordering one array
     * means reordering all three.
     */
    private String[] monthLabels;
    private RadioGroup genderGroup;
    private RadioButton selectedGender;
    private CardView cardView;
    private TextView waitText;
    private ImageButton downloadButton;
    /**
     * Built from a prefix and the month label, for example "Brides_Mar 2017"; a gender change does
     * not clear it.
     */
    String magazineName = null;

    /**
     * The OK button finishes the hosting activity instead of only closing the dialog; because the
     * dialog is cancellable, Back dismisses it and leaves the activity open.
     */
    public void showNetworkErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Please Check Your Internet Connection and Try Again")
                .setTitle("Network Error")
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                {
                                    getActivity().finish();
                                }
                            }
                        }).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magazine, container, false);

        waitText = rootView.findViewById(R.id.textWait);
        monthText = rootView.findViewById(R.id.textMonth);
        downloadButton = rootView.findViewById(R.id.buttonDownload);
        webView = rootView.findViewById(R.id.webView);
        cardView = rootView.findViewById(R.id.card_view);

        monthLabels = new String[]{"Sep 2016", "Oct 2016", "Nov 2016", "Dec 2016", "Jan 2017", "Feb 2017", "Mar 2017", "Apr 2017", "May 2017"
                , "Jun 2017", "Jul 2017", "Aug 2017", "Sep 2017"};

        // getCheckedRadioButtonId returns -1 when no button is checked, and then selectedGender
        // stays null until the listener assigns it.
        genderGroup = rootView.findViewById(R.id.radioGenderGroup);
        // get selected radio button from radioGroup
        int selectedId = genderGroup.getCheckedRadioButtonId();

        // find the radiobutton by returned id
        selectedGender = genderGroup.findViewById(selectedId);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdfUrl is set only by the month dialog, so this branch needs a month picked
                // since the last gender change.
                if (pdfUrl != null) {
                    if(NetUtils.isNetworkAvailable(getActivity(),true)){

                        try {
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDefaultTextEncodingName("utf-8");

                        // The PDF address is appended as the url parameter of the viewer page
                        // without encoding; JavaScript is enabled just before so the viewer page's
                        // scripts can run.
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfUrl);
                        // The viewer takes the card's place, and nothing in this fragment switches
                        // back to the card.
                        webView.setVisibility(View.VISIBLE);
                       cardView.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }else {
                        showNetworkErrorDialog();

                    }
                } else Toast.makeText(getActivity(), "Please Select Month", Toast.LENGTH_SHORT).show();
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find the radiobutton by returned id
                selectedGender = group.findViewById(checkedId);

                // Matches on the button's visible label, so a label other than "Male" or "Female"
                // leaves isMale and pdfUrl unchanged.
                if (selectedGender.getText().toString().equals("Male")) {
                    isMale = true;
                    // The month label is reset here, and so is the previous gender's URL.
                    monthText.setText("Select Month");
                    pdfUrl = null;
                    Toast.makeText(getActivity(), "Male", Toast.LENGTH_SHORT).show();

                } else if (selectedGender.getText().toString().equals("Female")) {
                    isMale = false;
                    monthText.setText("Select Month");
                    pdfUrl = null;
                    Toast.makeText(getActivity(), "Female", Toast.LENGTH_SHORT).show();
                }
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Month");

                // A fresh builder is made on each click, so item 0 is highlighted every time the
                // dialog opens, whatever month was picked before.
                builder.setSingleChoiceItems(monthLabels
                        , 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Dismissing on the first tap makes the single-choice list act as
                                // a plain picker with no confirm button.
                                dialog.dismiss();
                                monthText.setText(monthLabels[which]);
                                if (monthText.getText().toString().equals(monthLabels[which])) {
                                    // For example, which = 1 shows "Oct 2016"; with isMale true
                                    // pdfUrl becomes bMagazineUrls[1] and magazineName "Grooms_Oct
                                    // 2016", otherwise gMagazineUrls[1] and "Brides_Oct 2016".
                                    if (isMale) {
                                        pdfUrl = bMagazineUrls[which];
                                        Log.e("URL", pdfUrl);
                                        magazineName ="Grooms_"+ monthText.getText().toString();
                                    } else if (!isMale) {
                                        pdfUrl = gMagazineUrls[which];
                                        Log.e("URL", pdfUrl);
                                        magazineName = "Brides_"+ monthText.getText().toString();
                                    }

                                }
                            }

                        });

                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show alert dialog
                alertDialog.show();
            }
        });

        return rootView;
    }
}
