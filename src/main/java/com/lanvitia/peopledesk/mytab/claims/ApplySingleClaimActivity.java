/*
 * Lets a user fill in, view, edit, cancel or delete a set of expense claims, each with its own
 * category, sub-category and server-defined fields. In new mode it fetches the category tree and
 * opens one blank claim. With TYPE "VIEW" it loads the saved claims first, takes edit, revision
 * and cancel state from the first one, and fetches categories only if the claims stay editable.
 * setCategoryFields rebuilds every claim row from multipleClaimLists, and each row shows its
 * fields through its own MultipleClaimAdapter. The public picker methods record an adapter and
 * field position before launching a picker, so the later activity result or upload response writes
 * into that same field.
 */
package com.lanvitia.peopledesk.mytab.claims;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.models.youtab.claims.MultipleClaimFieldsResult;
import com.lanvitia.peopledesk.models.youtab.claims.MultipleClaimList;
import com.lanvitia.peopledesk.mytab.MapActivity;
import com.lanvitia.peopledesk.mytab.SignatureActivity;
import com.lanvitia.peopledesk.supportclass.barcodelib.BarcodeCaptureActivity;
import com.lanvitia.peopledesk.teamleader.approval.claims.ClaimsApprovedLogDialog;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplySingleClaimActivity extends LanvitiaBaseActivity {
    /**
     * View references looked up once in initViews and reused by every rebuild of the claim rows.
     */
    LinearLayout ll_add_expense_type, ll_dynamic_content, ll_action , ll_revision;
    TextView tv_label, tv_submit, tv_cancel_claim, tv_revision_title, tv_revision_message;
    /**
     * Adapter of the row whose field last opened a picker; the result and upload handlers write
     * into its fieldList, so it must be set before any picker result arrives.
     */
    MultipleClaimAdapter multipleClaimAdapter;
    RelativeLayout rl_view_approved_logs;
    /**
     * Request codes for this activity's own pickers; onActivityResult tells them apart from the
     * CropImage codes.
     */
    public final int INTENT_GPS = 101;
    public final int INTENT_BARCODE_CAPTURE = 102;
    public final int INTENT_SIGNATURE = 103;

    /**
     * Category tree from the server: each entry carries its sub-categories, workflow ids and, per
     * sub-category, the claim policy details.
     */
    List<ListDialogResponse> claimPolicyList = new ArrayList<>();
    /**
     * One entry per claim row on screen; a row's index in this list is the position its listeners
     * capture, so every add or remove is followed by a full rebuild.
     */
    List<MultipleClaimList.Response> multipleClaimLists= new ArrayList<>();

    /**
     * "VIEW" switches to showing and updating saved claims; any other value, or none, means
     * applying new claims.
     */
    private String type = "";
    /**
     * selectedUploadPosition is the field index inside multipleClaimAdapter that a pending picker
     * targets, with -1 meaning none. approvalFlag stays -1 until claim details load.
     * claimSelectedPos is the row awaiting a server-side delete.
     */
    private int selectedUploadPosition = -1, claim_id = -1, listSelectedPosition = -1, approvalFlag = -1, claimSelectedPos = -1;
    /**
     * isDraft, isRevision and isWantEdit come from the first loaded claim. isFromDelete tells the
     * shared cancel/delete/apply response whether to stay on screen or close.
     */
    private boolean isDraft = false, isWantEdit = true, isRevision = false, isFromDelete = false, fromPush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_apply_multiple_claim);

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(getString(R.string.act_apply_for_claim));

        // Each extra keeps its default when absent, so claim_id stays -1 and listSelectedPosition
        // stays -1 for a new claim.
        if (getIntent().hasExtra("CLAIM_ID")) {
            claim_id = getIntent().getIntExtra("CLAIM_ID" ,-1);
        }
        if (getIntent().hasExtra("POSITION")) {
            listSelectedPosition = getIntent().getIntExtra("POSITION", -1);
        }
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getStringExtra("TYPE");
        }

        // Read once here and used only by onBackPressed to choose where back navigation goes.
        fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);

        ll_add_expense_type = (LinearLayout) findViewById(R.id.ll_add_expense_type);
        ll_dynamic_content = (LinearLayout) findViewById(R.id.ll_dynamic_content);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        ll_revision = (LinearLayout) findViewById(R.id.ll_revision);
        rl_view_approved_logs = (RelativeLayout)findViewById(R.id.rl_view_approved_logs);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_cancel_claim = (TextView) findViewById(R.id.tv_cancel_claim);
        tv_revision_title = (TextView) findViewById(R.id.tv_revision_title);
        tv_revision_message = (TextView) findViewById(R.id.tv_revision_message);

        tv_submit.setText(LangUtils.getLangData("submit"));

        ll_add_expense_type.setOnClickListener(v -> addExpenseType());

        tv_submit.setOnClickListener(v -> validateFields());

        // Cancel asks for confirmation first; callCancelClaim sends the activity-level claim_id
        // from the intent, not the id of any single row.
        tv_cancel_claim.setOnClickListener(v ->
                NativeUtils.callNativeAlert(ApplySingleClaimActivity.this, null,
                        "", getString(R.string.act_my_mul_claims_cancel_alert_claims), true,
                        getString(R.string.ok), getString(R.string.cancel),
                        new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                callCancelClaim();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }));

        rl_view_approved_logs.setOnClickListener(v -> {

            // Approval logs are read from the first claim only; the button is shown by
            // setCategoryFields only when that first claim has logs.
            if (multipleClaimLists.get(0).getApprovalLogs().size() > 0) {
                ClaimsApprovedLogDialog claimsApprovedLogDialog = new ClaimsApprovedLogDialog(this, multipleClaimLists.get(0).getApprovalLogs());
                claimsApprovedLogDialog.show();
                claimsApprovedLogDialog.setCancelable(true);
            }

        });

        // View mode loads the saved claim first and fetches categories later only if it stays
        // editable; new mode fetches categories now and the response adds the first blank row.
        if (type.equals("VIEW")) {
            setHeaderCustomActionBar(getString(R.string.act_apr_claim_details));
            tv_label.setText(getString(R.string.act_my_mul_claims_applied_claims));

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("claim_id", claim_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The endpoint string is also the request code, so it must match the case label in
            // onSuccessResponse exactly.
            callPostData("api/applied_cliam_detail", jsonObject, true, false);
        } else {
            callCategorySubCategoryFields();
        }

    }

    /**
     * Sends an empty body; the reply is handled in the "api/claim_category_subcategory_details"
     * case, which behaves differently in view and new mode.
     */
    private void callCategorySubCategoryFields() {

        JSONObject jsonObject = new JSONObject();

        callPostData("api/claim_category_subcategory_details", jsonObject, true, false);
    }

    /**
     * Throws away and re-inflates every claim row from multipleClaimLists, so row views hold no
     * state of their own. Every change to the list or to a row's category or sub-category calls
     * this to keep views and captured indexes in step.
     */
    private void setCategoryFields() {

        ll_dynamic_content.removeAllViews();
        ll_dynamic_content.removeAllViewsInLayout();
        ll_dynamic_content.setVisibility(View.VISIBLE);

        for (int i = 0; i < multipleClaimLists.size(); i++) {
            // Each row gets a fresh inflated view, a fresh adapter and fresh listeners bound to
            // its index i.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_multiple_claim_policy, null);
            LinearLayout ll_sub_category = (LinearLayout) rowView.findViewById(R.id.ll_sub_category);
            TextView tv_select_category = (TextView) rowView.findViewById(R.id.tv_select_category);
            TextView tv_select_sub_category = (TextView) rowView.findViewById(R.id.tv_select_sub_category);
            ImageView iv_close  = (ImageView) rowView.findViewById(R.id.iv_close);
            TextView tv_claim_name  = (TextView) rowView.findViewById(R.id.tv_claim_name);
            RecyclerView rv_flexi_fields = (RecyclerView) rowView.findViewById(R.id.rv_flexi_fields);
            rv_flexi_fields.setLayoutManager(new LinearLayoutManager(this));

            // The adapter wraps this claim's default field list and is not kept by the activity;
            // picker callbacks hand it back together with a field position.
            MultipleClaimAdapter adapter = new MultipleClaimAdapter(this, multipleClaimLists.get(i).getDefaultFields());
            adapter.setHasStableIds(true);
            rv_flexi_fields.setAdapter(adapter);
            ViewCompat.setNestedScrollingEnabled(rv_flexi_fields, false);


            // Labels are 1-based: the row at index 0 reads "Claim 1", index 1 reads "Claim 2".
            tv_claim_name.setText("Claim "+ String.valueOf(i+1));

            // Once approval has begun (approvalFlag above 0) no row can be removed. Otherwise a
            // lone row hides its close icon, so with one row it is hidden, and with two rows both
            // show it.
            if (approvalFlag > 0) {
                iv_close.setVisibility(View.GONE);
            } else {
                if (i==0 && multipleClaimLists.size() <=1) {
                    iv_close.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }
            }

            if (!isWantEdit) {
                tv_select_category.setEnabled(false);
                tv_select_category.setClickable(false);
                tv_select_sub_category.setEnabled(false);
                tv_select_sub_category.setClickable(false);
                iv_close.setVisibility(View.GONE);
                ll_add_expense_type.setVisibility(View.GONE);
            } else {
                if (multipleClaimLists.get(i).isWantRestiction()) {
                    tv_select_category.setEnabled(false);
                    tv_select_category.setClickable(false);
                    tv_select_sub_category.setEnabled(false);
                    tv_select_sub_category.setClickable(false);
                }
            }

            // An empty category name marks a blank row, so its sub-category picker stays hidden
            // until a category is chosen.
            if (!multipleClaimLists.get(i).getCategoryName().equals("")) {

                tv_select_category.setText(multipleClaimLists.get(i).getCategoryName());
                ll_sub_category.setVisibility(View.VISIBLE);

                if (!multipleClaimLists.get(i).getSubCategoryName().equals("")) {

                    tv_select_sub_category.setText(multipleClaimLists.get(i).getSubCategoryName());

                    if (multipleClaimLists.get(i).getDefaultFields().size() > 0) {
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                ll_sub_category.setVisibility(View.GONE);
            }

            // Evaluated on every pass but always reads claim 0, so every pass reaches the same
            // visibility.
            if (multipleClaimLists.get(0).getApprovalLogs().size() > 0) {
                rl_view_approved_logs.setVisibility(View.VISIBLE);
            } else {
                rl_view_approved_logs.setVisibility(View.GONE);
            }

            // Copied into a final local so the lambdas below can use it; it stays correct only
            // because each removal rebuilds all rows.
            final int finalPos = i;

            // Saved rows (positive claim id) are deleted on the server first, and the row leaves
            // the list only in the delete response via claimSelectedPos. Unsaved rows are removed
            // at once and the add button is shown again.
            iv_close.setOnClickListener(view -> {
                if (multipleClaimLists.get(finalPos).getClaimId() > 0) {
                    claimSelectedPos = finalPos;
                    callDeleteClaim(multipleClaimLists.get(finalPos).getClaimId());
                } else {
                    multipleClaimLists.remove(finalPos);
                    ll_add_expense_type.setVisibility(View.VISIBLE);
                    setCategoryFields();
                }
            });

            tv_select_category.setOnClickListener(v -> {

                List<ListDialogResponse> categoryList = new ArrayList<>();
                // The first row may pick any category; its list is passed through a JSON round
                // trip with NativeUtils before being shown.
                if (finalPos == 0) {
                    categoryList = (List<ListDialogResponse>)NativeUtils.jsonToListParser(NativeUtils.pojoToJsonParser(claimPolicyList), ListDialogResponse[].class);
                } else {
                    // Further claims may only use categories sharing the first claim's workflow
                    List<ListDialogResponse> secCategoryList = new ArrayList<>();
                    // Example: with the first row on workflow 7, a category whose workflow ids are
                    // [3, 7] is offered and one with [3] is not.
                    int workflowId = multipleClaimLists.get(0).getApprovalWorkflowId();
                    for (ListDialogResponse col : claimPolicyList) {
                        if (col.getCategoryWorkflowIds().contains(workflowId)) {
                            ListDialogResponse secData = NativeUtils.jsonToPojoParser(NativeUtils.pojoToJsonParser(col), ListDialogResponse.class);
                            secCategoryList.add(secData);
                        }
                    }

                    categoryList = secCategoryList;
                }

                final List<ListDialogResponse> finalCategoryList = categoryList;

                new ListDialog(ApplySingleClaimActivity.this, "Select Category", finalCategoryList,
                        new DialogCallBackClickListener() {

                            @Override
                            public void onSelect(final DialogInterface dialog, final int item) {
                                dialog.dismiss();

                                // Stores the chosen category's name, id and sub-category list on
                                // the claim so the sub-category picker can offer them.
                                multipleClaimLists.get(finalPos).setCategoryName(finalCategoryList.get(item).getName());
                                multipleClaimLists.get(finalPos).setCategoryId(finalCategoryList.get(item).getId());

                                multipleClaimLists.get(finalPos).setSubCategory(finalCategoryList.get(item).getSubCategory());

                                multipleClaimLists.get(finalPos).setApprovalWorkflowId(finalCategoryList.get(item).getApprovalWorkflowId());

                                tv_select_category.setText(finalCategoryList.get(item).getName());
                                ll_sub_category.setVisibility(View.VISIBLE);

                                // Clears everything tied to the old sub-category; the workflow id
                                // set a few lines above is reset to -1 here, so the workflow comes
                                // from the sub-category pick.
                                multipleClaimLists.get(finalPos).setSubCategoryName("");
                                multipleClaimLists.get(finalPos).setSubCategoryId(-1);
                                multipleClaimLists.get(finalPos).setApprovalWorkflowId(-1);
                                multipleClaimLists.get(finalPos).setReceiptRequiredLimit(0);
                                tv_select_sub_category.setText("");

                                // Emptying the field list drops answers given under the previous
                                // category.
                                multipleClaimLists.get(finalPos).setDefaultFields(new ArrayList<SurveyClaimFields>());
                                rv_flexi_fields.setVisibility(View.GONE);

                                // For the first row the add button stays hidden until a
                                // sub-category decides, through its multipleExpense flag, whether
                                // more claims are allowed.
                                if(finalPos == 0){
                                    ll_add_expense_type.setVisibility(View.GONE);
                                }

                                // Rebuilds all rows so this row's view shows the cleared state and
                                // the other rows re-read the first row's values.
                                setCategoryFields();

                            }
                        }).show();
            });

            tv_select_sub_category.setOnClickListener(v -> {

                List<ListDialogResponse> subCategoryList = new ArrayList<>();

                // The first row sees every sub-category of its category; later rows see only those
                // whose workflow id equals the first row's.
                if (finalPos == 0) {
                    subCategoryList = multipleClaimLists.get(finalPos).getSubCategory();
                } else {
                    List<ListDialogResponse> subcategoryList = new ArrayList<ListDialogResponse>();
                    // Example: first row on workflow 7, so a sub-category with workflow 7 is
                    // listed and one with 9 is skipped.
                    int workflowId = multipleClaimLists.get(0).getApprovalWorkflowId();
                    for (ListDialogResponse col : multipleClaimLists.get(finalPos).getSubCategory()) {
                        if (workflowId == col.getApprovalWorkflowId()) {
                            subcategoryList.add(col);
                        }
                    }
                    subCategoryList = subcategoryList;
                }

                final List<ListDialogResponse> finalSubCategoryList = subCategoryList;

                new ListDialog(ApplySingleClaimActivity.this, "Select Sub Category", finalSubCategoryList,
                        new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(final DialogInterface dialog, final int item) {
                                dialog.dismiss();

                                multipleClaimLists.get(finalPos).setSubCategoryName(finalSubCategoryList.get(item).getName());
                                multipleClaimLists.get(finalPos).setSubCategoryId(finalSubCategoryList.get(item).getId());

                                tv_select_sub_category.setText(finalSubCategoryList.get(item).getName());

                                // Without policy details only the name and id are stored; no
                                // fields load and the rows are not rebuilt.
                                if (finalSubCategoryList.get(item).getClaimPolicyDetails() != null) {
                                    // The chosen policy supplies the claim's fields, policy id,
                                    // receipt limit and workflow, which validateFields later
                                    // reads.
                                    multipleClaimLists.get(finalPos).setDefaultFields(
                                            finalSubCategoryList.get(item).getClaimPolicyDetails().getClaimPolicyDefaultFields());

                                    multipleClaimLists.get(finalPos).setClaimPolicyId(finalSubCategoryList.get(item).getClaimPolicyDetails().getClaimPolicyId());

                                    multipleClaimLists.get(finalPos).setReceiptRequiredLimit(finalSubCategoryList.get(item).getClaimPolicyDetails().getReceiptRequiredLimit());

                                    multipleClaimLists.get(finalPos).setApprovalWorkflowId(finalSubCategoryList.get(item).getApprovalWorkflowId());

                                    // A multipleExpense of 1 allows more claims to be added; any
                                    // other value hides the add button.
                                    ll_add_expense_type.setVisibility(finalSubCategoryList.get(item).getClaimPolicyDetails().getMultipleExpense() == 1 ?
                                            View.VISIBLE : View.GONE);

                                    rv_flexi_fields.setVisibility(View.VISIBLE);

                                    setCategoryFields();
                                }

                            }
                        }).show();

            });
            ll_dynamic_content.addView(rowView);
        }

        ll_dynamic_content.requestLayout();
        ll_dynamic_content.invalidate();

    }

    @Override
    public void onSuccessResponse(String requestCode, String response) {
        // Dispatches on the request code, which is the endpoint string used when the request was
        // sent.
        switch (requestCode) {
            case "api/claim_category_subcategory_details":

                MultipleClaimFieldsResult data = new Gson().fromJson(NativeUtils.getJsonReader(response),
                        MultipleClaimFieldsResult.class);

                if (data != null) {
                    if (data.getStatus()) {
                        // Replaces, not appends, so a repeated fetch does not duplicate
                        // categories.
                        claimPolicyList.clear();
                        claimPolicyList.addAll(data.getClaimPolicyDetails());

                        // New mode starts over with a single blank claim; the action bar appears
                        // only if at least one category exists.
                        if (!type.equals("VIEW")) {
                            multipleClaimLists.clear();
                            if (claimPolicyList.size() > 0) {
                                addExpenseType();
                                ll_action.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // View mode keeps the loaded claims and only decides the add button.
                            // Example: claim 0 in category 4, sub-category 9 whose policy has
                            // multipleExpense 1, so the add button shows.
                            if (multipleClaimLists.size() > 0) {

                                List<ListDialogResponse> subCategoryList = new ArrayList<>();
                                int categoryId = multipleClaimLists.get(0).getCategoryId();
                                int subCategoryId = multipleClaimLists.get(0).getSubCategoryId();

                                for (ListDialogResponse col : claimPolicyList) {
                                    // Stops at the first matching category; a claim whose category
                                    // is absent leaves the list empty and the add button
                                    // untouched.
                                    if (categoryId == col.getId()) {
                                        subCategoryList.addAll(col.getSubCategory());
                                        break;
                                    }
                                }

                                for (ListDialogResponse col : subCategoryList) {
                                    if (col.getId() == subCategoryId && col.getClaimPolicyDetails() != null) {
                                        ll_add_expense_type.setVisibility(col.getClaimPolicyDetails().getMultipleExpense() == 1 ?
                                                View.VISIBLE : View.GONE);
                                        break;
                                    }
                                }

                            }
                        }

                    } else {
                        // A false status or an unparsable body both go to
                        // NativeUtils.successNoAlert.
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;

            // Apply, update, cancel and delete share this handling; isFromDelete, set by the
            // caller just before sending, picks between staying and finishing.
            case "api/apply_claim":
            case "api/update_claim":
            case "api/cancel_delete_claim":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // The same Intent object is handed to setResult, so the POSITION
                                // extra put into it afterwards still goes back to the caller.
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                // A row delete keeps the screen open and removes the row at
                                // claimSelectedPos, then rebuilds so the remaining rows get new
                                // indexes.
                                if (isFromDelete) {
                                    dialog.dismiss();
                                    if (claimSelectedPos >= 0) {
                                        multipleClaimLists.remove(claimSelectedPos);
                                        setCategoryFields();
                                        ll_add_expense_type.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Apply, update and cancel close the screen, passing back the
                                    // list position received at launch when there was one.
                                    if (listSelectedPosition >= 0) {
                                        intent.putExtra("POSITION", listSelectedPosition);
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });

                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;

            // Stores the server's attachment reference into the field that opened the picker,
            // found through multipleClaimAdapter and selectedUploadPosition.
            case "api/claim_attachments":

                SuccessResult fileAttached = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);

                if (fileAttached != null) {
                    if (fileAttached.getStatus()) {
                        if (selectedUploadPosition >= 0) {

                            if (multipleClaimAdapter.fieldList.size() > 0) {
                                // Single-file types replace the answer with the returned
                                // reference; every other type collects references in a list.
                                if (multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image")
                                        || multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image_with_gallery")
                                        || multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image_with_camera")
                                        || multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("signature")) {
                                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(fileAttached.getAttachments());
                                } else {

                                    // An empty answer starts a new list; otherwise the existing
                                    // answer is taken as a list. Example: ["a.jpg"] plus returned
                                    // "b.jpg" becomes ["a.jpg", "b.jpg"].
                                    List<String> imageList = new ArrayList<>();
                                    if (!multipleClaimAdapter.fieldList.get(selectedUploadPosition).getAnswer().toString().equals("")) {
                                        imageList = (List<String>) multipleClaimAdapter.fieldList.get(selectedUploadPosition).getAnswer();
                                    }

                                    imageList.add(fileAttached.getAttachments());
                                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(imageList);

                                }

                                if (multipleClaimAdapter != null) {
                                    // Only the changed field is redrawn, not the whole row.
                                    multipleClaimAdapter.notifyItemChanged(selectedUploadPosition);
                                }
                            }

                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;

            // Loads saved claims for view mode and turns their server fields into the
            // SurveyClaimFields objects the row adapters use.
            case "api/applied_cliam_detail":

                MultipleClaimList claimFieldsResult = new Gson().fromJson(NativeUtils.getJsonReader(response), MultipleClaimList.class);

                if (claimFieldsResult != null) {
                    if (claimFieldsResult.getStatus()) {
                        // The server's claims replace any rows on screen; their order sets the row
                        // order and the "Claim n" labels.
                        multipleClaimLists.clear();
                        multipleClaimLists.addAll(claimFieldsResult.getResponse());

                        // Flags are taken from the first claim only
                        if (claimFieldsResult.getResponse().size() > 0) {
                            MultipleClaimList.Response col = claimFieldsResult.getResponse().get(0);
                            isDraft = col.getDraftFlag() == 1;
                            isRevision = col.getRevisionFlag() == 1;
                            approvalFlag = col.getApprovalFlag();

                        }

                        // Edit state: approval 0 with draft is editable; approval 0 with revision
                        // is editable and shows the revision banner; any other approval 0 or any
                        // positive approval is read-only. An empty response leaves approvalFlag at
                        // -1, matching no branch, so isWantEdit keeps its value.
                        if (approvalFlag == 0 && isDraft) {
                            ll_action.setVisibility(View.VISIBLE);
                            isWantEdit = true;
                        } else if (approvalFlag == 0 && isRevision){
                            ll_action.setVisibility(View.VISIBLE);
                            ll_revision.setVisibility(View.VISIBLE);
                            tv_revision_message.setText(claimFieldsResult.getRevisionText());
                            tv_revision_title.setText(claimFieldsResult.getRevisionTitle());
                            isWantEdit = true;
                        } else if(approvalFlag == 0){
                            isWantEdit = false;
                            ll_action.setVisibility(View.GONE);
                        } else if (approvalFlag > 0) {
                            isWantEdit = false;
                            ll_action.setVisibility(View.GONE);
                        }

                        // Responses and rows share indexes because multipleClaimLists was just
                        // filled from this same response.
                        for (int fieldPos = 0; fieldPos < claimFieldsResult.getResponse().size(); fieldPos++) {

                            List<SurveyClaimFields> multiple_answer = new ArrayList<>();

                            for (MultipleClaimList.Response.FieldsList getData : claimFieldsResult.getResponse().get(fieldPos).getFieldsList()) {

                                SurveyClaimFields values = new SurveyClaimFields();

                                values.setQuestionId(getData.getFieldId());
                                values.setTitle(getData.getName());
                                values.setType(getData.getType());
                                values.setAnswer(getData.getValue());
                                values.setMin(getData.getMin());
                                values.setMax(getData.getMax());
                                values.setFromDetails(getData.getFromDate());
                                values.setToDetails(getData.getToDate());
                                values.setFieldName(getData.getFieldName());
                                values.setBasicField(getData.getBasicField());

                                values.setMandatory(getData.getFieldMandatory());

                                // 1-true, 0-false
                                values.setReadOnlyFlag(isWantEdit ? 0 : 1);
                                // Every loaded field gets a pdf flag of 1.
                                values.setPdfFlag(1);
                                // Only per_km_cost fields carry rate and distance, and only tax
                                // fields carry their option values.
                                if (getData.getType().equals("per_km_cost")) {
                                    values.setPerKmCost(getData.getPerKmCost());
                                    values.setTotalKmTravelled(getData.getTotalKmTravelled());
                                }

                                if (getData.getType().equals("tax")) {
                                    values.setValues(getData.getValues());
                                }

                                // Any non-empty per-day cost must be numeric, since
                                // Double.parseDouble throws on other text.
                                if (!getData.getPerDayCost().equals("")) {
                                    values.setPerKmDayBillCost(Double.parseDouble(getData.getPerDayCost()));
                                }

                                // In read-only mode attachment fields with no value are left out,
                                // so a claim without receipts shows no empty attachment row.
                                if (!isWantEdit && getData.getType().equals("attachment")) {
                                    if (getData.getValue().toString().equals("")) {
                                        continue;
                                    }
                                }

                                multiple_answer.add(values);
                            }

                            // Marks every loaded claim so setCategoryFields locks its category and
                            // sub-category pickers.
                            multipleClaimLists.get(fieldPos).setWantRestiction(true);
                            multipleClaimLists.get(fieldPos).setDefaultFields(multiple_answer);
                        }

                        setCategoryFields();

                        // Cancel stays available for drafts and revisions, and for pending claims
                        // unless the server sets hideClaimCancel to 1; once approval starts it is
                        // hidden.
                        if (approvalFlag == 0 && isDraft) {
                            ll_action.setVisibility(View.VISIBLE);
                            tv_cancel_claim.setVisibility(View.VISIBLE);
                        } else if (approvalFlag == 0 && isRevision) {
                            ll_action.setVisibility(View.VISIBLE);
                            tv_cancel_claim.setVisibility(View.VISIBLE);
                        } else if (approvalFlag == 0) {
                            ll_action.setVisibility(View.GONE);
                            tv_cancel_claim.setVisibility(View.VISIBLE);
                            if (claimFieldsResult.getHideClaimCancel() == 1) {
                                tv_cancel_claim.setVisibility(View.GONE);
                            }
                        } else if (approvalFlag > 0) {
                            ll_action.setVisibility(View.GONE);
                            tv_cancel_claim.setVisibility(View.GONE);
                        }

                        // Categories are needed only for editing; their response in view mode only
                        // decides the add button and keeps these rows.
                        if (isWantEdit) {
                            callCategorySubCategoryFields();
                        }

                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public void onFailureResponse(String arg0, String response) {

    }

    /**
     * Appends an empty claim and rebuilds; the inner Response class needs an enclosing
     * MultipleClaimList instance to be created.
     */
    private void addExpenseType() {

        MultipleClaimList.Response data = new MultipleClaimList().new Response();
        multipleClaimLists.add(data);
        setCategoryFields();
    }

    /**
     * Uploads the file as the "attachment" part tagged image_type "claim"; the reply lands in the
     * "api/claim_attachments" case, which writes it into the field recorded by the last picker
     * call.
     */
    private void uploadFile(String doc_path) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("image_type", "claim");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callPostUpload("api/claim_attachments", "attachment", doc_path, jsonObject, true);

    }

    /**
     * Records the target field, then asks for permission 113; the picker itself starts from
     * onRequestPermissionsResult.
     */
    public void callIntentPicker(int position, MultipleClaimAdapter adapter) {

        multipleClaimAdapter = adapter;
        selectedUploadPosition = position;

        checkPermission(113, uploadPermission);

    }

    /**
     * Replaces the field's answer with the list passed in, such as the remaining attachments after
     * one is removed, and redraws that field.
     */
    public void removeAttachmentView(int position, List<String> list, MultipleClaimAdapter adapter) {
        multipleClaimAdapter = adapter;
        selectedUploadPosition = position;
        multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(list);
        if (multipleClaimAdapter != null) {
            multipleClaimAdapter.notifyItemChanged(selectedUploadPosition);
        }
    }

    /**
     * Records the target field; the chosen location returns through the INTENT_GPS case.
     */
    public void callGpsPicker(int position, MultipleClaimAdapter adapter) {

        multipleClaimAdapter = adapter;
        selectedUploadPosition = position;

        Intent mapIntent = new Intent(this, MapActivity.class);
        startActivityForResult(mapIntent, INTENT_GPS);

    }

    /**
     * Opens the map on a saved location only when the answer is a non-empty list in the form
     * written by INTENT_GPS: entry 0 "lat,lng" and entry 1 the address. Example: "12.9,77.6" sends
     * LATITUDE "12.9" and LONGITUDE "77.6".
     */
    public void callGpsView(int position, MultipleClaimAdapter adapter) {

        multipleClaimAdapter = adapter;

        List<String> getData = new ArrayList<>();

        if (adapter.fieldList.get(position).getAnswer() instanceof List) {
            getData = (List<String>) adapter.fieldList.get(position).getAnswer();
        }

        selectedUploadPosition = position;

        if (getData.size() > 0) {
            Intent mapIntent = new Intent(this, MapActivity.class);
            mapIntent.putExtra("LATITUDE", getData.get(0).split(",")[0]);
            mapIntent.putExtra("LONGITUDE", getData.get(0).split(",")[1]);
            mapIntent.putExtra("ADDRESS", getData.get(1));
            startActivityForResult(mapIntent, INTENT_GPS);
        }

    }

    /**
     * Records the target field and starts the scanner with autofocus on and flash off; the value
     * returns through INTENT_BARCODE_CAPTURE.
     */
    public void callBarcode(int position, MultipleClaimAdapter adapter) {
        multipleClaimAdapter = adapter;
        selectedUploadPosition = position;

        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        startActivityForResult(intent, INTENT_BARCODE_CAPTURE);
    }

    /**
     * Records the target field; the signature file path returns through INTENT_SIGNATURE and is
     * then uploaded like any attachment.
     */
    public void callSignature(int position, MultipleClaimAdapter adapter) {
        multipleClaimAdapter = adapter;
        selectedUploadPosition = position;

        Intent intent = new Intent(ApplySingleClaimActivity.this, SignatureActivity.class);
        intent.putExtra("MODULE_NAME", "claim");
        startActivityForResult(intent, INTENT_SIGNATURE);

    }

    /**
     * Routes picker, crop, map, barcode and signature results; each writes into the field recorded
     * by the last picker call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A picked file is handled by scheme and MIME type: images go to the cropper, PDFs up
            // to 2048 KB are uploaded, and anything else shows an alert. Example: a 1500 KB PDF
            // uploads, a 3000 KB PDF shows the size alert.
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);

                    // A null URI ends here without any message.
                    if (imageUri != null) {
                        if ("file".equalsIgnoreCase(imageUri.getScheme())) {

                            String mime = ImageUtils.getMimeType(this, imageUri);

                            if (mime != null && mime.contains("image")) {
                                CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).
                                        setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(this);
                            } else if (mime != null && mime.contains("pdf")) {
                                File file = ImageUtils.convertUriToFile(this, imageUri);
                                if (file.exists()) {
                                    if (ImageUtils.getFileLengthInKb(file) <= 2048L) {
                                        uploadFile(file.getAbsolutePath());
                                    } else {
                                        commonHepAlert(getString(R.string.file_size_alert));

                                    }
                                }

                            } else {
                                commonHepAlert(getString(R.string.file_not_support));
                            }

                        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {

                            String mime = ImageUtils.getMimeType(this, imageUri);

                            // Under a content URI, a null MIME type does nothing at all, with no
                            // alert.
                            if (mime != null) {
                                if (mime.contains("image")) {
                                    CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).
                                            setInitialCropWindowPaddingRatio(0).setMultiTouchEnabled(true).start(this);
                                } else if (mime.contains("pdf")) {

                                    // Content URIs are copied to a local file first, because the
                                    // upload takes a file path.
                                    Uri tempUri = ImageUtils.convertContentUriToFile(this, imageUri, ImageUtils.getContentOutputUri(this, imageUri));
                                    File file = new File(URI.create(tempUri.toString()));

                                    if (file.exists()) {
                                        if (ImageUtils.getFileLengthInKb(file) <= 2048L) {
                                            uploadFile(file.getAbsolutePath());
                                        } else {
                                            commonHepAlert(getString(R.string.file_size_alert));
                                        }
                                    }

                                } else {
                                    commonHepAlert(getString(R.string.file_not_support));

                                }

                            }
                        }
                    }
                }
                break;

            // Both success and the cropper's error code read the crop result; success uploads the
            // cropped file and error shows the cropper's message.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);

                    if (resultCode == RESULT_OK) {

                        NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());

                        // java.io.File(URI) accepts only "file" URIs, so this relies on the
                        // cropper returning a file URI.
                        File file = new File(URI.create(result.getUri().toString()));
                        if (file.exists()) {
                            uploadFile(file.getAbsolutePath());
                        }

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        commonHepAlert("Cropping failed: " + result.getError());
                    }
                }
                break;

            case INTENT_GPS:
                if (resultCode == RESULT_OK) {
                    List<String> getData = new ArrayList<>();
                    // Saved as a two-entry list, "latitude,longitude" then the address, the shape
                    // callGpsView reads back.
                    getData.add(data.getStringExtra("LATITUDE") + "," + data.getStringExtra("LONGITUDE"));
                    getData.add(data.getStringExtra("ADDRESS"));

                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(getData);
                    if (multipleClaimAdapter != null) {
                        // Redraws the whole row adapter rather than only the changed field.
                        multipleClaimAdapter.notifyDataSetChanged();
                    }

                }
                break;

            case INTENT_BARCODE_CAPTURE:
                // This branch runs on result code 0 and reads the "Barcode" parcelable; its raw
                // value becomes the field's answer.
                if (resultCode == 0) {

                    if(data != null) {
                        Barcode barcode = (Barcode) data.getParcelableExtra("Barcode");
                        if (barcode != null) {
                            multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(barcode.rawValue);

                            if (multipleClaimAdapter != null) {
                                multipleClaimAdapter.notifyDataSetChanged();
                            }
                        } else {
                            NativeUtils.successNoAlert(this);
                        }
                    }
                }
                break;

            case INTENT_SIGNATURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The signature screen returns a file path under "URL"; the upload reply
                        // stores it as a single value because the field type is signature.
                        String MyUrl = data.getStringExtra("URL");

                        if (MyUrl != null) {
                            NativeUtils.ErrorLog("Cropping", "" + MyUrl);

                            File file = new File(MyUrl);
                            if (file.exists()) {
                                uploadFile(file.getAbsolutePath());
                            }

                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks rows in order and stops at the first row missing a category or sub-category, or whose
     * fields fail. Rows with an empty field list add nothing to the payload. Only when all pass is
     * a request sent.
     */
    private void validateFields() {
        JSONArray multipleClaimJson = new JSONArray();
        boolean isValidSingleData = true;
        for (int i = 0; i < multipleClaimLists.size(); i++) {
            if (multipleClaimLists.get(i).getCategoryId() <= 0) {

                commonHepAlert(getString(R.string.act_apply_claim_sel_cat));
                isValidSingleData = false;
                break;

            } else if (multipleClaimLists.get(i).getSubCategoryId() <= 0) {

                commonHepAlert(getString(R.string.act_app_claim_sel_sub_cat));
                isValidSingleData = false;
                break;

            } else {

                if (multipleClaimLists.get(i).getDefaultFields().size() > 0) {
                    // Passes the shared array in; each valid row appends its own claim object to
                    // it.
                    isValidSingleData = validateSubCategoryFields(multipleClaimJson, multipleClaimLists.get(i).getDefaultFields(),
                            multipleClaimLists.get(i).getCategoryId(),
                            multipleClaimLists.get(i).getSubCategoryId(),
                            multipleClaimLists.get(i).getClaimPolicyId(),
                            multipleClaimLists.get(i).getClaimId(),
                            multipleClaimLists.get(i).getReceiptRequiredLimit());

                    if (!isValidSingleData) {
                        break;
                    }
                }
            }
        }

        if (isValidSingleData) {

            JSONObject jsonObject = new JSONObject();

            try {
                // New claims are sent with draft_flag 0; loaded claims send back the draft state
                // read from the server.
                jsonObject.put("draft_flag", isDraft ? 1 : 0);
                jsonObject.put("result", multipleClaimJson);
                if (type.equals("VIEW")) {
                    jsonObject.put("update_flag", 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NativeUtils.ErrorLog("jsonObject", jsonObject.toString());
            // Cleared so the shared response handler finishes the screen instead of removing a
            // row.
            isFromDelete = false;
            if (type.equals("VIEW")) {
                callPostData("api/update_claim", jsonObject, true, false);
            } else {

                callPostData("api/apply_claim", jsonObject, true, false);
            }

        }
    }

    /**
     * Walks the fields in list order and stops at the first failure with an alert. Valid fields
     * become JSON entries, and tax fields are gathered into one combined entry. The row's claim
     * object is appended to multipleClaimJson only when every field passes; the return value
     * reports that.
     */
    private boolean validateSubCategoryFields(final JSONArray multipleClaimJson, final List<SurveyClaimFields> fieldList, final int categoryId,
                                              final int subCategoryId, final int claimPolicyId, final int claimIdFromEachArray,
                                              final int receiptRequiredLimit) {

        boolean isValid = true;

        double totalClaimAmount = 0.0;

        JSONArray fieldValues = new JSONArray();
        JSONArray TAX_FIELDS = new JSONArray();
        boolean isTaxAvailable = false;

        for (int k = 0; k < fieldList.size(); k++) {

            // Answers are compared as trimmed strings, so an empty list reads as "[]" and is
            // treated as empty.
            String data = fieldList.get(k).getAnswer().toString().trim();
            String title = fieldList.get(k).getTitle();
            String type = fieldList.get(k).getType();
            String min = fieldList.get(k).getMin();
            String max = fieldList.get(k).getMax();

            // Receipts become mandatory once the claim amount exceeds the receipt limit
            if ((type.equals("attachment")
                    || type.equals("multiple_image")
                    || type.equals("multiple_image_with_camera")
                    || type.equals("multiple_image_with_gallery"))
                    && fieldList.get(k).getBasicField() == 1) {
                if (totalClaimAmount > receiptRequiredLimit) {
                    fieldList.get(k).setMandatory(1);
                } else {
                    fieldList.get(k).setMandatory(0);
                }
            }

            // A field is checked and serialized when it has an answer, is optional, or is
            // fromtodatetime; a mandatory field with no answer goes to the alert branch at the
            // end.
            if ((!data.equals("") && !data.equals("[]")) || fieldList.get(k).getMandatory() != 1 || type.equals("fromtodatetime")) {

//            QUESTION TYPE RATING...
                if (type.equals("rating") && data.equals("0")) {
                    commonHepAlert(String.format(getString(R.string.please_select_alert), title));
                    isValid = false;
                }
                //ALPHA-NUMERIC//SHORT TEXT/PARAGRAPH CHARACTER LIMIT
                else if ((type.equals("alpha_number")
                        || type.equals("email")
                        || type.equals("number")
                        || type.equals("text_area")
                        || type.equals("text")
                        || type.equals("text_char")
                        || type.equals("decimal_number"))
                        && (!min.equals("") && data.length() < Integer.parseInt(min))) {
                    commonHepAlert(String.format(getString(R.string.minimum_char_alert), title, min));
                    isValid = false;
                    break;
                } else if (type.equals("email") && !data.equals("") && !DeviceUtils.isValidEmail(data)) {
                    commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
                    isValid = false;
                    break;
                } else if (type.equals("amount")) {

                    // An empty min becomes "0", so the first check rejects any amount at or below
                    // zero. Example with max "1000": "0" and "1500" are rejected, "250" passes. A
                    // non-numeric amount makes Double.parseDouble throw.
                    if (min.equals("")) {
                        min = "0";
                    }

                    if (!min.equals("") && !data.equals("") && Double.parseDouble(data) <= 0) {
                        commonHepAlert(String.format(getString(R.string.greater_than_alert), title));
                        isValid = false;
                        break;
                    } else if (!min.equals("") && !data.equals("") && Double.parseDouble(data) < Double.parseDouble(min)) {
                        commonHepAlert(String.format(getString(R.string.greater_than_equal_alert), title, min));
                        isValid = false;
                        break;
                    } else if (!max.equals("") && !data.equals("") && Double.parseDouble(data) > Double.parseDouble(max)) {
                        commonHepAlert(String.format(getString(R.string.less_than_equal_to), title, max));
                        isValid = false;
                        break;
                    }

                } else if (type.equals("fromtodatetime")) {
                    // When optional and untouched, the range is skipped. Once any start part is
                    // filled, both 'From' parts and both 'To' parts are required. When mandatory,
                    // all four are required.
                    if (fieldList.get(k).getMandatory() == 0) {
                        if (!fieldList.get(k).getFromDetails().equals("")
                                || !fieldList.get(k).getFromEndDetails().equals("")) {
                            if (fieldList.get(k).getFromDetails().equals("") || fieldList.get(k).getToDetails().equals("")) {
                                commonHepAlert(String.format("Select 'From' in %s", title));
                                isValid = false;
                                break;
                            } else if (fieldList.get(k).getFromEndDetails().equals("") || fieldList.get(k).getToEndDetails().equals("")) {
                                commonHepAlert(String.format("Select 'To' in %s", title));
                                isValid = false;
                                break;
                            }

                        }

                    } else if (fieldList.get(k).getMandatory() == 1) {

                        if (fieldList.get(k).getFromDetails().equals("") || fieldList.get(k).getToDetails().equals("")) {
                            commonHepAlert(String.format("Select 'From' in %s", title));
                            isValid = false;
                            break;
                        } else if (fieldList.get(k).getFromEndDetails().equals("") || fieldList.get(k).getToEndDetails().equals("")) {
                            commonHepAlert(String.format("Select 'To' in %s", title));
                            isValid = false;
                            break;
                        }
                    }
                } else if (type.equals("per_km_cost")
                        && data.equals("0") && fieldList.get(k).getMandatory() == 1) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), "Total kms travelled"));
                    isValid = false;
                    break;
                }

                else if (data.equals("") || data.equals("[]")) {
                    if (fieldList.get(k).getMandatory() == 1 && type.equals("attachment")) {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                        isValid = false;
                        break;
                    }
                }

                // The last claim_amount field seen sets the total the receipt rule compares with
                // the limit.
                if (fieldList.get(k).getType().equals("claim_amount") && !data.equals("")) {
                    totalClaimAmount = Double.parseDouble(data);
                }

                // These types need a non-zero unit rate or bill cost. Example: per_day_cost with a
                // rate of 0 stops here with the per-day alert.
                if (fieldList.get(k).getType().equals("per_day_cost")
                        || fieldList.get(k).getType().equals("per_km_cost")
                        || fieldList.get(k).getType().equals("bill_amount")) {

                    if (fieldList.get(k).getPerKmDayBillCost() == 0) {
                        if (fieldList.get(k).getType().equals("per_day_cost")) {
                            commonHepAlert("per day cost should be greater than zero");
                        } else if (fieldList.get(k).getType().equals("per_km_cost")) {
                            commonHepAlert("per km cost should be greater than zero");
                        } else if (fieldList.get(k).getType().equals("bill_amount")) {
                            commonHepAlert("bill amount should be greater than zero");
                        }
                        isValid = false;
                        break;

                    }

                }

                JSONObject fieldval = new JSONObject();

                try {

                    // Tax fields get no id, name or type here; they are gathered into TAX_FIELDS
                    // and their own fieldval stays empty.
                    if (!fieldList.get(k).getType().equals("tax")) {
                        fieldval.put("field_id", fieldList.get(k).getQuestionId());
                        fieldval.put("field_name", fieldList.get(k).getFieldName());
                        fieldval.put("field_type", fieldList.get(k).getType());
                    }

                    // For per_day_cost the answer holds the total days and field_value carries the
                    // per-day rate.
                    if (fieldList.get(k).getType().equals("per_day_cost")) {
                        fieldval.put("from_date", fieldList.get(k).getFromDetails());
                        fieldval.put("to_date", fieldList.get(k).getToDetails());
                        fieldval.put("per_day_cost", fieldList.get(k).getPerKmDayBillCost());
                        fieldval.put("total_days", fieldList.get(k).getAnswer().toString());
                        fieldval.put("field_value", fieldList.get(k).getPerKmDayBillCost());
                    } else if (fieldList.get(k).getType().equals("per_km_cost")) {
                        // A distance of "" or "0.0" stops validation before the field is added.
                        if (fieldList.get(k).getAnswer().toString().equals("")
                                || fieldList.get(k).getAnswer().toString().equals("0.0")) {
                            isValid = false;
                            commonHepAlert("'total km travelled' in 'per km cost' should be greater than zero");
                            break;
                        }
                        fieldval.put("per_km_cost", fieldList.get(k).getPerKmDayBillCost());
                        fieldval.put("total_km_travelled", fieldList.get(k).getTotalKmTravelled());
                        fieldval.put("field_value", fieldList.get(k).getPerKmDayBillCost());
                    } else if (fieldList.get(k).getType().equals("bill_amount")) {
                        fieldval.put("field_value", fieldList.get(k).getAnswer().toString());
                    } else if (fieldList.get(k).getType().equals("tax")) {
                        isTaxAvailable = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tax_name", fieldList.get(k).getQuestionId());
                            jsonObject.put("percentage", fieldList.get(k).getAnswer().toString());
                            TAX_FIELDS.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Plain answers go as they are; list answers become a JSON array without
                        // "EMPTY" entries. Example: ["a.jpg", "EMPTY"] is sent as ["a.jpg"].
                        if (!(fieldList.get(k).getAnswer() instanceof List)) {
                            fieldval.put("field_value", fieldList.get(k).getAnswer());
                        } else {

                            List<String> getList = new ArrayList<>();
                            getList = (List<String>) fieldList.get(k).getAnswer();

                            JSONArray newJsonArray = new JSONArray();
                            for (int index = 0; index < getList.size(); index++) {
                                if (!getList.get(index).equals("EMPTY")) {
                                    newJsonArray.put(getList.get(index));
                                }
                            }

                            fieldval.put("field_value", newJsonArray);
                        }
                    }

                    // An object that is still empty, as for tax fields, is not added to the field
                    // list.
                    if (!fieldval.toString().equals("{}")) {
                        fieldValues.put(fieldval);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                // Reached only by a mandatory field with no answer; the message depends on the
                // type family, and the claim always fails and the loop stops here.
                if (type.equals("barcode")
                        || type.equals("rating")
                        || type.equals("gps")
                        || type.equals("gps_without_address")
                        || type.equals("date")
                        || type.equals("time")
                        || type.equals("datetime")
                        || type.equals("date_time")
                        || type.equals("fromtodate")
                        || type.equals("fromtotime")
                        || type.equals("radio")
                        || type.equals("checkbox")
                        || type.equals("drop_down_single")
                        || type.equals("dropdown")
                        || type.equals("tax")) {
                    commonHepAlert(String.format(getString(R.string.please_select_alert), title));
                } else if (type.equals("alpha_number")
                        || type.equals("email")
                        || type.equals("number")
                        || type.equals("text_area")
                        || type.equals("text")
                        || type.equals("text_char")
                        || type.equals("decimal_number")
                        || type.equals("amount")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                } else if (type.equals("image")
                        || type.equals("attachment")
                        || type.equals("multiple_image")
                        || type.equals("multiple_image_with_camera")
                        || type.equals("multiple_image_with_gallery")
                        || type.equals("image_with_gallery")
                        || type.equals("image_with_camera")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                } else if (type.equals("signature")) {
                    commonHepAlert(getString(R.string.please_add_signature));
                } else if (type.equals("bill_amount")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                } else if (type.equals("per_km_cost")) {
                    commonHepAlert(String.format(getString(R.string.is_mandatory), "Total kms travelled"));
                } else if (type.equals("per_day_cost")) {
                    if (fieldList.get(k).getFromDetails().equals("")) {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), "Select From date"));
                    } else if (fieldList.get(k).getToDetails().equals("")) {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), "Select To date"));
                    } else {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                    }
                }

                isValid = false;
                break;
            }
        }

        // All tax pairs travel as one entry with field_id 0 and name "tax". It is built even after
        // a failure, but is then discarded because the claim object is added only when valid.
        if (isTaxAvailable) {
            try {
                JSONObject fieldval = new JSONObject();
                fieldval.put("field_id", 0);
                fieldval.put("field_name", "tax");
                fieldval.put("field_type", "tax");
                fieldval.put("field_value", TAX_FIELDS);
                fieldValues.put(fieldval);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isValid) {
            JSONObject singleJson = new JSONObject();
            try {
                singleJson.put("category_id", categoryId);
                singleJson.put("sub_category_id", subCategoryId);
                singleJson.put("claim_policy_id", claimPolicyId);
                singleJson.put("fields", fieldValues);
                // Only rows with a positive claim id carry claim_id; new rows omit it.
                if (claimIdFromEachArray > 0) {
                    singleJson.put("claim_id", claimIdFromEachArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            multipleClaimJson.put(singleJson);
        }

        return isValid;
    }

    /**
     * Cancels the whole claim named by the launching intent; isFromDelete is false, so the success
     * reply closes the screen with RESULT_OK.
     */
    private void callCancelClaim() {
        isFromDelete = false;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("claim_id", claim_id);
            jsonObject.put("cancel_flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callPostData("api/cancel_delete_claim", jsonObject, true, false);
    }

    /**
     * Deletes a single saved row by its own id; isFromDelete is true, so the success reply removes
     * that row and keeps the screen open.
     */
    private void callDeleteClaim(int id) {
        isFromDelete = true;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("claim_id", id);
            jsonObject.put("delete_flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callPostData("api/cancel_delete_claim", jsonObject, true, false);
    }

    @Override
    public void onRequestPermissionsResult(boolean isGrant, int requestCode) {

        switch (requestCode) {
            // 113 is the code callIntentPicker requests. Session flags choose camera only, gallery
            // only or the general chooser, and the picked file comes back through
            // onActivityResult. A refusal does nothing.
            case 113:
                if (isGrant) {
                    if (LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY) {
                        CropImage.startDirectCamera(this);
                    } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY) {
                        CropImage.startPickOnlyImageFromGallery(this);
                    } else {
                        CropImage.startPickImageActivity(this);
                    }
                }
                break;

            default:
                break;

        }

    }

    /**
     * When opened from a notification, back goes to the dashboard and closes this screen;
     * otherwise it uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (fromPush) {
            Intent intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
