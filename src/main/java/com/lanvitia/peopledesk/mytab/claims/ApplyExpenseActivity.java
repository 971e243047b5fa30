/*
 * Lets an employee build, edit or view one expense made of several claims, each claim being a
 * category, a sub-category and a list of policy fields. initViews picks a mode from the TYPE
 * extra: "VIEW" fetches the saved claims, and any other value fetches the category tree and adds
 * one blank claim. Each server reply is handled in onSuccessResponse under the url it was posted
 * to, fills the shared multipleClaimLists and rebuilds the rows through setCategoryFields. Field
 * pickers in the per-row adapters call back here and store their adapter and row index, and the
 * picked value returns through onActivityResult and the attachment upload. Submitting runs
 * validateFields, which checks and serialises every claim before one apply or update request.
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

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.cropper.CropImage;
import com.lanvitia.peopledesk.cropper.CropImageView;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.tl_activitys.ClaimApprovalDetailsResponse;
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
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the network callbacks and the picker callbacks, so the
 * order in which requests are sent and answered decides what the rows show and which row a result
 * lands in.
 */
public class ApplyExpenseActivity extends LanvitiaBaseActivity {

    LinearLayout ll_dynamic_content, ll_add_expense_type, ll_action, ll_revision;
    TextView tv_header, tv_submit, tv_expense_id, tv_expense_date, tv_revision_title, tv_revision_message;

    RelativeLayout rl_view_approved_logs, rl_parent;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them next to the crop
     * library's codes, so a value equal to one of those would not compile as a duplicate case
     * label.
     */
    public final int INTENT_GPS = 101, INTENT_BARCODE_CAPTURE = 102, INTENT_SIGNATURE = 103;
    /**
     * Category tree from api/claim_category_subcategory_details; each entry carries its own
     * sub-categories, and the row pickers build their choices from it.
     */
    List<ListDialogResponse> claimPolicyList = new ArrayList<>();
    /**
     * One entry per claim row, in screen order. Index 0 is the reference row: its workflow id and
     * approval settings restrict what later rows may pick.
     */
    List<MultipleClaimList.Response> multipleClaimLists = new ArrayList<>();
    /**
     * Filled from the claim_details reply and shown in a dialog by the approval-log button.
     */
    List<ClaimApprovalDetailsResponse.ApprovalLog> approvalLogs = new ArrayList<>();
    MultipleClaimAdapter multipleClaimAdapter;
    /**
     * sdf_sql reads the yyyy-MM-dd dates exchanged with the server; sdf_date formats them as
     * dd/MM/yyyy for the header label.
     */
    SimpleDateFormat sdf_sql = new SimpleDateFormat("yyyy-MM-dd"), sdf_date = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * type is "VIEW" for a saved expense and anything else, including the empty default, for a new
     * one; expenseDate is the yyyy-MM-dd activity date taken from the intent and sent back with
     * every save.
     */
    private String type = "", expenseDate = "";
    /**
     * isWantEdit starts true so a new expense is editable, and the claim_details reply may turn it
     * off. isDraft and isRevision mirror the server's draft and revision flags.
     */
    private boolean isWantEdit = true, isDraft = false, isRevision = false;
    /**
     * -1 means unset in each: no pending picker row, no list position to return, approval state
     * not loaded, no row awaiting deletion and no expense id. selectedUploadPosition indexes the
     * adapter held in multipleClaimAdapter, not multipleClaimLists.
     */
    private int selectedUploadPosition = -1, listSelectedPosition = -1, approvalFlag = -1, claimSelectedPos = -1, expenseId = -1;
    /**
     * Set by callDeleteClaim and cleared by validateFields; it tells the shared success handler
     * whether to remove a row or close the screen.
     */
    private boolean isFromDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base class onCreate instead of a setContentView call here.
        super.onCreate(savedInstanceState, R.layout.activity_apply_multiple_expense);
    }

    @Override
    protected void initViews() {

        // The apply title is set first and replaced by the details title below when the screen
        // opens in VIEW mode.
        setHeaderCustomActionBar(getString(R.string.act_apply_for_claim));
        // Every extra is optional; a missing one keeps the field default, so a bare launch is a
        // new expense with id -1 and an empty date.
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getStringExtra("TYPE");
        }
        if (getIntent().hasExtra("POSITION")) {
            listSelectedPosition = getIntent().getIntExtra("POSITION", -1);
        }
        if (getIntent().hasExtra("EXPENSE_ID")) {
            expenseId = getIntent().getIntExtra("EXPENSE_ID", -1);
        }

        if (getIntent().hasExtra("EXPENSE_DATE")) {
            expenseDate = getIntent().getStringExtra("EXPENSE_DATE");
        }

        ll_add_expense_type = findViewById(R.id.ll_add_expense_type);
        ll_dynamic_content = findViewById(R.id.ll_dynamic_content);
        ll_action = findViewById(com.qcollect.R.id.ll_action);
        ll_revision = findViewById(R.id.ll_revision);
        rl_parent = findViewById(R.id.rl_parent);

        rl_view_approved_logs = findViewById(R.id.rl_view_approved_logs);

        tv_header = findViewById(com.qcollect.R.id.tv_header);
        tv_submit = findViewById(R.id.tv_save);
        tv_expense_id = findViewById(R.id.tv_expense_id);
        tv_expense_date = findViewById(R.id.tv_expense_date);

        tv_revision_title = findViewById(R.id.tv_revision_title);
        tv_revision_message = findViewById(R.id.tv_revision_message);
        // The id is shown with an EX- prefix, so expense 42 reads EX-42 and a launch without
        // EXPENSE_ID reads EX--1.
        tv_expense_id.setText("EX-" + expenseId);

        // VIEW loads the saved claims first, and the claim_details handler fetches the category
        // tree afterwards only if the expense is still editable. Any other mode goes straight to
        // the category tree.
        if (type.equals("VIEW")) {
            setHeaderCustomActionBar(getString(R.string.act_apr_claim_details));
            tv_header.setText(getString(R.string.act_my_mul_claims_applied_claims));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("expense_id", expenseId);
                jsonObject.put("activity_date", expenseDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both requests go through callPostData and are answered in onSuccessResponse under
            // the same url string.
            callPostData("api/expenses/claim_details", jsonObject, true, false);
        } else {
            callCategorySubCategoryFields();
        }

        // An empty or malformed EXPENSE_DATE makes parse throw ParseException, which is caught, so
        // the date label keeps whatever text it had.
        try {
            Date date = sdf_sql.parse(expenseDate);
            tv_expense_date.setText(sdf_date.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Save, add-claim and approval-log buttons. The log button does nothing until the
        // claim_details reply has put at least one entry in approvalLogs.
        tv_submit.setOnClickListener(view -> validateFields());
        ll_add_expense_type.setOnClickListener(view -> addExpenseType());
        rl_view_approved_logs.setOnClickListener(view -> {
            if (approvalLogs.size() > 0) {
                ClaimsApprovedLogDialog claimsApprovedLogDialog = new ClaimsApprovedLogDialog(ApplyExpenseActivity.this, approvalLogs);
                claimsApprovedLogDialog.show();
                claimsApprovedLogDialog.setCancelable(true);
            }
        });
    }

    /**
     * Requests the claim categories and sub categories for the expense
     */
    private void callCategorySubCategoryFields() {
        // The request carries only the expense id; the reply replaces claimPolicyList as a whole.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("expense_id", expenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/claim_category_subcategory_details", jsonObject, true, false);
    }

    /**
     * Builds one category row per claim dynamically
     */
    private void setCategoryFields() {
        // Each call throws away every row and inflates them again from multipleClaimLists, so that
        // list is the only source of truth and any change to a claim needs a call here to show.
        // Row listeners capture their loop index, which stays in step with the list only because
        // the rows are rebuilt after each removal.
        ll_dynamic_content.removeAllViews();
        ll_dynamic_content.removeAllViewsInLayout();
        ll_dynamic_content.setVisibility(View.VISIBLE);
        for (int i = 0; i < multipleClaimLists.size(); i++) {
            // Rows are inflated without a parent and attached one by one with addView at the end
            // of each pass.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_multiple_claim_policy, null);
            LinearLayout ll_sub_category = view.findViewById(R.id.ll_sub_category);
            TextView tv_select_category = view.findViewById(R.id.tv_select_category),
                    tv_select_sub_category = view.findViewById(R.id.tv_select_sub_category),
                    tv_claim_name = view.findViewById(R.id.tv_claim_name);
            ImageView iv_close = view.findViewById(com.qcollect.R.id.iv_close);
            final int finalPos = i;
            RecyclerView rv_flexi_fields = view.findViewById(R.id.rv_flexi_fields);
            rv_flexi_fields.setLayoutManager(new LinearLayoutManager(this));
            // Each row gets its own adapter over that claim's default fields; the activity keeps
            // no reference to it until a picker inside it calls back with itself.
            MultipleClaimAdapter adapter = new MultipleClaimAdapter(this, multipleClaimLists.get(finalPos).getDefaultFields());
            adapter.setHasStableIds(true);
            rv_flexi_fields.setAdapter(adapter);
            ViewCompat.setNestedScrollingEnabled(rv_flexi_fields, false);

            // Labels are 1-based, so index 0 reads Claim 1.
            tv_claim_name.setText("Claim " + (finalPos + 1));

            // The delete icon shows while approvalFlag is 0 or below, which includes the -1
            // default of a new expense; the read-only branch below can still hide it.
            if (approvalFlag <= 0) {
                iv_close.setVisibility(View.VISIBLE);
            } else {
                iv_close.setVisibility(View.GONE);
            }
            // A read-only expense locks both pickers, hides delete and hides the add button. On an
            // editable one, rows loaded from the server (wantRestiction set in the claim_details
            // handler) keep their category and sub-category fixed but can still be deleted.
            if (!isWantEdit) {
                tv_select_category.setEnabled(false);
                tv_select_category.setClickable(false);

                tv_select_sub_category.setEnabled(false);
                tv_select_sub_category.setClickable(false);
                iv_close.setVisibility(View.GONE);
                ll_add_expense_type.setVisibility(View.GONE);
            } else {
                if (multipleClaimLists.get(finalPos).isWantRestiction()) {
                    tv_select_category.setEnabled(false);
                    tv_select_category.setClickable(false);

                    tv_select_sub_category.setEnabled(false);
                    tv_select_sub_category.setClickable(false);
                }

            }


            // An empty category name marks a fresh row, so the sub-category picker stays hidden
            // until a category is chosen; a set sub-category name is shown as well.
            if (!multipleClaimLists.get(finalPos).getCategoryName().equals("")) {
                tv_select_category.setText(multipleClaimLists.get(finalPos).getCategoryName());
                ll_sub_category.setVisibility(View.VISIBLE);

                if (!multipleClaimLists.get(finalPos).getSubCategoryName().equals("")) {
                    tv_select_sub_category.setText(multipleClaimLists.get(finalPos).getSubCategoryName());
                    if (multipleClaimLists.get(finalPos).getDefaultFields().size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                ll_sub_category.setVisibility(View.GONE);
            }

            iv_close.setOnClickListener(v -> {
                // A claim with a server id above 0 is deleted on the server first and removed from
                // the list only after a successful reply; an unsaved claim is dropped at once and
                // the rows rebuilt.
                if (multipleClaimLists.get(finalPos).getClaimId() > 0) {
                    claimSelectedPos = finalPos;
                    callDeleteClaim(multipleClaimLists.get(finalPos).getClaimId());
                } else {
                    multipleClaimLists.remove(finalPos);
                    setCategoryFields();
                    ll_add_expense_type.setVisibility(View.VISIBLE);
                }
            });

            // The category dialog's choices depend on the row: the first row sees every category,
            // later rows only those sharing row 0's workflow.
            tv_select_category.setOnClickListener(v -> {
                List<ListDialogResponse> finalCategoryList = new ArrayList<>();
                if (finalPos == 0) {
                    // Row 0 may pick any category; the list passes through a JSON round trip
                    // before going into the dialog.
                    finalCategoryList.addAll(NativeUtils.jsonToListParser(NativeUtils.pojoToJsonParser(claimPolicyList), ListDialogResponse[].class));
                } else {
                    // Later rows see only categories whose workflow id list contains row 0's
                    // workflow id. If row 0 has workflow 7, a category listing [3, 7] is offered
                    // and one listing only [3] is not.
                    int firstItemWorkFlowId = multipleClaimLists.get(0).getApprovalWorkflowId();
                    for (ListDialogResponse response : claimPolicyList) {
                        if (response.getCategoryWorkflowIds().contains(firstItemWorkFlowId)) {
                            ListDialogResponse parseClaimPolicyResponse = NativeUtils.jsonToPojoParser(NativeUtils.pojoToJsonParser(response), ListDialogResponse.class);
                            finalCategoryList.add(parseClaimPolicyResponse);
                        }
                    }
                }


                ListDialog listDialog = new ListDialog(ApplyExpenseActivity.this, "Select Category", finalCategoryList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        // Choosing a category resets everything the sub-category had set: name,
                        // id, workflow, receipt limit, approval override values and fields. The
                        // workflow id copied from the category is overwritten with -1 a few lines
                        // down, so a row gets its workflow id only from the sub-category chosen
                        // next.
                        multipleClaimLists.get(finalPos).setCategoryName(finalCategoryList.get(position).getName());
                        multipleClaimLists.get(finalPos).setCategoryId(finalCategoryList.get(position).getId());
                        multipleClaimLists.get(finalPos).setSubCategory(finalCategoryList.get(position).getSubCategory());
                        multipleClaimLists.get(finalPos).setApprovalWorkflowId(finalCategoryList.get(position).getApprovalWorkflowId());

                        tv_select_category.setText(finalCategoryList.get(position).getName());
                        ll_sub_category.setVisibility(View.VISIBLE);
                        multipleClaimLists.get(finalPos).setSubCategoryName("");
                        multipleClaimLists.get(finalPos).setSubCategoryId(-1);
                        multipleClaimLists.get(finalPos).setApprovalWorkflowId(-1);
                        multipleClaimLists.get(finalPos).setReceiptRequiredLimit(0);
                        multipleClaimLists.get(finalPos).setApprovalOverridden(0);
                        multipleClaimLists.get(finalPos).setApproverRevision(0);
                        multipleClaimLists.get(finalPos).setApprovalOverriddenClaimAmount(0);
                        tv_select_sub_category.setText("");

                        multipleClaimLists.get(finalPos).setDefaultFields(new ArrayList<>());
                        rv_flexi_fields.setVisibility(View.GONE);
                        // While row 0 is being changed no more rows can be added; the add button
                        // comes back only through a sub-category choice.
                        if (finalPos == 0)
                            ll_add_expense_type.setVisibility(View.GONE);
                        // Rebuilds all rows so the cleared fields and the new category text show.
                        setCategoryFields();
                    }
                });
                listDialog.show();
            });

            // The sub-category dialog filters the same way: the first row sees its whole list,
            // later rows only entries matching row 0.
            tv_select_sub_category.setOnClickListener(view1 -> {
                List<ListDialogResponse> subCategoryList = new ArrayList<>();
                if (finalPos == 0) {
                    // Row 0 offers the list returned by getSubCategory as it is.
                    subCategoryList = multipleClaimLists.get(finalPos).getSubCategory();
                } else {

                    // Later rows see only sub-categories with policy details whose workflow id,
                    // overridden flag, overridden amount and approver revision all equal row 0's.
                    // If row 0 holds workflow 5 with overridden 0, a sub-category with workflow 5
                    // but overridden 1 is left out, and one without policy details is always left
                    // out.
                    int firstItemWorkFlowId = multipleClaimLists.get(0).getApprovalWorkflowId();
                    int firstItemApprovalOverridden = multipleClaimLists.get(0).getApprovalOverridden();
                    int firstItemApprovalOverriddenAmt = multipleClaimLists.get(0).getApprovalOverriddenClaimAmount();
                    int firstItemApproverRevision = multipleClaimLists.get(0).getApproverRevision();
                    for (ListDialogResponse response : multipleClaimLists.get(finalPos).getSubCategory()) {
                        if (response.getApprovalWorkflowId() == firstItemWorkFlowId) {
                            if (response.getClaimPolicyDetails() != null) {
                                if (response.getClaimPolicyDetails().getApprovalOverriddenClaimAmount() == firstItemApprovalOverriddenAmt
                                        && response.getClaimPolicyDetails().getApprovalOverridden() == firstItemApprovalOverridden
                                        && response.getClaimPolicyDetails().getApproverRevision() == firstItemApproverRevision) {
                                    subCategoryList.add(response);
                                }
                            }
                        }
                    }
                }
                // Copied to an effectively final variable so the dialog callback can read it.
                List<ListDialogResponse> finalSubCategoryList = subCategoryList;


                ListDialog listDialog = new ListDialog(ApplyExpenseActivity.this, "Select Sub Category", finalSubCategoryList, new DialogCallBackClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        // A sub-category without policy details skips the age and multiple-claim
                        // checks and only sets name and id; the row is not rebuilt in that case.
                        if (finalSubCategoryList.get(position).getClaimPolicyDetails() != null) {
                            // Rejects the choice when the expense date falls outside the policy's
                            // allowed age; see checkExpenseAgeInDays.
                            boolean expenseAgeInDays = checkExpenseAgeInDays(finalSubCategoryList.get(position).getClaimPolicyDetails().getExpenseAgeInDays());
                            if (!expenseAgeInDays) {
                                commonHepAlert(getString(R.string.act_my_mul_claims_exceed_days_alert));
                                return;
                            }

                            // A policy whose multiple_claims is 1 may be picked only on row 0.
                            if (finalPos > 0 && finalSubCategoryList.get(position).getClaimPolicyDetails().getMultipleClaims() == 1) {
                                commonHepAlert(getString(R.string.act_my_mul_claims_allowence_alert));
                                return;
                            }
                        }
                        multipleClaimLists.get(finalPos).setSubCategoryName(finalSubCategoryList.get(position).getName());
                        multipleClaimLists.get(finalPos).setSubCategoryId(finalSubCategoryList.get(position).getId());
                        tv_select_sub_category.setText(finalSubCategoryList.get(position).getName());

                        // Policy details fill the row's fields, policy id, workflow id, receipt
                        // limit and approval settings, which the later-row filters and
                        // validateFields read.
                        if (finalSubCategoryList.get(position).getClaimPolicyDetails() != null) {
                            multipleClaimLists.get(finalPos).setDefaultFields(finalSubCategoryList.get(position).getClaimPolicyDetails().getClaimPolicyDefaultFields());
                            multipleClaimLists.get(finalPos).setClaimPolicyId(finalSubCategoryList.get(position).getClaimPolicyDetails().getClaimPolicyId());
                            multipleClaimLists.get(finalPos).setApprovalWorkflowId(finalSubCategoryList.get(position).getApprovalWorkflowId());
                            multipleClaimLists.get(finalPos).setReceiptRequiredLimit(finalSubCategoryList.get(position).getClaimPolicyDetails().getReceiptRequiredLimit());
                            multipleClaimLists.get(finalPos).setApprovalOverridden(finalSubCategoryList.get(position).getClaimPolicyDetails().getApprovalOverridden());
                            multipleClaimLists.get(finalPos).setApproverRevision(finalSubCategoryList.get(position).getClaimPolicyDetails().getApproverRevision());
                            multipleClaimLists.get(finalPos).setApprovalOverriddenClaimAmount(finalSubCategoryList.get(position).getClaimPolicyDetails().getApprovalOverriddenClaimAmount());

                            // More rows may be added only when multiple_claims is not 1 and
                            // multiple_expense is 1: values 0 and 1 show the button, while
                            // multiple_claims of 1 hides it whatever multiple_expense is.
                            if (finalSubCategoryList.get(position).getClaimPolicyDetails().getMultipleClaims() != 1)
                                ll_add_expense_type.setVisibility(finalSubCategoryList.get(position).getClaimPolicyDetails().getMultipleExpense() == 1 ? View.VISIBLE : View.GONE);
                            else {
                                ll_add_expense_type.setVisibility(View.GONE);
                            }

                            rv_flexi_fields.setVisibility(View.VISIBLE);
                            // The rebuild gives the row a fresh adapter over the new default
                            // fields.
                            setCategoryFields();
                        }


                    }
                });
                listDialog.show();
            });

            // Rows are attached in list order, so view order matches the indices the listeners
            // captured.
            ll_dynamic_content.addView(view);
        }
        // Forces a layout pass after all rows were replaced.
        ll_dynamic_content.requestLayout();
        ll_dynamic_content.invalidate();
    }

    /**
     * Add Multiple Claim
     */
    private void addExpenseType() {
        // Response is an inner class, so it needs an enclosing MultipleClaimList instance. The new
        // row is blank, and the add button stays hidden until a sub-category choice shows it
        // again.
        MultipleClaimList multipleClaimList = new MultipleClaimList();
        MultipleClaimList.Response response = multipleClaimList.new Response();
        multipleClaimLists.add(response);
        ll_add_expense_type.setVisibility(View.GONE);
        setCategoryFields();
    }

    @Override
    public void onSuccessResponse(String url, String result) {
        // Dispatches on the url string passed to callPostData or callPostUpload; a url with no
        // case is ignored. A null parse or a false status shows the alert from successNoAlert in
        // every case.
        switch (url) {
            case "api/claim_category_subcategory_details":
                MultipleClaimFieldsResult multipleClaimFieldsResult = new Gson().fromJson(NativeUtils.getJsonReader(result), MultipleClaimFieldsResult.class);
                if (multipleClaimFieldsResult != null) {
                    if (multipleClaimFieldsResult.getStatus()) {
                        // The category tree is replaced on each reply.
                        claimPolicyList.clear();
                        claimPolicyList.addAll(multipleClaimFieldsResult.getClaimPolicyDetails());
                        // New expense: the claims are cleared and one blank row is added, but only
                        // when at least one category exists; with none the form and actions stay
                        // hidden.
                        if (!type.equals("VIEW")) {
                            multipleClaimLists.clear();
                            if (claimPolicyList.size() > 0) {
                                addExpenseType();
                                ll_action.setVisibility(View.VISIBLE);
                                rl_parent.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Editable saved expense: the first claim's category and sub-category
                            // are looked up in the tree to decide the add button, using the same
                            // multiple_claims and multiple_expense rule as the sub-category
                            // picker. If either id is not found, the button keeps its current
                            // state.
                            if (multipleClaimLists.size() > 0) {
                                rl_parent.setVisibility(View.VISIBLE);
                                List<ListDialogResponse> subCategory = new ArrayList<>();
                                int firstCategoryId = multipleClaimLists.get(0).getCategoryId();
                                int firstSubCategoryId = multipleClaimLists.get(0).getSubCategoryId();

                                for (ListDialogResponse listDialogResponse : claimPolicyList) {
                                    if (listDialogResponse.getId() == firstCategoryId) {
                                        subCategory.addAll(listDialogResponse.getSubCategory());
                                        break;
                                    }
                                }

                                for (ListDialogResponse listDialogResponse : subCategory) {
                                    if (listDialogResponse.getId() == firstSubCategoryId && listDialogResponse.getClaimPolicyDetails() != null) {
                                        // A matched sub category without policy details leaves
                                        // the add button as it is.
                                        if (listDialogResponse.getClaimPolicyDetails().getMultipleClaims() == 1) {
                                            ll_add_expense_type.setVisibility(View.GONE);
                                        } else {
                                            ll_add_expense_type.setVisibility(listDialogResponse.getClaimPolicyDetails().getMultipleExpense() == 1 ? View.VISIBLE : View.GONE);
                                        }
                                        break;
                                    }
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
            // The three write calls share one reply handler; isFromDelete tells a delete apart
            // from a save.
            case "api/apply_claim":
            case "api/update_claim":
            case "api/cancel_delete_claim":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                if (successResult != null) {
                    if (successResult.getStatus()) {
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent data = new Intent();
                                // RESULT_OK is set in both branches, so the caller learns of a
                                // change even when the screen stays open after a delete.
                                setResult(RESULT_OK, data);
                                if (isFromDelete) {
                                    dialog.dismiss();
                                    // After a delete the stored row is removed; if that empties
                                    // the list a blank row is added, otherwise the rows are
                                    // rebuilt and the add button shown again.
                                    if (claimSelectedPos >= 0) {
                                        multipleClaimLists.remove(claimSelectedPos);
                                        if (multipleClaimLists.size() <= 0) {
                                            addExpenseType();
                                        } else {
                                            setCategoryFields();
                                            ll_add_expense_type.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // After a save the list position from the launching intent is
                                    // put on the result data and the screen closes.
                                    if (listSelectedPosition >= 0) {
                                        data.putExtra("POSITION", listSelectedPosition);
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
            // Upload reply for an attachment, image or signature started by one of the adapter
            // pickers.
            case "api/claim_attachments":
                SuccessResult successUploadResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                if (successUploadResult != null) {
                    if (successUploadResult.getStatus()) {
                        // The reply goes to the field at selectedUploadPosition in the adapter
                        // stored by the picker callback, so both must be set before an upload
                        // starts.
                        if (selectedUploadPosition >= 0) {
                            if (multipleClaimAdapter.fieldList.size() > 0) {
                                // Single-file types store the returned attachment as the answer,
                                // replacing any earlier one.
                                if (multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image") ||
                                        multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image_with_gallery") ||
                                        multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("image_with_camera") ||
                                        multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType().equals("signature")) {
                                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(successUploadResult.getAttachments());
                                } else {
                                    // Multi-file types append to the answer list, and an empty
                                    // answer starts a new one: ["a"] plus an upload of "b" becomes
                                    // ["a", "b"].
                                    List<String> stringList = new ArrayList<>();
                                    if (!multipleClaimAdapter.fieldList.get(selectedUploadPosition).getAnswer().toString().equals("")) {
                                        stringList = (List<String>) multipleClaimAdapter.fieldList.get(selectedUploadPosition).getAnswer();
                                    }

                                    stringList.add(successUploadResult.getAttachments());

                                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(stringList);
                                }

                                if (multipleClaimAdapter != null) {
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
            // Loads a saved expense: approval logs, claims and the draft, revision and approval
            // flags.
            case "api/expenses/claim_details":
                MultipleClaimList multipleClaimList = new Gson().fromJson(NativeUtils.getJsonReader(result), MultipleClaimList.class);
                if (multipleClaimList != null) {
                    if (multipleClaimList.getStatus()) {
                        approvalLogs.clear();
                        approvalLogs.addAll(multipleClaimList.getApprovalLogs());

                        multipleClaimLists.clear();
                        multipleClaimLists.addAll(multipleClaimList.getResponse());
                        rl_parent.setVisibility(View.VISIBLE);
                        rl_view_approved_logs.setVisibility(approvalLogs.size() > 0 ? View.VISIBLE : View.GONE);

                        // approvalFlag 0 with draft or revision keeps the claim editable, and
                        // revision also shows its banner; 0 with neither, or any positive value,
                        // makes it read-only and hides the actions. A negative value leaves
                        // isWantEdit and the actions as they were.
                        isDraft = multipleClaimList.getDraftFlag() == 1;
                        isRevision = multipleClaimList.getRevisionFlag() == 1;
                        approvalFlag = multipleClaimList.getApprovalFlag();
                        if (approvalFlag == 0 && isDraft) {
                            ll_action.setVisibility(View.VISIBLE);
                            isWantEdit = true;
                        } else if (approvalFlag == 0 && isRevision) {
                            ll_action.setVisibility(View.VISIBLE);
                            ll_revision.setVisibility(View.VISIBLE);
                            tv_revision_message.setText(multipleClaimList.getRevisionText());
                            tv_revision_title.setText(multipleClaimList.getRevisionTitle());
                            isWantEdit = true;
                        } else if (approvalFlag == 0) {
                            isWantEdit = false;
                            ll_action.setVisibility(View.GONE);
                        } else if (approvalFlag > 0) {
                            isWantEdit = false;
                            ll_action.setVisibility(View.GONE);
                        }

                        // Server field records become the SurveyClaimFields the adapters edit;
                        // index i matches index i of multipleClaimLists because both come from the
                        // same response list. The read-only flag follows isWantEdit, so the flags
                        // must be decided above before this loop.
                        for (int i = 0; i < multipleClaimList.getResponse().size(); i++) {
                            List<SurveyClaimFields> defaultFields = new ArrayList<>();
                            for (MultipleClaimList.Response.FieldsList fields : multipleClaimList.getResponse().get(i).getFieldsList()) {
                                SurveyClaimFields defaultField = new SurveyClaimFields();
                                defaultField.setQuestionId(fields.getFieldId());
                                defaultField.setTitle(fields.getName());
                                defaultField.setType(fields.getType());
                                defaultField.setAnswer(fields.getValue());
                                defaultField.setMin(fields.getMin());
                                defaultField.setMax(fields.getMax());
                                defaultField.setFromDetails(fields.getFromDate());
                                defaultField.setToDetails(fields.getToDate());
                                defaultField.setFieldName(fields.getFieldName());
                                defaultField.setBasicField(fields.getBasicField());
                                defaultField.setMandatory(fields.getFieldMandatory());
                                defaultField.setReadOnlyFlag(!isWantEdit ? 1 : 0);
                                defaultField.setPdfFlag(1);

                                // per_km_cost fields carry rate and distance, and tax fields carry
                                // their value list.
                                if (fields.getType().equals("per_km_cost")) {
                                    defaultField.setPerKmCost(fields.getPerKmCost());
                                    defaultField.setTotalKmTravelled(fields.getTotalKmTravelled());
                                }

                                if (fields.getType().equals("tax")) {
                                    defaultField.setValues(fields.getValues());
                                }
                                // A non-empty per-day cost string must parse as a double; it fills
                                // the rate that the zero-rate check in validateSubCategoryFields
                                // reads.
                                if (!fields.getPerDayCost().equals("")) {
                                    defaultField.setPerKmDayBillCost(Double.parseDouble(fields.getPerDayCost()));
                                }
                                // Read-only claims leave out attachment fields that have no value.
                                if (!isWantEdit && fields.getType().equals("attachment") && fields.getValue().toString().equals("")) {
                                    // empty attachments are not shown on read-only claims
                                } else {
                                    defaultFields.add(defaultField);
                                }


                            }

                            // Marks every loaded row so its category and sub-category pickers stay
                            // locked.
                            multipleClaimLists.get(i).setWantRestiction(true);
                            multipleClaimLists.get(i).setDefaultFields(defaultFields);

                        }
                        // Rows are built before the category tree arrives; that later reply only
                        // sets the add button.
                        setCategoryFields();
                        if (isWantEdit)
                            callCategorySubCategoryFields();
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
    public void onFailureResponse(String url, String result) {

    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    public void onRequestPermissionsResult(boolean isAllow, int REQUEST_CODE) {
        // 113 is the code callIntentPicker passes to checkPermission, so only attachment pickers
        // reach here. The session flags choose camera only, gallery only or the full chooser; a
        // denial does nothing.
        if (REQUEST_CODE == 113) {
            if (isAllow) {
                if (LanvitiaSessionManager.TYPE_ATTACHMENT_CAMERA_ONLY) {
                    CropImage.startDirectCamera(this);
                } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_GALLERY_ONLY) {
                    CropImage.startPickOnlyImageFromGallery(this);
                } else {
                    CropImage.startPickImageActivity(this);
                }
            }
        }
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    /**
     * Uploads one local file under the "attachment" part with image_type "claim"; the reply is
     * handled in the claim_attachments case.
     */
    private void uploadFile(String imagePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_type", "claim");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostUpload("api/claim_attachments", "attachment", imagePath, jsonObject, true);
    }

    /*
     * Attachment picking, cropping and other field pickers
     * */
    public void callIntentPicker(int position, MultipleClaimAdapter multipleClaimAdapter1) {
        // Each picker stores the calling adapter and row index in the shared fields read when its
        // result returns, so starting a second picker before the first returns replaces the
        // target.
        multipleClaimAdapter = multipleClaimAdapter1;
        selectedUploadPosition = position;
        checkPermission(113, uploadPermission);
    }

    /**
     * Replaces the field's answer with the list left after a removal and redraws that one row.
     */
    public void removeAttachmentView(int position, List<String> removeAttachment, MultipleClaimAdapter claimAdapter) {
        multipleClaimAdapter = claimAdapter;
        selectedUploadPosition = position;
        multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(removeAttachment);
        if (multipleClaimAdapter != null) {
            multipleClaimAdapter.notifyItemChanged(selectedUploadPosition);
        }

    }

    /**
     * Opens the map with no extras to pick a new location; the pick returns under INTENT_GPS.
     */
    public void callGpsPicker(int position, MultipleClaimAdapter multipleClaimAdapter1) {
        multipleClaimAdapter = multipleClaimAdapter1;
        selectedUploadPosition = position;
        startActivityForResult(new Intent(ApplyExpenseActivity.this, MapActivity.class), INTENT_GPS);
    }

    /**
     * The answer is read as a two-element list, "lat,lng" then the address text: ["1.5,2.5",
     * address] opens the map at latitude 1.5 and longitude 2.5. A non-list or empty answer opens
     * nothing.
     */
    public void callGpsView(int position, MultipleClaimAdapter multipleClaimAdapter1) {
        multipleClaimAdapter = multipleClaimAdapter1;
        List<String> stringList = new ArrayList<>();
        if (multipleClaimAdapter.fieldList.get(position).getAnswer() instanceof List)
            stringList = (List<String>) (multipleClaimAdapter.fieldList.get(position).getAnswer());
        selectedUploadPosition = position;
        if (stringList.size() > 0) {
            Intent mapActivity = new Intent(ApplyExpenseActivity.this, MapActivity.class);
            mapActivity.putExtra("LATITUDE", stringList.get(0).split(",")[0]);
            mapActivity.putExtra("LONGITUDE", stringList.get(0).split(",")[1]);
            mapActivity.putExtra("ADDRESS", stringList.get(1));
            startActivityForResult(mapActivity, INTENT_GPS);
        }
    }

    /**
     * Opens the scanner with autofocus on and flash off; the scan returns under
     * INTENT_BARCODE_CAPTURE.
     */
    public void callBarcode(int position, MultipleClaimAdapter multipleClaimAdapter1) {
        multipleClaimAdapter = multipleClaimAdapter1;
        selectedUploadPosition = position;
        Intent mapActivity = new Intent(ApplyExpenseActivity.this, BarcodeCaptureActivity.class);
        mapActivity.putExtra("AutoFocus", true);
        mapActivity.putExtra("UseFlash", false);
        startActivityForResult(mapActivity, INTENT_BARCODE_CAPTURE);
    }

    /**
     * The drawn signature comes back as a file path under URL and is uploaded like any other
     * attachment.
     */
    public void callSignature(int position, MultipleClaimAdapter multipleClaimAdapter1) {
        multipleClaimAdapter = multipleClaimAdapter1;
        selectedUploadPosition = position;
        Intent signatureActivity = new Intent(ApplyExpenseActivity.this, SignatureActivity.class);
        signatureActivity.putExtra("MODULE_NAME", "claim");
        startActivityForResult(signatureActivity, INTENT_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the base class first.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Chooser result: images of either scheme go to the cropper, PDFs up to 2 * 1024 =
            // 2048 KB are uploaded directly, and other types get an alert. A 1500 KB PDF uploads
            // and a 3000 KB one is refused. A content uri with no mime type gets no alert.
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    if (imageUri != null) {
                        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                            String mimeType = ImageUtils.getMimeType(this, imageUri);
                            if (mimeType != null && mimeType.contains("image")) {
                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true)
                                        .start(this);
                            } else if (mimeType != null && mimeType.contains("pdf")) {
                                File file = ImageUtils.convertUriToFile(this, imageUri);
                                if (file.exists()) {
                                    long fileLengthInKb = ImageUtils.getFileLengthInKb(file);
                                    if (fileLengthInKb <= 2 * 1024)
                                        uploadFile(file.getAbsolutePath());
                                    else commonHepAlert(getString(R.string.file_size_alert));
                                }
                            } else
                                commonHepAlert(getString(R.string.file_not_support));
                        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                            String mimeType = ImageUtils.getMimeType(this, imageUri);
                            if (mimeType != null && mimeType.contains("image")) {
                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true)
                                        .start(this);
                            } else if (mimeType != null && mimeType.contains("pdf")) {

                                // A content PDF is written to a local file first so the upload has
                                // a file path.
                                Uri uri = ImageUtils.convertContentUriToFile(this, imageUri, ImageUtils.getContentOutputUri(this, imageUri));
                                File file = new File(URI.create(uri.toString()));
                                if (file.exists()) {
                                    long fileLengthInKb = ImageUtils.getFileLengthInKb(file);
                                    if (fileLengthInKb <= 2 * 1024)
                                        uploadFile(file.getAbsolutePath());
                                    else commonHepAlert(getString(R.string.file_size_alert));
                                }
                            } else if (mimeType != null)
                                commonHepAlert(getString(R.string.file_not_support));

                        }
                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Crop success uploads the cropped file; a crop error shows the error text in an
                // alert.
                if (resultCode == RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                        File file = new File(URI.create(result.getUri().toString()));
                        if (file.exists()) {
                            uploadFile(file.getAbsolutePath());
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                        commonHepAlert("Cropping failed: " + error);
                    }
                }
                break;
            case INTENT_GPS:
                if (resultCode == RESULT_OK) {
                    // The map result is stored as ["lat,lng", address], the same shape callGpsView
                    // reads back.
                    List<String> addressList = new ArrayList<>();
                    addressList.add(data.getStringExtra("LATITUDE") + "," + data.getStringExtra("LONGITUDE"));
                    addressList.add(data.getStringExtra("ADDRESS"));
                    multipleClaimAdapter.fieldList.get(selectedUploadPosition).setAnswer(addressList);
                    if (multipleClaimAdapter != null) {
                        multipleClaimAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case INTENT_BARCODE_CAPTURE:
                // The scanner reports success through CommonStatusCodes.SUCCESS rather than
                // RESULT_OK; the raw barcode text becomes the answer.
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        Barcode barcode = data.getParcelableExtra("Barcode");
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

            // The signature file is uploaded only if it exists; the claim_attachments reply then
            // stores it.
            case INTENT_SIGNATURE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String uriPath = data.getStringExtra("URL");
                        if (uriPath != null) {
                            NativeUtils.ErrorLog("Cropping", "" + uriPath);
                            File file = new File(uriPath);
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
     * Validate Mandatory Fields
     */
    private void validateFields() {
        // Checks claims in order and stops at the first one with no category, no sub-category or a
        // failing field. A claim with a sub-category but no fields is neither checked nor sent.
        // With no claims at all the loop passes and an empty result is posted.
        boolean fieldOk = true;
        JSONArray saveAnswerArray = new JSONArray();
        for (int j = 0; j < multipleClaimLists.size(); j++) {
            if (multipleClaimLists.get(j).getCategoryId() > 0) {
                if (multipleClaimLists.get(j).getSubCategoryId() > 0) {
                    if (multipleClaimLists.get(j).getDefaultFields().size() > 0) {
                        // Each passing claim appends one object to saveAnswerArray.
                        fieldOk = validateSubCategoryFields(saveAnswerArray, multipleClaimLists.get(j).getDefaultFields(), multipleClaimLists.get(j).getCategoryId(), multipleClaimLists.get(j).getSubCategoryId(), multipleClaimLists.get(j).getClaimPolicyId(), multipleClaimLists.get(j).getClaimId(), multipleClaimLists.get(j).getReceiptRequiredLimit());
                        if (!fieldOk) {
                            break;
                        }
                    }
                } else {
                    fieldOk = false;
                    commonHepAlert(getString(R.string.act_app_claim_sel_sub_cat));
                    break;
                }
            } else {
                fieldOk = false;
                commonHepAlert(getString(R.string.act_apply_claim_sel_cat));
                break;
            }
        }

        if (fieldOk) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("expense_id", expenseId);
                jsonObject.put("activity_date", expenseDate);
                // draft_flag is always 1 here; update_flag 1 marks an edit of a saved expense,
                // which also switches the endpoint below.
                jsonObject.put("draft_flag", 1);
                jsonObject.put("result", saveAnswerArray);
                if (type.equals("VIEW")) {
                    jsonObject.put("update_flag", 1);
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
            NativeUtils.ErrorLog("jsonObject", "" + jsonObject.toString());
            // Cleared so the shared success handler closes the screen instead of removing a row.
            isFromDelete = false;
            if (type.equals("VIEW")) {
                callPostData("api/update_claim", jsonObject, true, false);
            } else {
                callPostData("api/apply_claim", jsonObject, true, false);
            }

        }
    }

    /**
     * Validate sub category fields and append the claim to multipleClaimJson
     */
    private boolean validateSubCategoryFields(JSONArray multipleClaimJson, List<SurveyClaimFields> fieldList, int categoryId, int subCategoryId, int claimPolicyId, int claimIdFromEachArray, int receiptRequiredLimit) {
        // Returns false at the first failing field after showing its alert; only a passing claim
        // is added to multipleClaimJson, as category, sub-category, policy id, the field array
        // and, for a saved claim, claim_id.
        boolean fieldsOkay = true;
        JSONArray saveAnswerArray = new JSONArray();
        JSONArray taxArray = new JSONArray();
        int singleTaxFlag = 0;

        // Pre-pass that takes the claim_amount value; with several, the last non-empty one wins,
        // and it must parse as a double.
        double claimAmountValue = 0;
        for (SurveyClaimFields amountField : fieldList) {
            String amountValue = amountField.getAnswer().toString().trim();
            if (amountField.getType().equals("claim_amount") && !amountValue.equals("")) {
                claimAmountValue = Double.parseDouble(amountValue);
            }
        }
        for (int i = 0; i < fieldList.size(); i++) {
            String get_value = fieldList.get(i).getAnswer().toString().trim();
            String title = fieldList.get(i).getTitle();
            String field_type = fieldList.get(i).getType();
            String min = fieldList.get(i).getMin();
            String max = fieldList.get(i).getMax();

            /**
             * Receipt attachments become mandatory once the claim amount exceeds the receipt limit
             */
            if ((field_type.equals("attachment") || field_type.equals("multiple_image")
                    || field_type.equals("multiple_image_with_camera") ||
                    field_type.equals("multiple_image_with_gallery")) && fieldList.get(i).getBasicField() == 1) {
                // claimAmountValue is read before this loop, so an attachment field is compared
                // against the claim amount wherever the claim_amount field is listed. With a limit
                // of 500, an amount of 750 makes the receipt mandatory, while 500 itself leaves it
                // optional.
                if (claimAmountValue > receiptRequiredLimit) {
                    fieldList.get(i).setMandatory(1);
                } else {
                    fieldList.get(i).setMandatory(0);
                }
            }

            // Empty means "" or "[]", the text of an empty list. fromtodatetime is left to its own
            // from/to checks below. The alert text depends on the type; a mandatory type not
            // listed still fails and stops the loop, with no alert.
            if ((get_value.equals("") || get_value.equals("[]")) && fieldList.get(i).getMandatory() == 1 && !field_type.equals("fromtodatetime")) {
                if (field_type.equals("barcode") || field_type.equals("rating") || field_type.equals("gps") || field_type.equals("gps_without_address") || field_type.equals("date") || field_type.equals("time") || field_type.equals("datetime") || field_type.equals("date_time") || field_type.equals("fromtodate") || field_type.equals("fromtotime") || field_type.equals("radio") || field_type.equals("checkbox") || field_type.equals("drop_down_single") || field_type.equals("dropdown") || field_type.equals("tax")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.please_select_alert), title));
                    break;
                } else if (field_type.equals("alpha_number") || field_type.equals("email") || field_type.equals("number") || field_type.equals("text_area") || field_type.equals("text") || field_type.equals("text_char") || field_type.equals("decimal_number") || field_type.equals("amount")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                    break;
                } else if (field_type.equals("image") || field_type.equals("attachment") || field_type.equals("multiple_image") || field_type.equals("multiple_image_with_camera") || field_type.equals("multiple_image_with_gallery") || field_type.equals("image_with_gallery") || field_type.equals("image_with_camera")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                    break;
                } else if (field_type.equals("signature")) {
                    fieldsOkay = false;
                    commonHepAlert(getString(R.string.please_add_signature));
                    break;
                } else if (field_type.equals("bill_amount")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                    break;
                } else if (field_type.equals("per_km_cost")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.is_mandatory), "Total kms travelled"));
                    break;
                } else if (field_type.equals("per_day_cost")) {
                    fieldsOkay = false;
                    // per_day_cost names the first missing part: the from date, then the to date,
                    // then the field itself.
                    if (fieldList.get(i).getFromDetails().equals("")) {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), "Select From date"));
                    } else if (fieldList.get(i).getToDetails().equals("")) {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), "Select To date"));
                    } else {
                        commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                    }
                    break;
                }
                fieldsOkay = false;
                break;
            } else {
                // A zero rating fails the claim but does not stop the loop, so later checks still
                // run and may alert too; the claim is still not appended.
                if (field_type.equals("rating") && get_value.equals("0")) {
                    fieldsOkay = false;
                    commonHepAlert(String.format(getString(R.string.please_select_alert), title));
                }
                if (field_type.equals("alpha_number") ||
                        field_type.equals("email") ||
                        field_type.equals("number") ||
                        field_type.equals("text_area") ||
                        field_type.equals("text") ||
                        field_type.equals("text_char") ||
                        field_type.equals("decimal_number")) {
                    // For text-like types min is a minimum length in characters: with min "3",
                    // "ab" fails.
                    if (!min.equals("")) {
                        if (get_value.length() < Integer.parseInt(min)) {
                            fieldsOkay = false;
                            commonHepAlert(String.format(getString(R.string.minimum_char_alert), title, min));
                            break;
                        }
                    }
                }
                if (field_type.equals("email")) {
                    if (!get_value.equals("") && !DeviceUtils.isValidEmail(get_value)) {
                        fieldsOkay = false;
                        commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert));
                        break;
                    }
                }
                if (field_type.equals("amount")) {
                    // amount defaults min to 0, then rejects zero or less, then values below min,
                    // then values above max. With min "" and max "1000", 0 fails the first check,
                    // 1500 the last, and 250 passes.
                    if (min.equals("")) {
                        min = "0";
                    }
                    if (!min.equals("")) {
                        if (!get_value.equals("")) {
                            if (Double.parseDouble(get_value) <= 0) {
                                fieldsOkay = false;
                                commonHepAlert(String.format(getString(R.string.greater_than_alert), title));
                                break;
                            }
                        }
                    }
                    if (!min.equals("")) {
                        if (!get_value.equals("")) {
                            if (Double.parseDouble(get_value) < Double.parseDouble(min)) {
                                fieldsOkay = false;
                                commonHepAlert(String.format(getString(R.string.greater_than_equal_alert), title, min));
                                break;
                            }
                        }
                    }
                    if (!max.equals("")) {
                        if (!get_value.equals("")) {
                            if (Double.parseDouble(get_value) > Double.parseDouble(max)) {
                                fieldsOkay = false;
                                commonHepAlert(String.format(getString(R.string.less_than_equal_to), title, max));
                                break;
                            }
                        }
                    }
                }
                if (field_type.equals("fromtodatetime")) {
                    // An optional fromtodatetime becomes fully required once FromDetails or
                    // FromEndDetails is set: the From pair (FromDetails, ToDetails) and the To
                    // pair (FromEndDetails, ToEndDetails) must both be filled. A mandatory one
                    // needs both pairs in any case.
                    if (fieldList.get(i).getMandatory() == 0) {
                        if (!fieldList.get(i).getFromDetails().equals("") || !fieldList.get(i).getFromEndDetails().equals("")) {
                            if (fieldList.get(i).getFromDetails().equals("") || fieldList.get(i).getToDetails().equals("")) {
                                fieldsOkay = false;
                                commonHepAlert(String.format("Select 'From' in %s", title));
                                break;
                            } else if (fieldList.get(i).getFromEndDetails().equals("") || fieldList.get(i).getToEndDetails().equals("")) {
                                fieldsOkay = false;
                                commonHepAlert(String.format("Select 'To' in %s", title));
                                break;
                            }
                        }
                    } else if (fieldList.get(i).getMandatory() == 1) {
                        if (fieldList.get(i).getFromDetails().equals("") || fieldList.get(i).getToDetails().equals("")) {
                            fieldsOkay = false;
                            commonHepAlert(String.format("Select 'From' in %s", title));
                            break;
                        } else if (fieldList.get(i).getFromEndDetails().equals("") || fieldList.get(i).getToEndDetails().equals("")) {
                            fieldsOkay = false;
                            commonHepAlert(String.format("Select 'To' in %s", title));
                            break;
                        }

                    }
                }
                if (field_type.equals("per_km_cost")) {
                    // A mandatory per_km_cost whose answer is "0" fails.
                    if (get_value.equals("0") &&
                            fieldList.get(i).getMandatory() == 1) {
                        fieldsOkay = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), "Total kms travelled"));
                        break;
                    }
                }
                if ((get_value.equals("") || get_value.equals("[]")) && fieldList.get(i).getMandatory() == 1) {
                    if (field_type.equals("attachment")) {
                        fieldsOkay = false;
                        commonHepAlert(String.format(getString(R.string.is_mandatory), title));
                        break;
                    }
                }
            }

            // The claim amount is also recorded here, after this field's own checks.
            if (fieldList.get(i).getType().equals("claim_amount") && !get_value.equals("")) {
                claimAmountValue = Double.parseDouble(get_value);
            }

            // These three types need a non-zero rate from getPerKmDayBillCost, such as the per-day
            // cost loaded in claim_details; a zero rate fails with a message for its type.
            if ((fieldList.get(i).getType().equals("per_day_cost") || fieldList.get(i).getType().equals("per_km_cost") || fieldList.get(i).getType().equals("bill_amount")) && fieldList.get(i).getPerKmDayBillCost() == 0) {
                fieldsOkay = false;
                if (fieldList.get(i).getType().equals("per_day_cost")) {
                    commonHepAlert("per day cost should be greater than zero");
                } else if (fieldList.get(i).getType().equals("per_km_cost")) {
                    commonHepAlert("per km cost should be greater than zero");
                } else if (fieldList.get(i).getType().equals("bill_amount")) {
                    commonHepAlert("bill amount should be greater than zero");
                }

                break;
            }

            // Builds this field's entry in the submitted field array.
            JSONObject saveAnswerObject = new JSONObject();
            try {
                // Tax fields get no field header; their object stays empty and is skipped by the
                // "{}" check.
                if (!fieldList.get(i).getType().equals("tax")) {
                    saveAnswerObject.put("field_id", fieldList.get(i).getQuestionId());
                    saveAnswerObject.put("field_name", fieldList.get(i).getFieldName());
                    saveAnswerObject.put("field_type", fieldList.get(i).getType());
                }

                // per_day_cost sends its dates, the rate, and the answer as total_days, with the
                // rate also as field_value.
                if (fieldList.get(i).getType().equals("per_day_cost")) {
                    saveAnswerObject.put("from_date", fieldList.get(i).getFromDetails());
                    saveAnswerObject.put("to_date", fieldList.get(i).getToDetails());
                    saveAnswerObject.put("per_day_cost", fieldList.get(i).getPerKmDayBillCost());
                    saveAnswerObject.put("total_days", fieldList.get(i).getAnswer().toString());
                    saveAnswerObject.put("field_value", fieldList.get(i).getPerKmDayBillCost());
                } else if (fieldList.get(i).getType().equals("per_km_cost")) {
                    // per_km_cost fails here when its answer reads "" or "0.0", after the
                    // mandatory checks above.
                    if (fieldList.get(i).getAnswer().toString().equals("") ||
                            fieldList.get(i).getAnswer().toString().equals("0.0")) {
                        fieldsOkay = false;
                        commonHepAlert("'total kms travelled' in 'per kms cost' should be greater than zero");
                        break;
                    } else {
                        saveAnswerObject.put("per_km_cost", fieldList.get(i).getPerKmDayBillCost());
                        saveAnswerObject.put("total_km_travelled", fieldList.get(i).getTotalKmTravelled());
                        saveAnswerObject.put("field_value", fieldList.get(i).getPerKmDayBillCost());
                    }

                } else if (fieldList.get(i).getType().equals("bill_amount")) {
                    saveAnswerObject.put("field_value", fieldList.get(i).getAnswer().toString());
                } else if (fieldList.get(i).getType().equals("tax")) {
                    // Each tax field adds tax_name (its question id) and percentage to one shared
                    // array.
                    singleTaxFlag = 1;
                    JSONObject taxObject = new JSONObject();
                    taxObject.put("tax_name", fieldList.get(i).getQuestionId());
                    taxObject.put("percentage", fieldList.get(i).getAnswer().toString());
                    taxArray.put(taxObject);
                } else {
                    // List answers drop "EMPTY" entries, so ["a.jpg", "EMPTY"] is sent as
                    // ["a.jpg"].
                    if (fieldList.get(i).getAnswer() instanceof List) {
                        List<String> stringList = new ArrayList<>();
                        stringList = (List<String>) fieldList.get(i).getAnswer();
                        JSONArray stringJsonArray = new JSONArray();
                        for (int c = 0; c < stringList.size(); c++) {
                            if (!stringList.get(c).equals("EMPTY"))
                                stringJsonArray.put(stringList.get(c));
                        }
                        saveAnswerObject.put("field_value", stringJsonArray);
                    } else {
                        saveAnswerObject.put("field_value", fieldList.get(i).getAnswer());
                    }
                }

                if (!saveAnswerObject.toString().equals("{}"))
                    saveAnswerArray.put(saveAnswerObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Any tax field leads to one combined entry with field_id 0 at the end of the field array;
        // two tax fields give one entry holding two objects.
        if (singleTaxFlag != 0) {
            try {
                JSONObject finalTaxObject = new JSONObject();
                finalTaxObject.put("field_id", 0);
                finalTaxObject.put("field_name", "tax");
                finalTaxObject.put("field_type", "tax");
                finalTaxObject.put("field_value", taxArray);
                saveAnswerArray.put(finalTaxObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (fieldsOkay) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category_id", categoryId);
                jsonObject.put("sub_category_id", subCategoryId);
                jsonObject.put("claim_policy_id", claimPolicyId);
                jsonObject.put("fields", saveAnswerArray);
                // claim_id is added only for a claim already saved on the server, which marks it
                // as an edit.
                if (claimIdFromEachArray > 0) {
                    jsonObject.put("claim_id", claimIdFromEachArray); // while edit
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            multipleClaimJson.put(jsonObject);

        }
        return fieldsOkay;
    }

    /**
     * Delete a claim by claim_id
     */
    private void callDeleteClaim(int claim_id) {
        // Set before posting so the shared success handler removes the row at claimSelectedPos
        // instead of closing the screen.
        isFromDelete = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("claim_id", claim_id);
            jsonObject.put("delete_flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callPostData("api/cancel_delete_claim", jsonObject, true, false);
    }

    /**
     * Checks that the expense date lies within the allowed age in days
     */
    private boolean checkExpenseAgeInDays(int expenseAgeInDays) {
        // A limit of 0 or less means no age rule. Otherwise the date must lie between now minus
        // the limit and now: with 7 days, a date 3 days back passes, 10 days back fails, and a
        // future date fails. The parsed date is midnight while the cutoff keeps the current time
        // of day, so a date exactly 7 days back normally fails.
        if (expenseAgeInDays > 0) {
            Calendar calendar = Calendar.getInstance();
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            try {
                Date date = sdf_sql.parse(expenseDate);
                calendar2.setTimeInMillis(date.getTime());
                calendar1.add(Calendar.DATE, (-expenseAgeInDays));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (calendar2.compareTo(calendar1) < 0) {
                return false;
            } else return calendar2.compareTo(calendar) <= 0;
        } else {
            return true;
        }
    }
}
