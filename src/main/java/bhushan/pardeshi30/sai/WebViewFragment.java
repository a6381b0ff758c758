/*
 * Shows one fixed page in an AdvancedWebView and reports its load progress both on a
 * SmoothProgressBar and through the host activity's progress. The page is requested only when
 * NetUtils reports a network, while the progress client is attached either way.
 */
package bhushan.pardeshi30.sai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import bhushan.pardeshi30.main.NetUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import im.delight.android.webview.AdvancedWebView;

public class WebViewFragment extends Fragment {

    public String pageUrl = "https://payments.example/portal";
    private AdvancedWebView webView;
    private SmoothProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.webviewfragment, container, false);
        // Set again on each view creation, so a value put in the public field beforehand does not
        // reach loadUrl.
        pageUrl = "https://payments.example/portal";
        webView = view.findViewById(R.id.simpleWebView);
        progressBar = view.findViewById(R.id.progressBar);

        if (NetUtils.isNetworkAvailable(getContext(), true)) {
            webView.loadUrl(pageUrl);
        }
        webView.setWebChromeClient(new WebChromeClient()
                                   {
                                       @Override
                                       public void onProgressChanged(WebView view, int progress)
                                       {
                                           // Every progress event shows the bar again, so a later
                                           // navigation in the same view brings it back.
                                           progressBar.setVisibility(View.VISIBLE);
                                           // Activity progress runs 0–10000, so a 0–100 percentage
                                           // is scaled by 100. A page still loading after the
                                           // fragment has left its activity has none to tell.
                                           if (getActivity() != null)
                                           getActivity().setProgress(progress * 100); //Make the bar disappear after URL is loaded
                                           // At 100 the bar is hidden until the next progress
                                           // event.
                                           if (progress == 100) {
                                               progressBar.setVisibility(View.GONE);
                                           }
                                       }
                                   }
        );
        return view;
    }

}
