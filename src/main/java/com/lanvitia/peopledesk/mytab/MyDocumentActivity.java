/*
 * Lists the HR documents assigned to the user and sends a tapped entry, or a single entry passed
 * in through the OPTION_TYPE extra, to the screen or request that serves it. initViews either
 * builds that one-item list and dispatches it at once, or wires the adapter's click listener and
 * posts api/assigned_hr_options, whose response refills the mHrDocs list that the adapter reads
 * directly. documentRedirection stores apiType, path_name and selectedPosition before any request
 * goes out, because onSuccessResponse matches later responses by their endpoint string and reads
 * those fields back. A signature runs as SignatureActivity, then an upload to
 * api/claim_attachments, then the document request carrying the returned attachment.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.DocumentYearsResponse;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.mytab.insurance.InsuranceListActivity;
import com.lanvitia.peopledesk.teamleader.approval.documentrequest.DocsViewApprovalDetailActivity;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDocumentActivity extends LanvitiaBaseActivity {
    RecyclerView rv_documents;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled in place, never
     * reassigned, and notifyDataSetChanged is enough to redraw it.
     */
    List<HRDocsResponse.HrDoc> mHrDocs = new ArrayList<>();
    MyDocumentAdapter mDocumentAdapter;
    LinearLayout ll_empty;
    /**
     * Formats only the four-digit year that callOtherDocuments sends as "year".
     */
    SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
    Calendar calendar;
    /**
     * Endpoint of the entry being opened, built as "api/" plus its type, so type "letter" gives
     * "api/letter"; onSuccessResponse compares responses against it, so it must be set before the
     * request is sent.
     */
    String apiType = "";
    /**
     * "Hr Docs/" plus the entry name, handed to the viewer screens as PATH.
     */
    String path_name = "";
    /**
     * Filled from the list response and sent as DOJ; it stays empty on the OPTION_TYPE path, which
     * never requests the list.
     */
    String date_of_join = "";
    String signature_title = "";
    /**
     * Request code for SignatureActivity; onActivityResult uploads the returned image when it sees
     * this code.
     */
    public static final int INTENT_SIGNATURE = 101;
    List<DocumentYearsResponse.Response> years = new ArrayList<>();
    DocumentYearsResponse documentYearsResponse;
    /**
     * Set only by list taps, to the tapped position.
     */
    int selected_position = -1;
    /**
     * Entry that the pending request belongs to; -1 until documentRedirection sets it, and
     * response handlers index mHrDocs with it.
     */
    int selectedPosition = -1;
    /**
     * Request code for HrDocsManagerRequestActivity; a RESULT_OK with it reloads the list.
     */
    private int INTENT_DOCS_MANAGER_RESULT = 301;
    /**
     * True only when started with OPTION_TYPE; the activity then finishes after handing off to the
     * next screen.
     */
    boolean closeFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_documents);
    }

    @Override
    public void onFailureResponse(String from, String failureResponse) {

    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    /**
     * Branches on the endpoint string passed as from; the three fixed endpoints are checked first,
     * and apiType is compared only after api/assigned_hr_options.
     */
    @Override
    public void onSuccessResponse(String from, String successResponse) {
        if (from.equals("api/assigned_hr_options")) {
            Gson gson = new Gson();
            // Each branch parses with Gson through NativeUtils.getJsonReader; a null result or a
            // false status goes to NativeUtils.successNoAlert.
            HRDocsResponse mResponse = gson.fromJson(NativeUtils.getJsonReader(successResponse), HRDocsResponse.class);
            if (mResponse != null) {
                if (mResponse.getStatus()) {
                    mHrDocs.clear();
                    mHrDocs.addAll(mResponse.getHrDocs());
                    // Date of joining and signature text are kept for the intents built later by
                    // documentRedirection and the payslip branch.
                    date_of_join = mResponse.getDoj();
                    signature_title = mResponse.getSignatureText();
                    if (mDocumentAdapter != null) {
                        mDocumentAdapter.notifyDataSetChanged();
                    }
                    // Swaps to the empty view when the server returns no entries, and back to the
                    // list when it returns one or more.
                    if (mHrDocs.size() <= 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv_documents.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        rv_documents.setVisibility(View.VISIBLE);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (from.equals(apiType)) {
            Gson gson = new Gson();
            PayslipMonthResponce mResponse = gson.fromJson(NativeUtils.getJsonReader(successResponse), PayslipMonthResponce.class);
            if (mResponse != null) {
                if (mResponse.getStatus()) {
                    Intent intent = new Intent(MyDocumentActivity.this, WebViewForAUrl.class);
                    intent.putExtra("URL", mResponse.getUrl());
                    intent.putExtra("Title", mResponse.getFilename());
                    intent.putExtra("PATH", path_name);
                    intent.putExtra("DOC_TYPE", mHrDocs.get(selectedPosition).getType());
                    // Only an entry with both values at 1 opens with downloads off and the
                    // signature title; any other pair sets DOWNLOAD_FLAG true. After a signature
                    // upload the flag has been reset to 0, so that document opens with
                    // DOWNLOAD_FLAG true.
                    if (mHrDocs.get(selectedPosition).getDocumentsWithSignature() == 1 && mHrDocs.get(selectedPosition).getSignatureFlag() == 1) {
                        intent.putExtra("DOWNLOAD_FLAG", false);
                        intent.putExtra("SIGNATURE_TITLE", signature_title);
                        intent.putExtra("DOC_WITH_SIGN", mHrDocs.get(selectedPosition).getDocumentsWithSignature());
                    } else {
                        intent.putExtra("DOWNLOAD_FLAG", true);
                    }
                    startActivity(intent);
                    if (closeFlag) {
                        finish();
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (from.equals("api/claim_attachments")) {
            Gson gson = new Gson();
            SuccessResult mResponse = gson.fromJson(NativeUtils.getJsonReader(successResponse), SuccessResult.class);
            if (mResponse != null) {
                if (mResponse.getStatus()) {
                    // selectedPosition is the document routed to the signature screen, whether it
                    // was tapped in the list or opened directly with OPTION_TYPE.
                    if (selectedPosition >= 0) {
                        if (mHrDocs.size() > 0 && selectedPosition < mHrDocs.size()) {
                            // Clearing the flag marks the entry as signed, so tapping it again
                            // skips SignatureActivity and fetches it directly until the list is
                            // reloaded.
                            mHrDocs.get(selectedPosition).setSignatureFlag(0);

                            // Fetches the document for the remembered entry, passing the returned
                            // attachment as its signature.
                            callOtherDocuments(apiType, mResponse.getAttachments());
                        }
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (from.equals("api/get_hr_doc_year")) {
            Gson gson = new Gson();
            documentYearsResponse = gson.fromJson(NativeUtils.getJsonReader(successResponse), DocumentYearsResponse.class);
            if (documentYearsResponse != null) {
                if (documentYearsResponse.getStatus()) {
                    // An empty year list opens the month/year screen with no years, not with the
                    // years of the item loaded before.
                    years.clear();
                    if (documentYearsResponse.getResponse().size() > 0) {
                        years.addAll(documentYearsResponse.getResponse());
                    }
                    callMyDocsMonthYearActivity();
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }

    }

    @Override
    protected void initViews() {
        // A TITLE extra is looked up through LangUtils.checkLangKey; otherwise the "documents"
        // language key titles the screen.
        if (getIntent().hasExtra("TITLE")) {
            setHeaderCustomActionBar(LangUtils.checkLangKey(this, getIntent().getStringExtra("TITLE")));
        } else {
            setHeaderCustomActionBar(LangUtils.getLangData("documents"));
        }
        rv_documents = findViewById(R.id.rv_documents_list);
        ll_empty = findViewById(R.id.ll_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_documents.setLayoutManager(linearLayoutManager);
        // The adapter is handed mHrDocs itself, which is why the list is only ever changed in
        // place.
        mDocumentAdapter = new MyDocumentAdapter(this, mHrDocs);
        rv_documents.setAdapter(mDocumentAdapter);
        // One-document mode: a single entry is built from OPTION_TYPE, URL (stored as the type)
        // and NAME and dispatched at once, with no click listener and no list request.
        if (getIntent().hasExtra("OPTION_TYPE")) {
            closeFlag = true;
            mHrDocs.clear();
            HRDocsResponse hrDocsResponse = new HRDocsResponse();
            // HrDoc is an inner class, so it needs an HRDocsResponse instance to be created.
            HRDocsResponse.HrDoc document = hrDocsResponse.new HrDoc();
            document.setOptionType(getIntent().getStringExtra("OPTION_TYPE"));
            document.setType(getIntent().getStringExtra("URL"));
            document.setName(getIntent().getStringExtra("NAME"));
            mHrDocs.add(document);
            documentRedirection(0);
        } else {
            mDocumentAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    selected_position = position;
                    // Types handled right here; any other type goes to documentRedirection, which
                    // switches on the entry's option type instead.
                    switch (mHrDocs.get(position).getType()) {
                        case "PDF":
                            Intent intent1 = new Intent(MyDocumentActivity.this, WebViewForAUrl.class);
                            // For PDF entries the description holds the document url.
                            intent1.putExtra("URL", mHrDocs.get(position).getDescription());
                            intent1.putExtra("Title", mHrDocs.get(position).getName());
                            startActivity(intent1);
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        case "web_internal":
                            ProjectUtils.redirect(MyDocumentActivity.this, 0, 0, "web_internal", "", mHrDocs.get(position).getActionUrl());
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        case "web_external":
                            ProjectUtils.redirect(MyDocumentActivity.this, 0, 0, "web_external", "", mHrDocs.get(position).getActionUrl());
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        case "work_documents":
                            Intent intent = new Intent(MyDocumentActivity.this, WorkDocsActivity.class);
                            startActivity(intent);
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        case "visiting_card":
                            Intent visiting_card = new Intent(MyDocumentActivity.this, VisitingCardActivity.class);
                            startActivity(visiting_card);
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        case "id_card":
                            // An id_card whose option type is web_internal opens its action url;
                            // any other option type opens the built-in card screen.
                            if (mHrDocs.get(position).getOptionType().equals("web_internal")) {
                                ProjectUtils.redirect(MyDocumentActivity.this, 0, 0, "web_internal", "", mHrDocs.get(position).getActionUrl());
                                if (closeFlag) {
                                    finish();
                                }
                            } else {
                                Intent id_card = new Intent(MyDocumentActivity.this, DigitalIDCardActivity.class);
                                startActivity(id_card);
                                if (closeFlag) {
                                    finish();
                                }
                            }
                            break;
                        // Three spellings of the image type all show the description url in a
                        // popup, and the activity stays open.
                        case "Image":
                        case "image":
                        case "IMAGE":
                            ImageUtils.popupImage(MyDocumentActivity.this, mHrDocs.get(position).getDescription());
                            break;
                        case "payslips":
                            Intent intent_payslip = new Intent(MyDocumentActivity.this, PayslipListActivity.class);
                            // The payslip list gets the entry's signature flag and the shared
                            // signature title, with FROM marking where it was started.
                            intent_payslip.putExtra("SIGNATURE_FLAG", mHrDocs.get(position).getSignatureFlag());
                            intent_payslip.putExtra("SIGNATURE_TITLE", signature_title);
                            intent_payslip.putExtra("FROM", "DOCUMENTS");
                            startActivity(intent_payslip);
                            if (closeFlag) {
                                finish();
                            }
                            break;
                        default:
                            documentRedirection(selected_position);

                            break;
                    }

                }
            });
            // The list endpoint is posted with an empty body.
            JSONObject jsonObject = new JSONObject();
            callPostData("api/assigned_hr_options", jsonObject, true, false);
        }
    }

    /**
     * Requests the document at api for the current year in four digits; a signature field is added
     * only for a non-empty attachment reference, so the unsigned path sends just the year.
     */
    private void callOtherDocuments(String api, String signature_url) {
        calendar = Calendar.getInstance();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", sdf_year.format(calendar.getTime()));
            if (!signature_url.equals("")) {
                jsonObject.put("signature", signature_url);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent.
            e.printStackTrace();
        }
        callPostData(api, jsonObject, true, false);
    }

    /**
     * Asks which years exist for the document type; the get_hr_doc_year branch of
     * onSuccessResponse opens the year-only screen from the answer.
     */
    private void callYears(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doc_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/get_hr_doc_year", jsonObject, true, false);
    }

    /**
     * Stores the endpoint, path and position first, because the responses to the requests started
     * here find their entry only through apiType and selectedPosition.
     */
    private void documentRedirection(int position) {
        apiType = "api/" + mHrDocs.get(position).getType();
        path_name = "Hr Docs/" + mHrDocs.get(position).getName();
        selectedPosition = position;
        switch (mHrDocs.get(position).getOptionType()) {
            // Documents that need a manager's sign-off depend on their approval status.
            case "manager_sign_required":
                callManagerRequest(mHrDocs.get(position));
                break;
            case "direct":
                // Both flags at 1: fetched with no signature step, and the viewer later opens it
                // with downloads off. Signature flag 1 alone: SignatureActivity runs first.
                // Signature flag 0: fetched directly.
                if (mHrDocs.get(position).getSignatureFlag() == 1 && mHrDocs.get(position).getDocumentsWithSignature() == 1) {
                    callOtherDocuments(apiType, "");
                } else if (mHrDocs.get(position).getSignatureFlag() == 1) {
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("TITLE", signature_title);
                    intent.putExtra("MODULE_NAME", "hr_doc_signature");
                    startActivityForResult(intent, INTENT_SIGNATURE);
                } else {
                    callOtherDocuments(apiType, "");
                }
                break;
            // Both month options open the month/year screen right away with the entry's details;
            // FROM carries which option it was.
            case "month_year":
            case "future_month_year":
                Intent intent = new Intent(MyDocumentActivity.this, MyDocsMonthYearActivity.class);
                intent.putExtra("DOJ", date_of_join);
                intent.putExtra("FROM", mHrDocs.get(position).getOptionType());
                intent.putExtra("NAME", mHrDocs.get(position).getName());
                intent.putExtra("APITYPE", mHrDocs.get(position).getType());
                intent.putExtra("SIGNATURE_FLAG", mHrDocs.get(position).getSignatureFlag());
                intent.putExtra("SIGNATURE_TITLE", signature_title);
                intent.putExtra("FUTURE_MONTH_LIMIT", mHrDocs.get(position).getFutureMonthLimit());
                startActivity(intent);
                if (closeFlag) {
                    finish();
                }
                break;
            // Year-only documents fetch their available years first and open the screen from that
            // response.
            case "year":
                callYears(mHrDocs.get(position).getType());
                break;
            case "list":
                Intent list = new Intent(MyDocumentActivity.this, InsuranceListActivity.class);
                list.putExtra("NAME", mHrDocs.get(selectedPosition).getName());
                list.putExtra("APITYPE", mHrDocs.get(selectedPosition).getType());
                startActivity(list);
                if (closeFlag) {
                    finish();
                }
                break;
            // Any unknown option type shows the coming-soon dialog, after apiType and
            // selectedPosition have already been overwritten.
            default:
                NativeUtils.comingSoonDialog(this);
                break;
        }

    }

    /**
     * Builds the year-only screen for the entry documentRedirection saved in selectedPosition
     * before callYears was sent.
     */
    private void callMyDocsMonthYearActivity() {
        Intent intent = new Intent(MyDocumentActivity.this, MyDocsMonthYearActivity.class);
        intent.putExtra("DOJ", date_of_join);
        // years is an ArrayList, which implements Serializable, so it can be put in the intent
        // as-is.
        intent.putExtra("YEARS", (Serializable) years);
        intent.putExtra("FROM", "YEAR_ONLY");
        intent.putExtra("NAME", mHrDocs.get(selectedPosition).getName());
        intent.putExtra("APITYPE", mHrDocs.get(selectedPosition).getType());
        intent.putExtra("SIGNATURE_FLAG", mHrDocs.get(selectedPosition).getSignatureFlag());
        intent.putExtra("SIGNATURE_TITLE", signature_title);
        intent.putExtra("FUTURE_MONTH_LIMIT", mHrDocs.get(selectedPosition).getFutureMonthLimit());
        startActivity(intent);
        if (closeFlag) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature screen returns a local image path in URL; only a path naming an existing
        // file is uploaded, and a cancel or a missing file leaves the entry's signature flag
        // unchanged.
        if (requestCode == INTENT_SIGNATURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String imagePath = data.getStringExtra("URL");
                    if (imagePath != null) {
                        NativeUtils.ErrorLog("Cropping", "" + imagePath);
                        File image = new File(imagePath);
                        if (image.exists()) {
                            uploadFile(image.getAbsolutePath());
                        }
                    }
                }
            }
        } else if (requestCode == INTENT_DOCS_MANAGER_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject jsonObject = new JSONObject();
                callPostData("api/assigned_hr_options", jsonObject, true, false);
            }
        }

    }

    /**
     * The parameter shadows the path_name field, so the field's "Hr Docs/" label is left
     * unchanged. The image goes under form field "attachment", tagged as hr_doc_signature.
     */
    private void uploadFile(String path_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "hr_doc_signature");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", path_name, jsonObject, true);
    }

    @Override
    public void onRequestPermissionsResult(boolean isDenied, int requestCode) {

    }

    /**
     * tempUpdateFlag is a static flag on LanvitiaSessionManager; clearing it before the request
     * makes one raised flag cause one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LanvitiaSessionManager.tempUpdateFlag) {
            LanvitiaSessionManager.tempUpdateFlag = false;
            JSONObject jsonObject = new JSONObject();
            callPostData("api/assigned_hr_options", jsonObject, true, false);
        }
    }

    /**
     * Status 0 starts a manager request, 1 opens the approved document, 2 shows the pending alert;
     * any other value does nothing.
     */
    private void callManagerRequest(HRDocsResponse.HrDoc data) {
        switch (data.getApprovalStatus()) {
            case 0:
                // Send Request To Managers
                Intent intent = new Intent(MyDocumentActivity.this, HrDocsManagerRequestActivity.class);
                intent.putExtra("TITLE", data.getName());
                intent.putExtra("DOCUMENT_ID", data.getId());
                startActivityForResult(intent, INTENT_DOCS_MANAGER_RESULT);
                if (closeFlag) {
                    finish();
                }
                break;
            case 1:
                // Approved: open the document
                Intent docs_detail = new Intent(this, DocsViewApprovalDetailActivity.class);
                // An approved document is opened by its document request id, not by the document
                // id used for the request in case 0.
                docs_detail.putExtra("DOCUMENT_ID", data.getDocumentRequestId());
                docs_detail.putExtra("TITLE", data.getName());
                docs_detail.putExtra("PATH", path_name);
                docs_detail.putExtra("DOC_TYPE", mHrDocs.get(selectedPosition).getType());
                docs_detail.putExtra("DOWNLOAD_FLAG", true);
                startActivity(docs_detail);
                if (closeFlag) {
                    finish();
                }
                break;
            case 2:
                // Approval pending: show alert
                commonHepAlert(data.getApprovalPendingAlert());
                break;
        }
    }
}
