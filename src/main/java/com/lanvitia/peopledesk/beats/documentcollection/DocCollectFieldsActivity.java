/*
 * Drives one form for updating a document-collection task. It loads the task's documents, status
 * choices, remarks and reassign targets, lets the user pick a primary status and then a secondary
 * status, and submits the result. Picking a secondary status copies that entry's per-field flags,
 * and these flags decide which inputs setFields reveals and which checks validateFields runs. When
 * the secondary status asks for options, up to two option requests run in sequence, and the
 * parent_id field tells the shared reply handler which level it is filling. Every server reply
 * arrives in onSuccessResponse keyed by endpoint path, and a confirmed submit returns RESULT_OK
 * and closes the screen.
 */
package com.lanvitia.peopledesk.beats.documentcollection;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.documentcollection.models.DocCollectionListResponse;
import com.lanvitia.peopledesk.beats.documentcollection.models.DocDetailsResult;
import com.lanvitia.peopledesk.beats.documentcollection.models.DocumentCollectionsList;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.utils.LanvitiaConstant;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocCollectFieldsActivity extends LanvitiaBaseActivity
{

    TextView tv_status,tv_submit,tv_reassign, tv_remarks,tv_secondary_status, tv_sdr_cdr_tag,tv_additional_info,tv_reschedule_date_time;
    EditText et_comment;
    LinearLayout ll_reassign, ll_documents, ll_reschedule_date_time, ll_remarks,ll_comment,ll_secondary_status,ll_sdr_cdr,ll_additional_info;
    DocCollectionAdapter docCollectionAdapter;
    RelativeLayout rl_parent;
    RecyclerView rv_documents_list;
    /**
     * A flag holds 1 when the current secondary status, or an options reply, turns that input on,
     * and 0 otherwise. primaryStatusId and secondaryStatusId use 0 for nothing picked, while the
     * selection ids start at -1, and validateFields treats any id at or below 0 as missing.
     * parent_id is 0 for the first options level and holds the chosen sdrCdrId for the second.
     */
    int operationId = -1, taskId = -1, primaryStatusId = 0, secondaryStatusId = 0, rescheduleFlag = 0, commentFlag = 0, documentFlag = 0,reassignFlag = 0, remarksFlag = 0,reassignId = -1, remarksId = -1,optionsFlag = 0,parent_id = 0,sdrCdrId = -1,additionalId = -1, sdrCdrFlag = 0,addtionalFlag = 0;

    /**
     * Holds the reschedule moment in LanvitiaConstant.commonFormat and stays empty until a time is
     * picked. checkCurrentTimeValidation parses it back with the same formatter, so both sides
     * always agree on the format.
     */
    String rescheduleDateTime ="";
    /**
     * Raw document groups from the take_task reply, kept so setDocumentCheckBox can rebuild the
     * flat list whenever the documents section is shown.
     */
    List<DocDetailsResult.Documents> documentsDetails = new ArrayList<>();
    /**
     * Flat list shared with the adapter. Each DOC_HEAD header row is followed by its DOC rows, and
     * the check state of each row lives on these objects.
     */
    List<DocumentCollectionsList> documentsList = new ArrayList<>();
    /**
     * Sources for the pick dialogs. operationsList, remarksList and reassignList come from
     * take_task, secondaryStatusList is copied from the chosen primary status, and optionsList
     * holds the first options level.
     */
    List<ListDialogResponse> operationsList = new ArrayList<>(),secondaryStatusList = new ArrayList<>(),remarksList = new ArrayList<>(),reassignList = new ArrayList<>(),
            optionsList = new ArrayList<>();
    /**
     * Second-level options, filled when a services_options reply arrives while parent_id is
     * non-zero.
     */
    List<ListDialogResponse> additionalOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout id goes to the base class's two-argument onCreate instead of a setContentView
        // call here.
        super.onCreate(savedInstanceState, R.layout.activity_doc_collect_fields);
    }

    @Override
    public void onLocationResponse()
    {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean grantResults, int requestCode)
    {

    }

    @Override
    public void onSuccessResponse(String url, String body)
    {
        // Replies are told apart only by endpoint path, so these strings must match the ones
        // passed to callPostData.
        switch (url)
        {
            case "api/take_task":
                DocCollectionListResponse response = new Gson().fromJson(NativeUtils.getJsonReader(body),DocCollectionListResponse.class);
                if (response!=null)
                {
                    if (response.getStatus())
                    {
                        // The form container is made visible only here, once a reply with a true
                        // status arrives.
                        rl_parent.setVisibility(View.VISIBLE);
                        // Each list is cleared before addAll, so a repeated load replaces the old
                        // entries instead of appending to them.
                        documentsDetails.clear();
                        documentsDetails.addAll(response.getDocuments());
                        remarksList.clear();
                        remarksList.addAll(response.getRemarks());
                        reassignList.clear();
                        reassignList.addAll(response.getReassign());
                        operationsList.clear();
                        operationsList.addAll(response.getOperationStatus());
                    }
                    else
                        NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                }
                else
                    NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                break;

            case "api/submit_task":
                SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(body),SuccessResult.class);
                if (successResult!=null)
                {
                    if (successResult.getStatus())
                    {
                        // setResult and finish run only when the user confirms the alert.
                        // onNegative does nothing, so the screen stays open.
                        commonHepAlertCallBack(successResult.getMessage(), new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                Intent intent=new Intent();
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {

                            }
                        });
                    }
                    else
                        NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                }
                else
                    NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                break;

            case "api/services_options":
                DocCollectionListResponse serviceOptionList = new Gson().fromJson(NativeUtils.getJsonReader(body),DocCollectionListResponse.class);
                if (serviceOptionList!=null)
                {
                    if (serviceOptionList.getStatus())
                    {
                        // An empty options list means no further choice is needed at this level,
                        // so setFields reveals the dependent inputs at once. For example, a
                        // parent_id 0 reply with three entries fills optionsList and shows the
                        // SDR/CDR row, while an empty reply for a chosen SDR/CDR entry goes
                        // straight to setFields.
                        if (serviceOptionList.getOptions().size()>0)
                        {
                            // parent_id 0 loads the SDR/CDR options, otherwise the additional info options
                            if (parent_id == 0)
                            {
                                // With this flag set, validateFields requires sdrCdrId above 0 and
                                // the submit body gets option1.
                                sdrCdrFlag = 1;
                                optionsList.clear();
                                optionsList.addAll(serviceOptionList.getOptions());
                                ll_sdr_cdr.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                // With this flag set, validateFields requires additionalId above 0
                                // and the submit body gets option2.
                                addtionalFlag = 1;
                                additionalOptions.clear();
                                additionalOptions.addAll(serviceOptionList.getOptions());
                                ll_additional_info.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                            setFields();
                    }
                    else
                        NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                }
                else
                    NativeUtils.successNoAlert(DocCollectFieldsActivity.this);
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String body)
    {

    }

    @Override
    protected void initViews()
    {
        if (getIntent().hasExtra("TITLE"))
            setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));

        // A missing TASK_ID or OPERATION_ID leaves -1, and that value is still sent to take_task.
        if (getIntent().hasExtra("TASK_ID")) {
            taskId = getIntent().getIntExtra("TASK_ID", -1);
        }
        if (getIntent().hasExtra("OPERATION_ID")) {
            operationId = getIntent().getIntExtra("OPERATION_ID", -1);
        }

        tv_status = (TextView) findViewById(com.qcollect.R.id.tv_status);
        tv_reschedule_date_time = (TextView) findViewById(R.id.tv_reschedule_date_time);
        tv_submit = (TextView) findViewById(com.qcollect.R.id.tv_submit);
        tv_reassign = (TextView) findViewById(R.id.tv_reassign);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_secondary_status = (TextView) findViewById(R.id.tv_secondary_status);
        tv_sdr_cdr_tag = (TextView) findViewById(R.id.tv_sdr_cdr_tag);
        tv_additional_info = (TextView) findViewById(R.id.tv_additional_info);

        tv_submit.setText(LangUtils.getLangData("submit"));

        et_comment = (EditText) findViewById(R.id.et_comment);

        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        ll_remarks = (LinearLayout) findViewById(R.id.ll_remarks);
        ll_reassign = (LinearLayout) findViewById(R.id.ll_reassign);
        ll_documents = (LinearLayout) findViewById(R.id.ll_documents);
        ll_reschedule_date_time = (LinearLayout) findViewById(R.id.ll_reschedule_date_time);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_secondary_status = (LinearLayout) findViewById(R.id.ll_secondary_status);
        ll_sdr_cdr = (LinearLayout) findViewById(R.id.ll_sdr_cdr);
        ll_additional_info = (LinearLayout) findViewById(R.id.ll_additional_info);

        rv_documents_list = (RecyclerView) findViewById(R.id.rv_documents_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_documents_list.setLayoutManager(layoutManager);

        // The adapter receives this same documentsList instance, so the list must be changed in
        // place with clear and add. Assigning a new list to the field would leave the adapter
        // showing the old rows.
        docCollectionAdapter = new DocCollectionAdapter(this, documentsList,"SELECTION");
        rv_documents_list.setAdapter(docCollectionAdapter);
        ViewCompat.setNestedScrollingEnabled(rv_documents_list, false);

        docCollectionAdapter.setOnRecycleItemClickListener((view, position) -> {
            // Headers and already collected documents can't be toggled
            if (documentsList.get(position).getType().equals("DOC_HEAD") || documentsList.get(position).getCollectionStatus()==1)
                return;
            // Flips the checked flag of a document row, then redraws the whole list.
            if (documentsList.get(position).isChecked())
                documentsList.get(position).setChecked(false);
            else
                documentsList.get(position).setChecked(true);
            if (docCollectionAdapter!=null)
                docCollectionAdapter.notifyDataSetChanged();
        });

        tv_reschedule_date_time.setOnClickListener(v -> {
            openDatePicker();
        });

        tv_status.setOnClickListener(v -> {
            // Choosing a primary status replaces the secondary choices with that status's values,
            // and resetFields wipes every dependent input, so no choice made under an earlier
            // primary survives.
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.sel_status),operationsList, (dialog, which) -> {
                dialog.dismiss();
                secondaryStatusList.clear();
                secondaryStatusList.addAll(operationsList.get(which).getValues());
                primaryStatusId = operationsList.get(which).getId();
                tv_status.setText(operationsList.get(which).getName());
                resetFields();
            }).show();
        });

        tv_secondary_status.setOnClickListener(v -> {
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.act_sel_sec_status),secondaryStatusList, (dialog, which) -> {
                dialog.dismiss();
                secondaryStatusId = secondaryStatusList.get(which).getId();
                tv_secondary_status.setText(secondaryStatusList.get(which).getName());
                // These six flags are copied from the chosen entry. The flags, not the visible
                // views, decide what validateFields checks and which keys go into the submit body.
                documentFlag = secondaryStatusList.get(which).getDocumentFlag();
                rescheduleFlag = secondaryStatusList.get(which).getRescheduleFlag();
                commentFlag = secondaryStatusList.get(which).getCommentFlag();
                reassignFlag = secondaryStatusList.get(which).getReassignFlag();
                remarksFlag = secondaryStatusList.get(which).getRemarkFlag();
                optionsFlag = secondaryStatusList.get(which).getOptionsFlag();
                // When options are required, the SDR/CDR state is cleared and the first-level
                // request goes out with parent_id 0 before any field is revealed. setFields then
                // runs only from an empty options reply or from a later option pick.
                if (optionsFlag == 1)
                {
                    ll_sdr_cdr.setVisibility(View.GONE);
                    tv_sdr_cdr_tag.setText("");
                    parent_id = 0;
                    sdrCdrId = -1;
                    sdrCdrFlag = 0;
                    resetTempFields();
                    // parent_id is set above because onSuccessResponse reads the field, not the
                    // request, to decide which list the reply fills.
                    callServiceOption(parent_id);

                }
                else
                {
                    // Without options, both option rows are hidden and their flags are zeroed, so
                    // option1 and option2 are left out of the submit.
                    ll_sdr_cdr.setVisibility(View.GONE);
                    ll_additional_info.setVisibility(View.GONE);
                    sdrCdrFlag = addtionalFlag = 0;
                    setFields();
                }

            }).show();
        });

        tv_remarks.setOnClickListener(v -> {
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.act_sel_remarks),remarksList, (dialog, which) -> {
                dialog.dismiss();
                remarksId = remarksList.get(which).getId();
                tv_remarks.setText(remarksList.get(which).getName());
            }).show();
        });

        tv_reassign.setOnClickListener(v -> {
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.act_sel_reassign),reassignList, (dialog, which) -> {
                dialog.dismiss();
                reassignId = reassignList.get(which).getId();
                tv_reassign.setText(reassignList.get(which).getName());
            }).show();
        });

        tv_sdr_cdr_tag.setOnClickListener(v -> {
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.act_sel_sdr_cdr),optionsList, (dialog, which) -> {
                dialog.dismiss();
                // Picking an SDR/CDR entry discards any second-level choice and requests that
                // entry's children. parent_id takes the picked id, so the reply lands in
                // additionalOptions. This relies on option ids being non-zero, because an id of 0
                // would route the reply back into optionsList.
                sdrCdrId = optionsList.get(which).getId();
                tv_sdr_cdr_tag.setText(optionsList.get(which).getName());
                additionalOptions.clear();
                ll_additional_info.setVisibility(View.GONE);
                tv_additional_info.setText("");
                additionalId = -1;
                parent_id = sdrCdrId;
                resetTempFields();
                callServiceOption(sdrCdrId);
            }).show();
        });

        tv_additional_info.setOnClickListener(v -> {
            new ListDialog(DocCollectFieldsActivity.this,getString(R.string.act_sel_additional_info),additionalOptions, (dialog, which) -> {
                dialog.dismiss();
                additionalId = additionalOptions.get(which).getId();
                tv_additional_info.setText(additionalOptions.get(which).getName());
                // A second-level pick completes the option chain, so the dependent inputs are
                // revealed now.
                setFields();
            }).show();
        });

        tv_submit.setOnClickListener(v -> validateFields());

        // The first load runs at the end of initViews, after every view and listener exists,
        // because the reply handler touches rl_parent and the lists.
        callDocFields();
    }

    private void callDocFields()
    {
        // Asks for the task's documents and choice lists. A JSONException is only printed, and the
        // request goes out regardless.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("task_id",taskId);
            jsonObject.put("operation_id",operationId);
        }catch (JSONException e){e.printStackTrace();}
        callPostData("api/take_task",jsonObject,true,false);
    }

    /**
     * Reveals each input whose flag is 1 and hides the rest. Every revealed input is emptied
     * first, so calling this again after a new option pick discards earlier entries.
     */
    private void setFields()
    {
        if (rescheduleFlag == 1)
        {
            rescheduleDateTime = "";
            tv_reschedule_date_time.setText("");
            ll_reschedule_date_time.setVisibility(View.VISIBLE);
        }
        else
            ll_reschedule_date_time.setVisibility(View.GONE);

        if (commentFlag == 1)
        {
            et_comment.getText().clear();
            ll_comment.setVisibility(View.VISIBLE);
        }
        else
            ll_comment.setVisibility(View.GONE);

        if (documentFlag == 1)
        {
            // The list is rebuilt before the section is shown, so check marks from an earlier
            // status do not carry over.
            setDocumentCheckBox();
            ll_documents.setVisibility(View.VISIBLE);
        }
        else
            ll_documents.setVisibility(View.GONE);

        if (remarksFlag == 1)
        {
            tv_remarks.setText("");
            remarksId = -1;
            ll_remarks.setVisibility(View.VISIBLE);
        }
        else
            ll_remarks.setVisibility(View.GONE);

        if (reassignFlag == 1)
        {
            tv_reassign.setText("");
            reassignId = -1;
            ll_reassign.setVisibility(View.VISIBLE);
        }
        else
            ll_reassign.setVisibility(View.GONE);

    }

    /**
     * Runs when the primary status changes. It clears every dependent input and both option rows,
     * sets secondaryStatusId back to 0 and shows the secondary-status row. The copied flags and
     * sdrCdrId/additionalId are left as they were, and validateFields stops at the missing
     * secondary status before it reads them.
     */
    private void resetFields()
    {
        rescheduleDateTime = "";
        tv_reschedule_date_time.setText("");
        ll_reschedule_date_time.setVisibility(View.GONE);

        et_comment.getText().clear();
        ll_comment.setVisibility(View.GONE);

        tv_remarks.setText("");
        remarksId = -1;
        ll_remarks.setVisibility(View.GONE);

        tv_reassign.setText("");
        reassignId = -1;
        ll_reassign.setVisibility(View.GONE);

        ll_documents.setVisibility(View.GONE);

        secondaryStatusId = 0;
        sdrCdrFlag = 0;
        addtionalFlag = 0;
        tv_secondary_status.setText("");
        // This is the only place here that makes the secondary-status row visible.
        ll_secondary_status.setVisibility(View.VISIBLE);
        ll_sdr_cdr.setVisibility(View.GONE);
        ll_additional_info.setVisibility(View.GONE);

    }

    private void setDocumentCheckBox()
    {
        // Flattens the groups into a header row followed by its documents. For example, groups
        // holding 2 and 1 documents give 5 rows in the order header, doc, doc, header, doc. Header
        // rows get only a name and a type, with no id.
        documentsList.clear();
        for (DocDetailsResult.Documents documentHead : documentsDetails)
        {
            DocumentCollectionsList documentCollectionsList = new DocumentCollectionsList();
            documentCollectionsList.setName(documentHead.getTitle());
            documentCollectionsList.setType("DOC_HEAD");
            documentsList.add(documentCollectionsList);

            for (ListDialogResponse doc :documentHead.getDocs())
            {
                DocumentCollectionsList documents = new DocumentCollectionsList();
                documents.setName(doc.getName());
                documents.setType("DOC");
                documents.setId(doc.getId());
                documents.setColourCode(doc.getColorCode());
                // The collection status is copied so that already collected documents are locked
                // by the click listener and are always included on submit.
                documents.setCollectionStatus(doc.getCollectionStatus());
                documentsList.add(documents);
            }
        }
        if (docCollectionAdapter!=null)
            docCollectionAdapter.notifyDataSetChanged();
    }

    private void openDatePicker()
    {
        // The same Calendar carries the picked date into openTimePicker, so date and time end up
        // in one object.
        final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it goes into set unchanged.
                // Seconds and milliseconds keep the values they had at the getInstance call.
                newCalendar.set(year, monthOfYear, dayOfMonth);
                openTimePicker(newCalendar);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, which blocks earlier days but still allows a time
        // already past today. validateFields catches that case through checkCurrentTimeValidation.
        datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private void openTimePicker(Calendar newCalendar)
    {
        // The last argument false selects a 12-hour clock. The picked time is written in two
        // forms: a display string for the label and rescheduleDateTime for the server.
        TimePickerDialog mTimePicker= new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
                newCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                newCalendar.set(Calendar.MINUTE, selectedMinute);
                // Locale.ENGLISH keeps the digits and the AM/PM marker the same whatever the
                // device language.
                tv_reschedule_date_time.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.ENGLISH).format(newCalendar.getTime()));
                rescheduleDateTime = LanvitiaConstant.commonFormat.format(newCalendar.getTime());
            }
        },newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    private void validateFields()
    {
        // The checks run in a fixed order, and only the first failure is shown, as an alert. Order
        // matters: with rescheduleFlag 1 and no time picked, the empty-time message comes first,
        // so the past-time check only ever sees a non-empty string.
        if (primaryStatusId == 0)
            commonHepAlert(getString(R.string.pls_sel_status));
        else if (secondaryStatusId == 0)
            commonHepAlert(getString((R.string.pls_sel_sec_status)));
        else if (sdrCdrFlag ==1 && sdrCdrId<=0)
            commonHepAlert(getString(R.string.act_pls_sel_sdr_cdr));
        else if (addtionalFlag == 1 && additionalId <= 0)
            commonHepAlert(getString(R.string.act_pls_sel_additional_info));
        else if (documentFlag == 1 && !isDocumentSelected())
            commonHepAlert(getString(R.string.pls_sel_documents));
        else if (rescheduleFlag == 1 && rescheduleDateTime.equals(""))
            commonHepAlert(getString(R.string.pls_sel_date_time));
        else if (rescheduleFlag == 1 && !checkCurrentTimeValidation())
            commonHepAlert(getString(R.string.act_current_time_alert));
        else if (reassignFlag == 1 && reassignId<=0)
            commonHepAlert(getString(R.string.act_pls_sel_reassign));
        else if (remarksFlag == 1 && remarksId <=0)
            commonHepAlert(getString(R.string.act_pls_sel_remarks));
        else if (commentFlag == 1 && NativeUtils.isEmptyText(et_comment))
            commonHepAlert(getString(R.string.act_pls_add_comment));
        else
        {
            // Optional keys are added only when their flag is 1, so values left in hidden inputs
            // are never sent.
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("task_id",taskId);
                jsonObject.put("operation_id",operationId);
                jsonObject.put("primary_id",primaryStatusId);
                jsonObject.put("status_id",secondaryStatusId);
                if (rescheduleFlag == 1)
                    jsonObject.put("reschedule_date",rescheduleDateTime);
                if (commentFlag == 1)
                    jsonObject.put("comments",et_comment.getText().toString().trim());
                if (remarksFlag == 1)
                    jsonObject.put("remark_id",remarksId);
                if (reassignFlag == 1)
                    jsonObject.put("reassign_id",reassignId);
                if (sdrCdrFlag ==1)
                    jsonObject.put("option1",sdrCdrId);
                if (addtionalFlag ==1)
                    jsonObject.put("option2",additionalId);
                if (documentFlag == 1)
                {
                    // Send already collected documents along with the newly checked ones
                    JSONArray documentsJsonArray = new JSONArray();
                    for (DocumentCollectionsList documentCategory : documentsList)
                    {
                        // Header rows cannot be checked through the click listener. Collected
                        // documents are sent here even though isDocumentSelected ignores them, so
                        // a submit needs at least one newly checked document when documents are
                        // required.
                        if (documentCategory.getCollectionStatus()==1 || documentCategory.isChecked())
                            documentsJsonArray.put(documentCategory.getId());
                    }
                    jsonObject.put("documents",documentsJsonArray);
                }
                callPostData("api/submit_task",jsonObject,true,false);
            }catch (JSONException e){e.printStackTrace();}
        }
    }

    private boolean checkCurrentTimeValidation()
    {
        // c captures the current time before rescheduleCal is set, and the result is true only
        // when the parsed reschedule moment is strictly later than c. For example, a time picked
        // for today at a minute already gone gives false and shows the current-time alert. An
        // empty rescheduleDateTime gives false.
        Calendar c = Calendar.getInstance();
        Calendar rescheduleCal = Calendar.getInstance();
        boolean valid = false;
        if (!rescheduleDateTime.equals(""))
        {
            try {
                rescheduleCal.setTime(LanvitiaConstant.commonFormat.parse(rescheduleDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (c.compareTo(rescheduleCal)<0)
            {
                valid =  true;
            }
        }
        return valid;
    }

    private boolean isDocumentSelected()
    {
        // Counts only rows checked in this session that are not headers. Rows that were already
        // collected do not count.
        for (DocumentCollectionsList documentCategory : documentsList)
        {
            if (documentCategory.isChecked() && !documentCategory.getType().equals("DOC_HEAD"))
            {
                return true;
            }
        }
        return false;
    }

    private void callServiceOption(int parent_id)
    {
        // The parameter hides the parent_id field. Both callers set the field to the same value
        // just before calling, which the reply handler needs. secondaryStatusId is sent too, so
        // the returned options depend on the current secondary status.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("secondary_status_id", secondaryStatusId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        callPostData("api/services_options", jsonObject, true, false);
    }

    /**
     * Clears the dependent inputs and the second-level choice but keeps the primary status,
     * secondary status and SDR/CDR selection. It runs before every options request, so a new reply
     * starts from an empty form. Unlike resetFields it leaves ll_sdr_cdr and sdrCdrFlag alone, and
     * the callers handle those.
     */
    private void resetTempFields()
    {
        rescheduleDateTime = "";
        tv_reschedule_date_time.setText("");
        ll_reschedule_date_time.setVisibility(View.GONE);

        et_comment.getText().clear();
        ll_comment.setVisibility(View.GONE);

        tv_remarks.setText("");
        remarksId = -1;
        ll_remarks.setVisibility(View.GONE);

        tv_reassign.setText("");
        reassignId = -1;
        ll_reassign.setVisibility(View.GONE);

        ll_documents.setVisibility(View.GONE);

        ll_additional_info.setVisibility(View.GONE);
        tv_additional_info.setText("");
        additionalId = -1;
        addtionalFlag = 0;

    }
}
