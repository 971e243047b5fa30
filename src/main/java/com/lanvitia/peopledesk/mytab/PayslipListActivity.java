/*
 * Shows one year of payslip months from api/payslip_months and lets the user step between the
 * calendar's current year and the year of joining. Tapping a row asks api/payslip for that month,
 * then shows it in WebViewForAUrl or, when downloadFlag is set, saves it to a Payslip folder. When
 * signature_Flag is 1, the request first passes through SignatureActivity: the captured image is
 * uploaded to api/claim_attachments, and the value that comes back is sent as the payslip
 * request's signature. The row position, display name and download flag are stored at tap time
 * because every network reply arrives later in onSuccessResponse, which dispatches on the request
 * URL.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayslipListActivity extends LanvitiaBaseActivity {

    LinearLayout ll_empty, ll_year_selector;
    ImageView iv_prev_button, iv_next_button;
    TextView tv_year_display;
    RecyclerView rv_payslip_list;
    /**
     * Request code for SignatureActivity; onActivityResult acts only on this code.
     */
    int INTENT_SIGNATURE = 101;
    PayslipListAdapter payslipAdapter;

    /**
     * signature_Flag 1 sends every open or download through signature capture first.
     * selected_position stays -1 until a row is tapped, and the claim_attachments branch checks it
     * before reading monthLists.
     */
    int signature_Flag,selected_position=-1;
    String signature_title="",fromPage ="",display_name="";
    /**
     * Chosen when a row or its download icon is tapped and read only when the api/payslip reply
     * arrives, where it decides between saving the file and opening the viewer.
     */
    boolean downloadFlag = false;
    /**
     * join_year is the lowest year the previous button can reach; year is the year currently shown
     * and requested.
     */
    int join_year,year;
    /**
     * simpleDateFormat parses the yyyy-MM-dd join date and sdf_year re-formats it, so join_year
     * holds only its year part.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
    /**
     * The adapter receives this same list object, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    List<PayslipMonthResponce.MonthList> monthLists = new ArrayList<>();
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_payslip);
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("payslips"));
        ll_empty = findViewById(com.qcollect.R.id.ll_empty);
        ll_year_selector = findViewById(R.id.ll_year_selector);
        iv_prev_button = findViewById(R.id.iv_prev_button);
        iv_next_button = findViewById(R.id.iv_next_button);
        tv_year_display = findViewById(R.id.tv_year_display);
        rv_payslip_list = findViewById(R.id.rv_payslip_list);
        ll_year_selector.setVisibility(View.VISIBLE);
        // All three extras are optional; without them signature_Flag stays 0 and both strings stay
        // empty, so no signature step is taken.
        if (getIntent().hasExtra("SIGNATURE_FLAG")) {
            signature_Flag = getIntent().getIntExtra("SIGNATURE_FLAG", 0);
        }
        if (getIntent().hasExtra("SIGNATURE_TITLE")) {
            signature_title = getIntent().getStringExtra("SIGNATURE_TITLE");
        }
        if (getIntent().hasExtra("FROM")) {
            fromPage = getIntent().getStringExtra("FROM");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PayslipListActivity.this);
        rv_payslip_list.setLayoutManager(linearLayoutManager);
        payslipAdapter = new PayslipListAdapter(PayslipListActivity.this, monthLists);
        rv_payslip_list.setAdapter(payslipAdapter);

        // The calendar is read once here, so the upper bound for the next button is the year at
        // the moment the screen opened.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        callYearPayslip(year);

        iv_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only works while the shown year is before the calendar year; when year
                // equals that year, the check fails and no request is sent.
                int next_year = calendar.get(Calendar.YEAR);
                if(next_year > year){
                    int year_curr = ++year;
                    callYearPayslip(year_curr);
                }
            }
        });
        iv_prev_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // join_year is 0 until the first api/payslip_months reply sets it, so before then
                // this check passes for any positive year.
                if(join_year < year){
                    int year_curr = --year;
                    callYearPayslip(year_curr);
                }
            }
        });
        payslipAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position and display name are saved because the payslip reply comes back later;
                // display_name becomes part of the saved file name.
                selected_position = position;
                display_name = monthLists.get(position).getDisplay();
                int id = v.getId();
                if (id == com.qcollect.R.id.rl_detail) {
                    downloadFlag=false;
                    if (signature_Flag == 1) {
                        Intent intent = new Intent(PayslipListActivity.this, SignatureActivity.class);
                        intent.putExtra("MODULE_NAME", "payslip");
                        intent.putExtra("TITLE", signature_title);
                        startActivityForResult(intent, INTENT_SIGNATURE);
                    } else {
                        callPayslipData(monthLists.get(position).getYear(),monthLists.get(position).getMonth(),"");
                    }
                } else if (id == R.id.iv_download) {
                    downloadFlag = true;
                    // The download goes on in onRequestPermissionsResult under request code 113,
                    // which uses the position stored above.
                    checkPermission(113, downloadPermission);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(boolean allPermissionsGranted, int requestcode) {
        if (allPermissionsGranted) {
            if (requestcode == 113) {
                if(signature_Flag ==1){
                    Intent intent = new Intent(PayslipListActivity.this, SignatureActivity.class);
                    intent.putExtra("TITLE", signature_title);
                    intent.putExtra("MODULE_NAME", "payslip");
                    startActivityForResult(intent, INTENT_SIGNATURE);
                }else {
                    callPayslipData(monthLists.get(selected_position).getYear(),monthLists.get(selected_position).getMonth(),"");
                }
            }
        }
    }

    /**
     * The label is set before the request, so the new year shows even while its months are still
     * loading.
     */
    public void callYearPayslip(int year_curr){
        tv_year_display.setText(String.valueOf(year_curr));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", String.valueOf(year_curr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to onSuccessResponse under the same "api/payslip_months" key.
        callPostData("api/payslip_months", jsonObject, true, false);
    }

    /**
     * An empty signature leaves the key out of the body; a non-empty one is the attachment value
     * from the signature upload.
     */
    public void callPayslipData(String year, String month,String signature){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            jsonObject.put("month", month);
            if (!signature.equals("")) {
                jsonObject.put("signature", signature);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/payslip", jsonObject, true, false);
    }
    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/payslip_months":
                PayslipMonthResponce monthResponce = new Gson().fromJson(NativeUtils.getJsonReader(response), PayslipMonthResponce.class);
                if (monthResponce != null) {
                    if (monthResponce.getStatus()) {
                        monthLists.clear();
                        monthLists.addAll(monthResponce.getMonthList());
                        try {
                            // If the join date does not parse, the exception is only printed and
                            // join_year keeps its earlier value.
                            join_year = Integer.parseInt(sdf_year.format(simpleDateFormat.parse(monthResponce.getDateOfJoin())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (payslipAdapter != null) {
                            payslipAdapter.notifyDataSetChanged();
                        }
                        // An empty month list hides the list and shows the empty view instead.
                        if (monthLists.size() > 0) {
                            rv_payslip_list.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        } else {
                            rv_payslip_list.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        NativeUtils.successNoAlert(PayslipListActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(PayslipListActivity.this);
                }
                break;
                // This reply follows a signature upload. Its attachments value is sent as the
                // signature in the payslip request for the stored row.
                case "api/claim_attachments":
                SuccessResult attachments = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (attachments != null) {
                    if (attachments.getStatus()) {
                        if(selected_position >=0){
                            callPayslipData(monthLists.get(selected_position).getYear(),monthLists.get(selected_position).getMonth(),attachments.getAttachments());
                        }
                    } else {
                        NativeUtils.successNoAlert(PayslipListActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(PayslipListActivity.this);
                }
                break;
            case "api/payslip":
                PayslipMonthResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(response), PayslipMonthResponce.class);
                if (responce != null) {
                    if (responce.getStatus()) {
                        if (downloadFlag) {
                            String URL = responce.getUrl();
                            // For the "html" type the response URL is not downloaded. A target PDF
                            // path is worked out in the Payslip folder, and an alert offers to
                            // open that file.
                            if(responce.getPayslipType().equals("html")){

                                Toast.makeText(PayslipListActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
                                String filePath = "";
                                // File name example: a stored name "A B" becomes "A_B"; with
                                // display_name "Jan" and a response filename "x" it becomes
                                // "A_B_Jan_x". If the stored name is empty, both suffixes are
                                // skipped.
                                String fileName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                                        "com_lanvitia_people_deskemp_name").trim().replace(" ", "_");

                                if (!fileName.isEmpty()) {
                                    fileName += (display_name.isEmpty() ? "" : "_" + display_name);
                                }
                                if (!fileName.isEmpty()) {
                                    fileName += (!responce.getFilename().isEmpty() ? "_" + responce.getFilename() : "");
                                }

                                filePath = "/" + getString(R.string.app_name) + "/Hr Docs/Payslip";
                                // The Payslip folder's existing files are deleted before the
                                // target file for this payslip is resolved.
                                ProjectUtils.deleteFilesInDir(PayslipListActivity.this, filePath);
                                File pictureFile = ProjectUtils.getOutputMediaFile(PayslipListActivity.this, fileName + ".pdf", filePath);
                                // Copied into a final local so the anonymous dialog listener can
                                // use it.
                                String finalFileName1 = fileName;
                                NativeUtils.callNativeAlert(PayslipListActivity.this, null, "", "Downloaded successfully Please check in : /Download/" + getString(R.string.app_name) + "/Hr Docs/Payslip", true, "Open", "", new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        Uri photoURI;
                                        // On Android 10 and later, the file is first copied into
                                        // shared storage under the same relative folder through
                                        // savePDFFile, and the resulting URI is logged. The
                                        // private copy is then opened through the FileProvider; if
                                        // no app can open it, the ActivityNotFoundException is
                                        // swallowed and nothing opens.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            FileInputStream fis = null;
                                            try {
                                                fis = new FileInputStream(pictureFile);
                                                NativeUtils.ErrorLog("URI: ", ProjectUtils.savePDFFile(PayslipListActivity.this, fis, "application/pdf", finalFileName1 + ".pdf", "/" + getString(R.string.app_name) + "/Hr Docs/Payslip").toString());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            photoURI = FileProvider.getUriForFile(PayslipListActivity.this, getApplication().getPackageName() + ".provider", pictureFile);
                                            NativeUtils.ErrorLog("photoURI", photoURI.toString());
                                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            pdfIntent.setDataAndType(photoURI, "application/pdf");

                                            try {
                                                startActivity(Intent.createChooser(pdfIntent, "Open"));
                                            } catch (ActivityNotFoundException e) {

                                            }
                                        } else {
                                            // Before Android 10, only the FileProvider URI is
                                            // sent, with no MIME type, and a missing viewer app is
                                            // not caught here.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(FileProvider.getUriForFile(PayslipListActivity.this, getApplication().getPackageName() + ".provider", pictureFile));
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(intent, "Open"));

                                        }
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {

                                    }
                                });
                            }else if (!URL.equals("")) {
                                Toast.makeText(PayslipListActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
                                DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                Uri downloadUri = Uri.parse(URL);
                                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // A URL such as ".../files/p.pdf" is saved as "p.pdf" under
                                // Downloads/<app name>/Hr Docs/Payslip; a URL without ".pdf" is
                                // saved under the bare name ".pdf".
                                if (URL.toLowerCase().toString().contains(".pdf")) {
                                    request.setDestinationInExternalPublicDir(
                                            Environment.DIRECTORY_DOWNLOADS, "/"+getString(R.string.app_name)+"/Hr Docs/Payslip/" + URL.substring(URL.lastIndexOf('/') + 1)
                                    );
                                }else {
                                    request.setDestinationInExternalPublicDir(
                                            Environment.DIRECTORY_DOWNLOADS, "/"+getString(R.string.app_name)+"/Hr Docs/Payslip/" + ".pdf"
                                    );
                                }
                                // DownloadManager does the transfer in the background and shows a
                                // notification when it finishes.
                                mgr.enqueue(request);
                            }
                        } else {
                            // The same name rules as the download branch apply; here the name is
                            // passed to the viewer as its FileName extra.
                            String fileName = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                                    "com_lanvitia_people_deskemp_name").trim().replace(" ", "_");

                            if (!fileName.isEmpty()) {
                                fileName += (display_name.isEmpty() ? "" : "_" + display_name);
                            }
                            if (!fileName.isEmpty()) {
                                fileName += (!responce.getFilename().isEmpty() ? "_" + responce.getFilename() : "");
                            }

                            Intent intent = new Intent(PayslipListActivity.this, WebViewForAUrl.class);
                            intent.putExtra("URL", responce.getUrl());
                            intent.putExtra("Title", responce.getFilename());
                            intent.putExtra("FileName", fileName);
                            intent.putExtra("TYPE", responce.getPayslipType());
                            intent.putExtra("PATH", "Hr Docs/Payslip");
                            // DOWNLOAD_FLAG and PATH are passed so the viewer can save into the
                            // same Hr Docs/Payslip folder.
                            intent.putExtra("DOWNLOAD_FLAG", true);
                            intent.putExtra("ZOOM", true);
                            startActivity(intent);
                        }
                    } else {
                        NativeUtils.successNoAlert(PayslipListActivity.this);
                    }
                } else {
                    NativeUtils.successNoAlert(PayslipListActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String response) {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onLocationResponse() {

    }
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // SignatureActivity returns the captured image path in the "URL" extra. A cancelled result, a
    // missing path or a file that does not exist ends the flow with no request sent.
    if (requestCode == INTENT_SIGNATURE) {
        String filePath;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                filePath = data.getStringExtra("URL");
                if (filePath != null) {
                    NativeUtils.ErrorLog("Cropping", "" + filePath);
                    File imgFile = new File(filePath);
                    if (imgFile.exists()) {
                        uploadFile(imgFile.getAbsolutePath());
                    }
                }
            }
        }
    }
}

    /**
     * Sends the signature image as the "attachment" part with image_type "payslip"; the reply is
     * handled in the api/claim_attachments case.
     */
    private void uploadFile(String filePath) {
        JSONObject js = new JSONObject();
        try {
            js.put("image_type", "payslip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", filePath, js, true);
    }
}
