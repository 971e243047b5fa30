/*
 * Hosts a WebView inside DashboardActivity and, if the network check passes, opens the address
 * held in the activity's marqetBottomMenuRedirectUrl once the activity is created. onAttach keeps
 * the host both as the interaction listener and as dashboardActivity. Later steps read the URL,
 * the progress target, the package manager and back handling from that host. Links tapped in the
 * page are routed in shouldOverrideUrlLoading: whatsapp and shareurl links become share intents,
 * intent links go to ProjectUtils.redirect, and http or https links load in the same WebView. The
 * cache is cleared on pause, and the WebView is destroyed along with the fragment.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.NetworkConnectivity;
import com.lanvitia.peopledesk.utils.ProjectUtils;

public class MarQetFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private WebView webView_custom;
    private ProgressBar progressBar_web;
    /**
     * Starts empty and is replaced by the activity's URL in onActivityCreated; for a PDF it is
     * then overwritten with iframe HTML.
     */
    private String navURL = "";
    /**
     * Set in onAttach only when the host is a DashboardActivity. onActivityCreated,
     * appInstalledOrNot and onKeyDown all read it, so they rely on that host type.
     */
    private DashboardActivity dashboardActivity;

    public MarQetFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, because the fragment takes its URL from the host activity
     * instead.
     */
    public static MarQetFragment newInstance(String param1, String param2) {
        MarQetFragment fragment = new MarQetFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_marqet, container, false);
        // Views are only looked up here; the WebView is configured later, in onActivityCreated,
        // once the activity's URL can be read.
        webView_custom = (WebView) view.findViewById(R.id.generalwebview);
        progressBar_web = (ProgressBar) view.findViewById(R.id.pB1);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navURL = dashboardActivity.marqetBottomMenuRedirectUrl;
        // Without a connection nothing is configured or loaded, and the WebView stays blank.
        if (NetworkConnectivity.checkNow(dashboardActivity)) {
            webView_custom.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // The page reports progress from 0 to 100, and it is multiplied by 100 for
                        // the activity, so 45 becomes 4500.
                        dashboardActivity.setProgress(progress * 100);
                        // The bar reappears when a new load reports less than 100 and hides at
                        // exactly 100, so it is visible only while a page is loading.
                        if(progress<100 && progressBar_web.getVisibility()==ProgressBar.GONE){
                            progressBar_web.setVisibility(ProgressBar.VISIBLE);
                        }
                        progressBar_web.setProgress(progress);
                        if(progress == 100) {
                            progressBar_web.setVisibility(ProgressBar.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
            webView_custom.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    NativeUtils.ErrorLog("clicked_url", url);

                    if (url != null && url.startsWith("whatsapp://")) {

                        // The lookup uses the host's package manager. If the app is present the
                        // link is opened directly, and if that fails it falls back to a plain-text
                        // send aimed at that package.
                        if (appInstalledOrNot("com.whatsapp")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                try {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    // The shared text is the URL with its first 22 characters
                                    // removed.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, url.substring(22));
                                    sendIntent.setType("text/plain");
                                    sendIntent.setPackage("com.whatsapp");
                                    startActivity(sendIntent);
                                } catch (Exception ev) {
                                }
                            }
                        } else {
                            // WhatsApp missing: let the user pick any app to share the text
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, url.substring(22));
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                        }


                    } else if (url != null && url.startsWith("shareurl://")) {

                        String shareurl = url.replaceAll("&amp;", "&");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareurl.substring(11));
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);

                    } else if (url != null && url.startsWith("intent://")) {

                        String iturl = url.replace("intent://", "");
                        ProjectUtils.redirect(dashboardActivity, 0, 0, "web_external", "", iturl);

                    } else if ((url != null && url.startsWith("https:")) || (url != null && url.startsWith("http:"))) {
                        NativeUtils.ErrorLog("url", url);
                        // http and https links have to be loaded explicitly here, because the
                        // method returns true for every URL.
                        view.loadUrl(url);
                    }

                    // Returning true stops the WebView from following the link itself, so a null
                    // URL or one with any other scheme is simply dropped.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });
            // JavaScript and DOM storage are turned on. File access is allowed, but pages loaded
            // from file URLs may not read other files or other origins.
            webView_custom.getSettings().setJavaScriptEnabled(true);
            webView_custom.getSettings().setLoadWithOverviewMode(true);
            webView_custom.getSettings().setBuiltInZoomControls(false);
            webView_custom.getSettings().setUseWideViewPort(true);
            webView_custom.getSettings().setAllowFileAccess(true);
            webView_custom.getSettings().setDomStorageEnabled(true);
            webView_custom.getSettings().setAllowFileAccessFromFileURLs(false);
            webView_custom.getSettings().setAllowUniversalAccessFromFileURLs(false);
            if (navURL != null) {
                if (navURL.endsWith(".html")) {
                    if (navURL.contains("https://") || navURL.contains("http://"))
                        webView_custom.loadUrl(navURL);
                    else {
                        webView_custom.loadUrl("https://" + navURL);
                    }

                } else if (navURL.endsWith(".pdf")) {
                    // PDFs are shown through the embedded Google Drive viewer
                    navURL = "<iframe src='https://drive.google.com/viewerng/viewer?embedded=true&url=" + navURL + "' width = '100%' height = '100%' style = 'border: none;' ></iframe >";
                    NativeUtils.ErrorLog("navURL", "navURL " + navURL);
                    // The iframe markup is loaded as inline HTML rather than as a URL.
                    webView_custom.loadData(navURL, "text/html", "UTF-8");
                } else {
                    NativeUtils.ErrorLog("navURL", navURL);
                    webView_custom.loadUrl(navURL);
                }
            }
        }
    }

    /**
     * Forwards the Uri to the host only while the fragment is attached, since mListener is set to
     * null in onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement OnFragmentInteractionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof DashboardActivity)
            dashboardActivity = (DashboardActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing true clears the disk cache as well as the memory cache.
        if (webView_custom != null)
            webView_custom.clearCache(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView_custom != null) {
            try {
                // Any exception from destroy is swallowed so that teardown of the fragment
                // completes.
                webView_custom.destroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onFailureResponse(String apiName, String failureMessage) {

    }

    public void onSuccessResponse(String apiName, String response) {

    }

    private boolean appInstalledOrNot(String url) {
        // GET_ACTIVITIES only serves to make the lookup; a missing package raises
        // NameNotFoundException, which maps to false.
        PackageManager packageManager = dashboardActivity.getPackageManager();
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fragment has no key callback of its own, so this runs only when key events are passed in. On
     * a Back key-down it steps back in the WebView history, or calls the activity's onBackPressed
     * when there is no history, and returns true only in that case.
     */
    public boolean onKeyDown(final int keyCode,final KeyEvent event) {

        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN){
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (webView_custom != null && webView_custom.canGoBack()){
                        webView_custom.goBack();
                    }else {
                        dashboardActivity.onBackPressed();
                    }
                    return true;
                }
            }
        }
        return false;
    }
    private class JavaScriptInterface {
        @JavascriptInterface
        public void fireBaseTrigger(String category_name, String product_name, String action_name) {

            // Logs the three values it receives through NativeUtils.ErrorLog and does nothing else
            // with them.
            NativeUtils.ErrorLog("data","categoryName " + category_name + "  productName " + product_name + "  actionName " + action_name);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
