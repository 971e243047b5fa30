/*
 * Shows a web page or an HTML string in a WebView and adds download, sign-off and share actions
 * around it; the screen opens from intent extras or from a VIEW deep link. initViews reads the
 * extras into fields, sets which toolbar and buttons are visible, and loads navURL only when a
 * network is connected. The loader it uses depends on type and on the URL's suffix. Files are
 * saved in one of three ways: a PDF drawn from the visible WebView, a DownloadManager request
 * built from downloadUrl, or a request from the WebView's DownloadListener that waits for
 * permission result 120. A receiver registered in initViews matches finished downloads against
 * downloadID and says where the file was saved.
 */
package com.lanvitia.peopledesk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebViewForAUrl extends LanvitiaBaseActivity {
    /**
     * Value of the TYPE extra, or empty. "REFER" hides the progress bar, "html" treats navURL as
     * markup, and "CHECK_IN_OUT" sends back navigation to the dashboard.
     */
    String type;
    private WebView webView_custom;
    private ProgressBar progressBar_web;
    /**
     * Built by the DownloadListener and kept here until the permission result for code 120
     * arrives; only that result enqueues it.
     */
    DownloadManager.Request request;
    /**
     * navURL is what gets loaded. downloadUrl is a copy of the URL extra, used for downloads, the
     * completion message and sharing; it stays null when the screen opens only from a deep link.
     */
    private String title, navURL, downloadUrl;
    /**
     * Both values are only passed on to the signature screen when accept is tapped.
     */
    String doc_type = "", signature_title = "";
    /**
     * Base name for the PDF made in html mode; when it is empty, the title is used instead.
     */
    String downloadFileName = "";
    LinearLayout ll_accept_reject;
    TextView tv_reject, tv_accept, tv_download;
    /**
     * -1 until a download is enqueued; the completion receiver compares it with the id carried by
     * each broadcast.
     */
    long downloadID = -1;
    /**
     * The value 1, together with downloadFlag being false, swaps the download button for the
     * accept and reject bar.
     */
    int docWithSign = -1;
    boolean downloadFlag = false;
    boolean zoomFlag = false;
    boolean fromPush = false;
    boolean shareFlag = false;

    /**
     * Always starts with "/", either "/" plus the PATH extra or "/Others", so it can be appended
     * to the app folder; accept strips the slash with substring(1).
     */
    private String download_path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the layout id to the base class overload; the views are bound in initViews.
        super.onCreate(savedInstanceState, R.layout.notification_webview);
    }

    /**
     * Result of the checkPermission calls made in this class. A denied result leaves the button
     * hidden and the pending request unqueued.
     */
    @Override
    public void onRequestPermissionsResult(boolean permissionGranted, int requestCode) {
        if (permissionGranted) {
            // Code 113 comes from initViews when DOWNLOAD_FLAG is true, so the download button
            // appears only after storage access is granted.
            if (requestCode == 113) {
                tv_download.setVisibility(View.VISIBLE);
            } else if (requestCode == 120) {
                if (request != null) {
                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadID = manager.enqueue(request);
                    Toast.makeText(getApplicationContext(), "Downloading File",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean callLocationMain() {
        // The screen does no location work, so this returns false and onLocationResponse is empty.
        return false;
    }

    @Override
    public void onLocationResponse() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        tv_download = findViewById(R.id.tv_download);
        tv_reject = findViewById(R.id.tv_reject);
        tv_accept = findViewById(R.id.tv_accept);
        webView_custom = findViewById(R.id.generalwebview);
        progressBar_web = findViewById(R.id.pB1);
        ll_accept_reject = findViewById(R.id.ll_accept_reject);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        type = getIntent().hasExtra("TYPE") ? getIntent().getStringExtra("TYPE") : "";
        // Zoom is on only when the ZOOM extra is present and true.
        zoomFlag = getIntent().hasExtra("ZOOM") && getIntent().getBooleanExtra("ZOOM", false);
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
        shareFlag = getIntent().getBooleanExtra("SHARE_FLAG", false);

        // A VIEW intent is a deep link. Its query parameters build navURL when the user is logged
        // in; otherwise the user is sent to the splash screen.
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (NativeUtils.isLogin()) {
                Uri data = intent.getData();
                // These locals shadow the type field, so the field keeps the value of the TYPE
                // extra.
                String id = "", type = "", source = "";
                source = (data.getQueryParameter("source") == null ? "" : data.getQueryParameter("source"));
                id = (data.getQueryParameter("id") == null ? "" : data.getQueryParameter("id"));
                type = (data.getQueryParameter("type") == null ? "" : data.getQueryParameter("type"));
                if (!source.isEmpty()) {
                    // Empty type or id values drop their path segment. For example, source "a",
                    // type "leave" and id "7" give the domain list plus "/leave/7", then the
                    // stored push parameter, then "&source=a".
                    String baseURL = NativeUtils.getDashDomainList() + (type.isEmpty() ? "" : "/" + type) + (id.isEmpty() ? "" : "/" + id)
                            + LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                            "com_lanvitia_people_deskemp_marqet_push_param") + "&source=" + source;

                    navURL = baseURL;
                } else {
                    // A deep link without source ends the screen before any view setup; the
                    // receiver is never registered in this case.
                    finish();
                    return;
                }
            } else {
                // finish() does not stop this method, so the rest of initViews still runs, with
                // navURL set to empty.
                navURL = "";
                Intent intentSplash = new Intent(this, SplashActivity.class);
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentSplash);
                finish();
            }
        }


        // A URL extra overrides any deep-link navURL and is also the only source of downloadUrl.
        if (getIntent() != null && getIntent().getStringExtra("URL") != null) {
            navURL = getIntent().getStringExtra("URL");
            downloadUrl = getIntent().getStringExtra("URL");
        }

        //disable screenshot on app
        if (navURL.toLowerCase().contains("digitalID-card".toLowerCase()))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        // Title stays null without this extra, which hides the toolbar below.
        if (getIntent() != null && getIntent().getStringExtra("Title") != null) {
            title = getIntent().getStringExtra("Title");
        }

        if (getIntent().hasExtra("DOC_TYPE")) {
            doc_type = getIntent().getStringExtra("DOC_TYPE");
        }
        if (getIntent().hasExtra("SIGNATURE_TITLE")) {
            signature_title = getIntent().getStringExtra("SIGNATURE_TITLE");
        }

        // Used only by the html PDF branch of the download click.
        if (getIntent().hasExtra("FileName")) {
            downloadFileName = getIntent().getStringExtra("FileName");
        }
        if (getIntent().hasExtra("DOC_WITH_SIGN")) {
            docWithSign = getIntent().getIntExtra("DOC_WITH_SIGN", -1);
        }

        // REFER hides the bar at the start, and onProgressChanged never shows it again for this
        // type.
        if (type.equals("REFER")) {
            progressBar_web.setVisibility(View.GONE);
        }

        // The toolbar is shown only for a non-empty title. The title goes into the custom
        // TextView, and the action bar's own title is blanked.
        if (title != null) {
            if (!title.equals(""))
            {
                toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(toolbar);
                if(getSupportActionBar() != null){
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setTitle("");
                    TextView tv_title = findViewById(R.id.tv_toolbar_title);
                    tv_title.setText(title);
                }
            } else {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("DOWNLOAD_FLAG")) {
            downloadFlag = getIntent().getBooleanExtra("DOWNLOAD_FLAG", false);
        }

        // The button stays hidden until permission result 113 grants storage access.
        if (downloadFlag) {
            checkPermission(113, videoRecordPermissionStorage);
        } else {
            tv_download.setVisibility(View.GONE);
        }

        // The PATH extra names the subfolder under the app's download folder; without it, files go
        // to "Others".
        if (getIntent() != null && getIntent().getStringExtra("PATH") != null) {
            download_path = "/" + getIntent().getStringExtra("PATH");
        } else {
            download_path = "/" + "Others";
        }

        // Signing mode applies only when no download button was requested.
        if (docWithSign == 1 && !downloadFlag) {
            tv_download.setVisibility(View.GONE);
            ll_accept_reject.setVisibility(View.VISIBLE);
        }

        // Passes the document's data to the signature screen. YEAR and MONTH are forwarded only
        // when present, and this screen finishes so back from signing does not return here.
        tv_accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(WebViewForAUrl.this, SignatureActivity.class);
                intent.putExtra("DOC_WITH_SIGN", docWithSign);
                intent.putExtra("DOC_URL", downloadUrl);
                intent.putExtra("TITLE", signature_title);
                intent.putExtra("DOC_TYPE", doc_type);
                intent.putExtra("PATH", download_path.substring(1));
                intent.putExtra("MODULE_NAME", "hr_doc_signature");
                if (getIntent().hasExtra("YEAR")) {
                    intent.putExtra("YEAR", getIntent().getStringExtra("YEAR"));
                }
                if (getIntent().hasExtra("MONTH")) {
                    intent.putExtra("MONTH", getIntent().getStringExtra("MONTH"));
                }
                startActivity(intent);
                finish();
            }
        });

        // Reject acts the same as a back press, including the dashboard redirects in
        // onBackPressed.
        tv_reject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // html mode has no file to fetch, so the PDF is drawn from the screen; any other mode
        // downloads downloadUrl when it is not empty.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("html")) {
                    Toast.makeText(WebViewForAUrl.this, "Downloading...", Toast.LENGTH_SHORT).show();
                    // With FileName "Payslip" this gives "Payslip.pdf"; with no FileName and title
                    // "Offer" it gives "Offer.pdf".
                    String fileName = downloadFileName.isEmpty() ?
                            title + ".pdf" : downloadFileName + ".pdf";
                    createPdfFromView(fileName, "/" + getString(R.string.app_name) + download_path);
                } else if (!downloadUrl.equals("")) {

                    Toast.makeText(WebViewForAUrl.this, "Downloading...", Toast.LENGTH_SHORT).show();

                    // This local request is separate from the request field, so a download held
                    // for permission 120 is left alone.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    if (downloadUrl.toLowerCase().contains(".pdf".toLowerCase())) {
                        if (title.isEmpty()) {
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    "/" + getString(R.string.app_name) + download_path + "/"
                                            + (downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)));
                        } else {
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    "/" + getString(R.string.app_name) + download_path + "/" + title + ".pdf");
                        }
                    } else {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                "/" + getString(R.string.app_name) + download_path + "/"
                                        + (downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)));
                    }

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    // Storing the id lets the completion receiver recognise this download.
                    downloadID = manager.enqueue(request);
                }
            }
        });

        // When offline, no clients or settings are applied and nothing is loaded; the download
        // listener and receiver below are still set.
        if (isDataConnected()) {
            if (!type.equals("REFER")) {
                this.setProgressBarVisibility(true);
            }
            webView_custom.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // The window's progress scale runs 0 to 10000, so WebView progress 0 to
                        // 100 is multiplied by 100.
                        WebViewForAUrl.this.setProgress(progress * 100);
                        // Shows the bar again when a new load starts after an earlier one hid it,
                        // except in REFER mode.
                        if (progress < 100 && progressBar_web.getVisibility() == ProgressBar.GONE && !type.equals("REFER")) {
                            progressBar_web.setVisibility(ProgressBar.VISIBLE);
                        }
                        progressBar_web.setProgress(progress);
                        if (progress == 100) {
                            progressBar_web.setVisibility(ProgressBar.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Sets the activity title from the page; the toolbar shows its own TextView,
                    // filled from the Title extra.
                    WebViewForAUrl.this.setTitle(title);
                }

            });

            webView_custom.setWebViewClient(new WebViewClient() {
                // Load errors are ignored, so a failed page simply shows what the WebView renders.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    NativeUtils.ErrorLog("clicked_url", url);
                    // "Type" with this casing is a different extra from "TYPE" read into the type
                    // field.
                    if (getIntent().hasExtra("Type")) {
                        if ((getIntent().getStringExtra("Type").equals("APP_REDIRECT"))
                                && url.contains("https://play.google.com/store/apps/")) {
                            // Takes the package id from the store link's query; for example
                            // "...details?id=com.example.app" gives "com.example.app".
                            String id = getQueryMap(url).get("id");

                            NativeUtils.launchMarketByPackageName(WebViewForAUrl.this, id);
                        } else {
                            if (url.startsWith("https:")) {
                                view.loadUrl(url);
                            }
                        }
                    } else {
                        // Opens the messaging link directly when that package is installed. If
                        // that fails, the text from character 22 on is sent to the package, and a
                        // second failure is ignored. When the package is not installed, the same
                        // text goes to a general send intent.
                        if (url != null && url.startsWith("whatsapp://")) {
                            if (appInstalledOrNot("com.whatsapp")) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    try {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_TEXT, url.substring(22));
                                        share.setType("text/plain");
                                        share.setPackage("com.whatsapp");
                                        startActivity(share);
                                    } catch (Exception ex) {

                                    }
                                }
                            } else {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_TEXT, url.substring(22));
                                share.setType("text/plain");
                                startActivity(share);
                            }
                        } else if (url != null && url.startsWith("shareurl://")) {
                            String msg = url.replaceAll("&amp;", "&");
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, msg.substring(11));
                            share.setType("text/plain");
                            startActivity(share);
                        } else if (url != null && url.startsWith("intent://")) {
                            // The scheme is removed and the rest is passed to
                            // ProjectUtils.redirect as an external web target.
                            url = url.replace("intent://", "");
                            ProjectUtils.redirect(WebViewForAUrl.this, 0, 0,
                                    "web_external",
                                    "",
                                    url);
                        } else if (url != null && url.startsWith("https:")) {
                            NativeUtils.ErrorLog("url", url);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            WebSettings webSettings = webView_custom.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            if (zoomFlag) {
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(true);
            } else {
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
            }
            webSettings.setUseWideViewPort(true);
            // File access is allowed, but the two settings below stop file URLs from reading other
            // files or other origins.
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // The loader is chosen in this order: html mode, then a ".html" suffix, then a ".pdf"
            // suffix, then a plain URL.
            if (navURL != null) {
                if (type.equals("html")) {
                    // The style keeps images within the view's width. A null base URL means
                    // relative links in the markup have no origin.
                    String html = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + navURL;
                    webView_custom.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else if (navURL.toLowerCase().endsWith(".html")) {
                    if (navURL.contains("https://")) {
                        webView_custom.loadUrl(navURL);
                    } else {
                        webView_custom.loadUrl("https://" + navURL);
                    }
                } else if (navURL.toLowerCase().endsWith(".pdf")) {
                    // The PDF URL is placed in an iframe pointing at an embedded web document
                    // viewer, and that markup, not the file, is what gets loaded.
                    navURL = "<iframe src='https://drive.google.com/viewerng/viewer?embedded=true&url=" +
                            navURL + "' width = '100%' height = '100%' style = 'border: none;' ></iframe >";
                    NativeUtils.ErrorLog("navURL", "navURL " + navURL);
                    webView_custom.loadData(navURL, "text/html", "UTF-8");
                } else {
                    NativeUtils.ErrorLog("navURL", navURL);
                    webView_custom.loadUrl(navURL);
                }
            }
        }

        // Requests started by the page carry the WebView's cookies and user agent so the server
        // sees the same session. The file name is guessed from the URL, Content-Disposition and
        // MIME type, and the file is saved in the Downloads root rather than the app folder.
        // Enqueueing waits for permission result 120.
        webView_custom.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie",
                        cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading File...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.
                        Request.VISIBILITY_VISIBLE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimeType));
                checkPermission(120, downloadPermission);
            }
        });

        // Broadcasts for other downloads are ignored. The message depends on downloadUrl and
        // doc_type, not on the file that finished: esic_card zips point to a fixed "Hr Docs"
        // folder, other zips to download_path with an unzip hint, and everything else to
        // download_path.
        onDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadID == id) {
                    if (doc_type.equals("esic_card") && downloadUrl != null && downloadUrl.endsWith(".zip")) {
                        commonHepAlert("Downloaded successfully. Please check in : " + "/Download/" + getString(R.string.app_name) +
                                "/Hr Docs/" + title + ". \n (" + title
                                + " is in Zip file format. Download a Zip & Unzip app in "
                                + "your mobile to access this.)");
                    } else if (downloadUrl != null && downloadUrl.endsWith(".zip")) {
                        commonHepAlert("Downloaded successfully. Please check in : " + "/Download/"
                                + getString(R.string.app_name) + download_path + ". \n (" +
                                (title.equals("") ? "File" : title) + " is in Zip file format. Download a Zip & Unzip app in "
                                + "your mobile to access this.)");
                    } else {
                        commonHepAlert("Downloaded successfully. Please check in : " + "/Download/"
                                + getString(R.string.app_name) + download_path);
                    }
                }
            }
        };

        // Unregistered in onDestroy, which checks for null because an early finish in initViews
        // returns before this line.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only with SHARE_FLAG, and its first item is hidden, leaving the
        // others.
        if (shareFlag) {
            getMenuInflater().inflate(R.menu.menu_download_visiting_card, menu);
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * Returns true when the package manager knows the package name; NameNotFoundException means
     * false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Writes a one-page PDF the same pixel size as the WebView's visible area, so content scrolled
     * out of view is not included. It then offers to open the file in a viewer chosen by SDK
     * level.
     */
    public void createPdfFromView(String fileName, String folderName) {


        webView_custom.setDrawingCacheEnabled(true);
        webView_custom.buildDrawingCache();
        // The bitmap matches the view's current size, so it must be called after layout.
        Bitmap b = Bitmap.createBitmap(webView_custom.getWidth(), webView_custom.getHeight(), Bitmap.Config.ARGB_8888);
        webView_custom.setDrawingCacheEnabled(false);
        Canvas c = new Canvas(b);
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(b.getWidth(), b.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas pageCanvas = page.getCanvas();
        // The target folder is cleared through ProjectUtils before the new file is made.
        ProjectUtils.deleteFilesInDir(WebViewForAUrl.this, folderName);
        final File pictureFile = ProjectUtils.getOutputMediaFile(WebViewForAUrl.this, fileName, folderName);
        // Without an output file, nothing is drawn or written and only a log entry is made.
        if (pictureFile == null) {
            NativeUtils.ErrorLog("Image download error", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            webView_custom.draw(c);
            // Scaling to the bitmap's own width and height yields an equal-sized copy drawn at the
            // page origin.
            pageCanvas.drawBitmap(Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true), 0, 0, null);
            document.finishPage(page);
            FileOutputStream fos = new FileOutputStream(pictureFile);
            document.writeTo(fos);
            document.close();
            fos.close();
            // On Android 10 and above the message names a folder under Download; below that, a
            // folder at the storage root.
            NativeUtils.callNativeAlert(this, null, "", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                            "Downloaded successfully" +
                                    " Please check in : " +
                                    "/Download/" + getString(R.string.app_name) + download_path :
                            "Downloaded successfully" +
                                    " Please check in : " +
                                    "/" + getString(R.string.app_name) + download_path
                    , true, "Open", "", new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            // On Android 10 and above, Open first copies the PDF through
                            // ProjectUtils.savePDFFile, then opens it through the FileProvider; a
                            // failed copy is logged and the open is still attempted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                FileInputStream fis;
                                try {
                                    fis = new FileInputStream(pictureFile);
                                    Uri uri = ProjectUtils.savePDFFile(WebViewForAUrl.this, fis, "application/pdf", fileName, folderName);
                                    NativeUtils.ErrorLog("URI: ", uri.toString());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                // The authority is the package name plus ".provider", which must
                                // match the provider declared for this app.
                                Uri photoURI = FileProvider.getUriForFile(WebViewForAUrl.this,
                                        getApplication().getPackageName() + ".provider",
                                        pictureFile);

                                NativeUtils.ErrorLog("photoURI", photoURI.toString());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(photoURI, "application/pdf");

                                try {
                                    startActivity(Intent.createChooser(intent, "Open"));
                                } catch (ActivityNotFoundException exe) {

                                }
                            } else {
                                // Below Android 10, a content URI is used from Android 7 on and a
                                // file URI before that; the read grant lets the viewer open the
                                // content URI.
                                Intent target = new Intent();
                                target.setAction(Intent.ACTION_VIEW);
                                target.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                        FileProvider.getUriForFile(WebViewForAUrl.this,
                                                getApplication().getPackageName() + ".provider",
                                                pictureFile) : Uri.fromFile(pictureFile));
                                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                startActivity(Intent.createChooser(target, "Open"));
                            }
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {

                        }
                    }
            );


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(WebViewForAUrl.this, "Download failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(WebViewForAUrl.this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cache and history are cleared on every pause, so after resuming, back navigation in the
        // WebView has nothing to return to.
        if (webView_custom != null) {
            webView_custom.clearCache(true);
            webView_custom.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initViews ended before registering the receiver.
        if (onDownloadComplete != null) {
            unregisterReceiver(onDownloadComplete);
        }
        if (webView_custom != null) {
            try {
                webView_custom.destroy();
            } catch (Exception e) {
            }
        }
    }

    BroadcastReceiver onDownloadComplete;

    @Override
    public void onSuccessResponse(String taskid, String response) {

    }

    @Override
    public void onFailureResponse(String taskid, String response) {

    }

    private void destroyWebView() {
        // Called from onDetachedFromWindow, so the WebView is destroyed there as well as in
        // onDestroy.
        webView_custom.destroy();
    }

    private boolean isDataConnected() {
        // Returns true only when an active network exists and reports itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyWebView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (itemId == R.id.menu_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, downloadUrl);
            share.setType("text/plain");
            startActivity(share);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the part between the first and second "?" and splits it on "&", then each pair on "=";
     * "a?x=1&y=2" gives {x=1, y=2}. Values are not decoded, a repeated key keeps its last value,
     * and a pair with no "=" throws ArrayIndexOutOfBoundsException.
     */
    public Map<String, String> getQueryMap(String url) {
        Map<String, String> queryMap = new HashMap<>();
        String[] values = url.split("\\?");
        if (values.length > 1) {
            String[] qVals = values[1].split("&");
            String key, value;
            for (String qVal : qVals) {
                key = qVal.split("=")[0];
                value = qVal.split("=")[1];
                queryMap.put(key, value);
            }
        }
        return queryMap;
    }

    @Override
    public void onBackPressed() {
        // Push launches return to a fresh dashboard, and CHECK_IN_OUT clears back to the
        // dashboard; every other case uses the default back behaviour.
        if (fromPush) {
            Intent intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (type.equals("CHECK_IN_OUT")) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only while the WebView has history. CHECK_IN_OUT still leaves for
        // the dashboard, and other modes step back one page. With no history, the key goes to
        // super, which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView_custom.canGoBack()) {

            if (type.equals("CHECK_IN_OUT")) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                if (webView_custom != null) {
                    if (webView_custom.canGoBack()) {
                        webView_custom.goBack();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
