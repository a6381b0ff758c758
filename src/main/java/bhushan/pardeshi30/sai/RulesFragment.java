/*
 * Shows the bundled rules.jpg asset in a WebView, scaling the image to the screen's pixel width
 * and allowing zoom.
 */
package bhushan.pardeshi30.sai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Rules Fragment in  DrawerActivity
 */
public class RulesFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rules, container, false);

        WebView wb = view.findViewById(R.id.webView);

        // Filled from the default display so the image can be sized to the screen's width in
        // pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //fetch width and height of device display
        int width = metrics.widthPixels; //Width
        int height = metrics.heightPixels; // Height
        // For a 1080-pixel-wide display, the image tag gets width="1080px", which spans the
        // viewport.
        String s = "<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=100%\"" +
                "><head> <title>Title</title></head><body><image id=\"myImage\" src=\"file:///android_asset/rules.jpg\" width=\"" + width + "px\" /></body></html>";

        wb.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        //Zooming to fit
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setBuiltInZoomControls(true);


        return view;
    }
}
