/*
 * Shows a server-supplied list of document or insurance options and sends each tap to a screen or
 * to a further request. initViews reads NAME and APITYPE from the launching intent and requests
 * the list. onSuccessResponse fills mHrDocs, a list the adapter shares. A tap stores
 * selectedPosition and then either opens a screen by the item's type or goes through
 * documentRedirection, which chooses by option type between a document fetch, a year lookup, a
 * signature capture or another screen. Later responses and the signature result read the item at
 * selectedPosition, so that index must still point at the tapped row when they arrive.
 */
package com.lanvitia.peopledesk.mytab.insurance;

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
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.youtab.DocumentYearsResponse;
import com.lanvitia.peopledesk.models.youtab.HRDocsResponse;
import com.lanvitia.peopledesk.models.youtab.PayslipMonthResponce;
import com.lanvitia.peopledesk.mytab.DigitalIDCardActivity;
import com.lanvitia.peopledesk.mytab.MyDocsMonthYearActivity;
import com.lanvitia.peopledesk.mytab.PayslipListActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.mytab.VisitingCardActivity;
import com.lanvitia.peopledesk.mytab.WorkDocsActivity;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListActivity extends LanvitiaBaseActivity {

    RecyclerView rv_documents;
    LinearLayout ll_empty;
    InsuranceListAdapter mDocumentAdapter;
    /**
     * This same instance is handed to the adapter, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old rows.
     */
    List<HRDocsResponse.HrDoc> mHrDocs = new ArrayList<>();
    /**
     * Used only to put the four-digit year of the device clock into document requests.
     */
    SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
    Calendar calendar;
    /**
     * Request path of the last document fetch. onSuccessResponse compares response keys against
     * it, so it must be set before callOtherDocuments runs.
     */
    String apiType = "";
    /**
     * Passed to the viewer as PATH, built from the tapped item's name.
     */
    String path_name = "";
    String date_of_join = "";
    String signature_title = "";
    String apiName = "";
    /**
     * Filled from api/get_hr_doc_year and passed whole to the month/year screen.
     */
    List<DocumentYearsResponse.Response> years = new ArrayList<>();
    DocumentYearsResponse documentYearsResponse;
    /**
     * Index of the last tapped row, -1 until a row is tapped; responses, the signature result and
     * several launches read mHrDocs at this index.
     */
    int selectedPosition = -1;

    /**
     * Request code that onActivityResult matches to find the signature screen's result.
     */
    private final int INTENT_SIGNATURE = 101;
    private final int INTENT_DOCS_MANAGER_RESULT = 301;



    @Override
    public boolean callLocationMain() {
        return false;
    }
    @Override
    public void onLocationResponse() {

    }
    @Override
    public void onRequestPermissionsResult(boolean is_given, int code) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_insurance_common_list);
    }

    @Override
    protected void initViews() {
        // The header title is set only when the caller passes NAME.
        if (getIntent().hasExtra("NAME")) {
            setHeaderCustomActionBar(getIntent().getStringExtra("NAME"));
        }

        if (getIntent().hasExtra("APITYPE")) {
            // APITYPE X becomes the path api/X. The same path requests the list and identifies its
            // response in onSuccessResponse.
            apiName = "api/" + getIntent().getStringExtra("APITYPE");
        }

        rv_documents = findViewById(R.id.rv_documents_list);
        ll_empty = findViewById(R.id.ll_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_documents.setLayoutManager(layoutManager);
        mDocumentAdapter = new InsuranceListAdapter(this, mHrDocs);
        rv_documents.setAdapter(mDocumentAdapter);
        // The types in this switch open a screen without a request. Any other type falls through
        // to documentRedirection, which switches on the option type instead.
        mDocumentAdapter.SetOnItemClickListener((v, position) -> {
            // Stored before branching because documentRedirection, the response handlers and
            // onActivityResult all read the tapped item through this index.
            selectedPosition = position;
            switch (mHrDocs.get(position).getType()) {
                case "work_documents":
                    startActivity(new Intent(this, WorkDocsActivity.class));
                    break;
                case "id_card":
                    startActivity(new Intent(InsuranceListActivity.this, DigitalIDCardActivity.class));
                    break;
                case "visiting_card":
                    startActivity(new Intent(InsuranceListActivity.this, VisitingCardActivity.class));
                    break;
                case "payslips":
                    Intent intent = new Intent(InsuranceListActivity.this, PayslipListActivity.class);
                    intent.putExtra("SIGNATURE_FLAG", mHrDocs.get(position).getSignatureFlag());
                    intent.putExtra("SIGNATURE_TITLE", signature_title);
                    intent.putExtra("FROM", "DOCUMENTS");
                    startActivity(intent);
                    break;
                // For PDF and image items the description holds the file URL and the name is used
                // as the title.
                case "PDF":
                    Intent web = new Intent(InsuranceListActivity.this, WebViewForAUrl.class);
                    web.putExtra("URL", mHrDocs.get(position).getDescription());
                    web.putExtra("Title", mHrDocs.get(position).getName());
                    startActivity(web);
                    break;
                // Three spellings are accepted because Java string switches are case-sensitive.
                case "image":
                case "Image":
                case "IMAGE":
                    ImageUtils.popupImage(InsuranceListActivity.this, mHrDocs.get(position).getDescription());
                    break;
                default:
                    documentRedirection(position);
                    break;

            }

        });

        // Without APITYPE no request is sent, and the list and empty view keep their layout
        // defaults.
        if (!apiName.equals("")) {
            callPostData(apiName, new JSONObject(), true, false);
        }


    }

    /**
     * Sets apiType and path_name for the tapped item first, because the direct case posts to
     * apiType and onSuccessResponse later matches the document response by it.
     */
    private void documentRedirection(int position) {
        apiType = "api/" + mHrDocs.get(position).getType();
        path_name = "Hr Docs/" + mHrDocs.get(position).getName();
        switch (mHrDocs.get(position).getOptionType()) {
            case "direct":
                // With signature flag 1 and documents-with-signature 1 the document is fetched at
                // once, and the viewer then hides download. With the flag 1 alone a signature is
                // taken first. With the flag 0 the document is fetched directly.
                if (mHrDocs.get(position).getSignatureFlag() == 1 && mHrDocs.get(position).getDocumentsWithSignature() == 1) {
                    callOtherDocuments(apiType, "");
                } else if (mHrDocs.get(position).getSignatureFlag() == 1) {
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("MODULE_NAME", "hr_doc_signature");
                    intent.putExtra("TITLE", signature_title);
                    // The signature image comes back in onActivityResult, which uploads it before
                    // the document is fetched.
                    startActivityForResult(intent, INTENT_SIGNATURE);
                } else {
                    callOtherDocuments(apiType, "");
                }
                break;
            case "year":
                // The year list arrives in onSuccessResponse, which then opens the month/year
                // screen in YEAR_ONLY mode.
                callYears(mHrDocs.get(position).getType());
                break;
            case "month_year":
            case "future_month_year":
                // Month/year options open their screen without a request. The option type goes as
                // FROM and the raw item type goes as APITYPE.
                Intent intent = new Intent(this, MyDocsMonthYearActivity.class);
                intent.putExtra("DOJ", date_of_join);
                intent.putExtra("FROM", mHrDocs.get(position).getOptionType());
                intent.putExtra("NAME", mHrDocs.get(position).getName());
                intent.putExtra("APITYPE", mHrDocs.get(position).getType());
                intent.putExtra("SIGNATURE_FLAG", mHrDocs.get(position).getSignatureFlag());
                intent.putExtra("SIGNATURE_TITLE", signature_title);
                intent.putExtra("FUTURE_MONTH_LIMIT", mHrDocs.get(position).getFutureMonthLimit());
                startActivity(intent);
                break;
            case "get_hospital_list":
                // Reads through selectedPosition, which the click handler set to this same
                // position before calling here.
                Intent intent3 = new Intent(this,StateCitySelectionActivity.class);
                intent3.putExtra("NAME", mHrDocs.get(selectedPosition).getName());
                intent3.putExtra("APITYPE", mHrDocs.get(selectedPosition).getType());
                startActivity(intent3);
                break;
            case "list":
                // Reopens this activity with the item's type as its APITYPE, so the nested screen
                // loads its own list.
                Intent intent1 = new Intent(this, InsuranceListActivity.class);
                intent1.putExtra("NAME", mHrDocs.get(selectedPosition).getName());
                intent1.putExtra("APITYPE", mHrDocs.get(selectedPosition).getType());
                startActivity(intent1);
                break;
            default:
                // Any option type not listed above only shows the coming-soon dialog.
                NativeUtils.comingSoonDialog(this);
                break;
        }
    }

    /**
     * Posts the current year to api. The signature field is added only when signature_url is
     * non-empty, so the plain fetch passes an empty string.
     */
    private void callOtherDocuments(String api, String signature_url) {
        calendar = Calendar.getInstance();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", sdf_year.format(calendar.getTime()));
            if (!signature_url.equals(""))
                jsonObject.put("signature", signature_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData(api, jsonObject, true, false);
    }

    /**
     * Asks for the years that have documents of doc_type. The response is matched by the fixed
     * path api/get_hr_doc_year.
     */
    private void callYears(String doc_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doc_type", doc_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/get_hr_doc_year", jsonObject, true, false);
    }

    @Override
    public void onFailureResponse(String from, String string) {

    }

    /**
     * Responses are told apart by the api path they were requested with. apiName is tested first,
     * so a key equal to both apiName and apiType is handled as the list.
     */
    @Override
    public void onSuccessResponse(String key, String array) {
        if (key.equals(apiName)) {
            HRDocsResponse mHRDocsResponse = new Gson().fromJson(NativeUtils.getJsonReader(array), HRDocsResponse.class);
            if (mHRDocsResponse != null) {
                if (mHRDocsResponse.getStatus()) {
                    // Replaced in place so the adapter, which holds this same list, sees the new
                    // rows after notifyDataSetChanged.
                    mHrDocs.clear();
                    mHrDocs.addAll(mHRDocsResponse.getHrDocs());
                    if (mDocumentAdapter != null)
                        mDocumentAdapter.notifyDataSetChanged();

                    // Switches between the list and the empty view by the new size; zero items
                    // shows the empty view.
                    if (mHrDocs.size() > 0) {
                        ll_empty.setVisibility(View.GONE);
                        rv_documents.setVisibility(View.VISIBLE);

                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv_documents.setVisibility(View.GONE);
                    }
                } else {
                    // A false status and an unparseable body both end in successNoAlert.
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }


        } else if (key.equals(apiType)) {
            // A document response carries the file URL and filename that the viewer opens.
            PayslipMonthResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(array), PayslipMonthResponce.class);

            if (responce != null) {
                if (responce.getStatus()) {
                    Intent intent = new Intent(this, WebViewForAUrl.class);
                    intent.putExtra("URL", responce.getUrl());
                    intent.putExtra("Title", responce.getFilename());
                    intent.putExtra("PATH", path_name);
                    intent.putExtra("SHARE_FLAG", true);

                    //hide download button incase of signature
                    if (mHrDocs.get(selectedPosition).getDocumentsWithSignature() == 1 && mHrDocs.get(selectedPosition).getSignatureFlag() == 1) {
                        // These extras go only to the signed-document case, where download is
                        // disabled.
                        intent.putExtra("DOC_TYPE", mHrDocs.get(selectedPosition).getType());
                        intent.putExtra("DOWNLOAD_FLAG", false);
                        intent.putExtra("SIGNATURE_TITLE", signature_title);
                        intent.putExtra("DOC_WITH_SIGN", mHrDocs.get(selectedPosition).getDocumentsWithSignature());
                    } else {
                        intent.putExtra("DOWNLOAD_FLAG", true);
                    }
                    startActivity(intent);
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }

        } else if (key.equals("api/claim_attachments")) {
            // A successful upload returns the stored attachment reference in getAttachments.
            SuccessResult res = new Gson().fromJson(NativeUtils.getJsonReader(array), SuccessResult.class);
            if (res != null) {
                if (res.getStatus()) {
                    // Clearing the flag means a later tap on the same item, when
                    // documents-with-signature is 0, fetches directly instead of asking for a
                    // signature again, until the list is reloaded.
                    if (selectedPosition >= 0 && mHrDocs.size() > 0 && selectedPosition != mHrDocs.size()) {
                        mHrDocs.get(selectedPosition).setSignatureFlag(0);
                        // apiType still holds the path documentRedirection set for this item, so
                        // the document is fetched with the uploaded signature.
                        callOtherDocuments(apiType, res.getAttachments());
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        } else if (key.equals("api/get_hr_doc_year")) {
            // Kept in a field; only its year list is passed on.
            documentYearsResponse = new Gson().fromJson(NativeUtils.getJsonReader(array), DocumentYearsResponse.class);
            if (documentYearsResponse != null) {
                if (documentYearsResponse.getStatus()) {
                    // An empty year list opens the month/year screen with no years, not with the
                    // years of the item loaded before.
                    years.clear();
                    if (documentYearsResponse.getResponse().size() > 0) {
                        years.addAll(documentYearsResponse.getResponse());
                    }
                    // The screen opens even when no years came back.
                    callMyDocsMonthYearActivity();
                } else {
                    NativeUtils.successNoAlert(this);
                }
            } else {
                NativeUtils.successNoAlert(this);
            }
        }

    }


    /**
     * Opens the month/year screen in YEAR_ONLY mode for the item at selectedPosition, passing the
     * years loaded for it.
     */
    private void callMyDocsMonthYearActivity() {
        Intent intent;
        intent = new Intent(this, MyDocsMonthYearActivity.class);
        intent.putExtra("DOJ", date_of_join);
        intent.putExtra("YEARS", (Serializable) years);
        intent.putExtra("FROM", "YEAR_ONLY");
        intent.putExtra("NAME", mHrDocs.get(selectedPosition).getName());
        intent.putExtra("APITYPE", mHrDocs.get(selectedPosition).getType());
        intent.putExtra("SIGNATURE_FLAG", mHrDocs.get(selectedPosition).getSignatureFlag());
        intent.putExtra("SIGNATURE_TITLE", signature_title);
        intent.putExtra("FUTURE_MONTH_LIMIT", mHrDocs.get(selectedPosition).getFutureMonthLimit());
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose URL extra names an existing file leads to an upload. A cancel,
        // missing data or a missing file does nothing.
        if (requestCode == INTENT_SIGNATURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String imgPath = data.getStringExtra("URL");
                    if (imgPath != null) {
                        NativeUtils.ErrorLog("Cropping", "" + imgPath);
                        File file = new File(imgPath);
                        if (file.exists()) {
                            uploadFile(file.getAbsolutePath());
                        }
                    }
                }
            }
        } else if (requestCode == INTENT_DOCS_MANAGER_RESULT && resultCode == Activity.RESULT_OK) {
            callPostData("api/assigned_hr_options", new JSONObject(), true, false);
        }
    }

    /**
     * Sends the file under the part name attachment, tagged image_type hr_doc_signature. Its
     * response comes back under api/claim_attachments.
     */
    private void uploadFile(String fileName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "hr_doc_signature");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", fileName, jsonObject, true);
    }

}
