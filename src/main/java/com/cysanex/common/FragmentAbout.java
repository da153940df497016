/*
 * Shows the about page: a purchase button and a WebView that loads the bundled about.html with
 * JavaScript turned off. The inflated view is cached in a field and reused each time the
 * fragment's view is recreated.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cysanex.weather2horseracing.R;

import app.feed.ExternalLinkWebViewClient;
import app.feed.PurchaseClickListener;

public class FragmentAbout extends BaseFragment {

    private View rootView;

    public static FragmentAbout newInstance() {
        return new FragmentAbout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The section id is set before super.onCreate, so it is in place when the base onCreate
        // runs.
        setSectionId(116);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached view, which onDestroyView
        // has already detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about_layout, container, false);
            Button purchaseButton = (Button) rootView.findViewById(R.id.about_purchase_button);
            purchaseButton.setOnClickListener(new PurchaseClickListener(this));
            purchaseButton.setVisibility(View.VISIBLE);

            WebView browser = (WebView) rootView.findViewById(R.id.about_web_view);
            // Link handling goes to ExternalLinkWebViewClient with the hosting activity.
            browser.setWebViewClient(new ExternalLinkWebViewClient(activity, true));

            WebSettings webSettings = browser.getSettings();
            webSettings.setJavaScriptEnabled(false);
            browser.loadUrl("file:///android_asset/about.html");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that has a parent cannot be added to another container, so the cached view's
        // parent drops all of its children here, along with any siblings.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }

}
