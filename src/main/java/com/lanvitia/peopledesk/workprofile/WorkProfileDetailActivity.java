/*
 * Loads one section of a work profile from the server by section id, lets the user edit it as
 * groups of form fields, and posts the edited section back. initViews reads the intent extras,
 * binds the views, wires the field list adapter and the overlay value adapter, and requests the
 * section. The load handler fills SectionGroupData, formats every field, appends a "remove" marker
 * to repeating groups and an "add_more" group at the end. Taps in the list arrive through
 * clickListener and set the static mainSelPos/subSelPos pair, which the overlay, tag,
 * dependent-value and submit steps then read to find the field being edited. Picks made in the
 * overlay come back through mItemClickListener. Save validates the fields, strips the add_more
 * row, splits the groups into fixed and repeating data, and posts them; if that post fails, the
 * add_more row is put back.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.app.LanvitiaApplication;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.SuccessResult;
import com.lanvitia.peopledesk.models.workProfile.ProfileDependentResponse;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.tagview.TagContainerLayout;
import com.lanvitia.peopledesk.utils.tagview.TagView;
import com.qcollect.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods such as callPostData, commonHepAlert and setHeaderCustomActionBar are not defined here
 * and are inherited. Server replies come back through onSuccessResponse and onFailureResponse,
 * keyed by the request path that was passed to callPostData.
 */
public class WorkProfileDetailActivity extends LanvitiaBaseActivity {

    /**
     * Overlay for choosing values or tags. Its visibility is the only open/closed state, and both
     * hideBottomView and onBackPressed test it before closing it.
     */
    View vw_overlay;
    RelativeLayout rl_header;
    TextView tv_header_title;
    ImageView iv_header_close;
    RelativeLayout rl_search;
    ImageView iv_close;
    EditText et_search;
    RecyclerView rv_value_list;
    Button btn_overlay_submit;
    ScrollView sv_tag;
    TagContainerLayout tcl_profile;
    AppCompatButton btn_save;
    LinearLayout ll_save;
    String fromPage = "";

    /**
     * Sent as form_type_id on every request this screen makes. It stays "" when the SectionId
     * extra is absent.
     */
    String sectionId = "";
    String sectionName = "";
    /**
     * Set by save just before it strips the trailing add_more group, so restoreAddMore adds the
     * row back only when save actually removed one.
     */
    private boolean addMoreRemoved = false;
    private WorkProfileDetailAdapter workProfileDetailAdapter;
    /**
     * Filled from the load reply. Save and its alert read element 0 for the section id, type, name
     * and whether the section has fixed inner data, so they expect a successful load first.
     */
    private List<WorkProfileResponse.SectionDetail> sectionDetailList=new ArrayList<>();
    /**
     * Only element 0 is ever read: its mobile display rule feeds the save count, its dependent
     * rules drive dependent value loading and clearing, and its dependent-hide rules drive
     * sectionDepHideFormat.
     */
    private List<WorkProfileResponse.FormDisplayCond> displayCondList=new ArrayList<>();
    /**
     * Outer list holds groups and each inner list holds a group's fields. When the section has
     * fixed inner data, that data is group 0. Repeating groups end with a "remove" marker field,
     * and the list may end with a one-field "add_more" group. The same list object is handed to
     * workProfileDetailAdapter, so every change here needs notifyDataSetChanged to show on screen.
     */
    private List<List<WorkProfileResponse.SectionInnerData>> SectionGroupData=new ArrayList<>();
    /**
     * Group index and field index of the field being edited, -1 until the first tap. They are
     * static, so every instance of this activity shares the same pair.
     */
    public static int mainSelPos=-1;
    public static int subSelPos=-1;

    /**
     * Text of the tags shown in tcl_profile, kept index-aligned with the view: addTag appends to
     * both and a cross click removes the same position from both. Submit on a tag field turns this
     * list into the field's values.
     */
    List<String> tagList=new ArrayList<>();
    /**
     * Map from value formKey to that value's position as text. showSearchView fills it with the
     * current picks and hands it to ValuesSearchAdapter; it is cleared before each overlay opens.
     */
    HashMap<String, String> selectedData=new HashMap<>();
    ValuesSearchAdapter valuesSearchAdapter;
    /**
     * Parses stored date answers. The fixed English locale keeps the digit parsing the same on any
     * device language.
     */
    SimpleDateFormat sdf_receive = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Field types whose min and max values bound the answer's length in characters during
     * validation.
     */
    private static String[] minMaxType = {"number","text","text_area"};
    /**
     * Types skipped by validation. "hidden" is listed here but not in notSendType, so hidden
     * fields are still sent on save.
     */
    private static String[] notValidateType = {"remove","label","hidden"};
    /**
     * Types left out of the save payload; "remove" is the marker this screen appends to repeating
     * groups.
     */
    private static String[] notSendType = {"remove","label"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the base class's two-argument onCreate rather than to
        // setContentView here.
        super.onCreate(savedInstanceState, com.lanvitia.peopledesk.R.layout.activity_work_profile_detail);
    }

    @Override
    protected void initViews() {
        // Each extra is read only when present, so a missing extra leaves the "" default in place.
        if (getIntent() != null && getIntent().hasExtra("SectionName")) {
            sectionName = getIntent().getStringExtra("SectionName");
        }
        // The header title is the section name, or empty when the SectionName extra is missing.
        setHeaderCustomActionBar(sectionName);

        if (getIntent() != null && getIntent().hasExtra("FROM")) {
            fromPage = getIntent().getStringExtra("FROM");
        }
        if (getIntent() != null && getIntent().hasExtra("SectionId")) {
            sectionId = getIntent().getStringExtra("SectionId");
        }

        // Ids come from two different generated R classes; each lookup only succeeds if the
        // inflated layout declares that id.
        vw_overlay=findViewById(com.lanvitia.peopledesk.R.id.vw_overlay);
        rl_search=findViewById(R.id.rl_search);
        iv_close=findViewById(R.id.iv_close);
        et_search=findViewById(R.id.et_search);
        rv_value_list=findViewById(com.lanvitia.peopledesk.R.id.rv_value_list);
        btn_overlay_submit=findViewById(com.lanvitia.peopledesk.R.id.btn_overlay_submit);
        btn_save=findViewById(com.lanvitia.peopledesk.R.id.btn_save);
        ll_save=findViewById(com.lanvitia.peopledesk.R.id.ll_save);
        sv_tag=findViewById(com.lanvitia.peopledesk.R.id.sv_tag);
        tcl_profile=findViewById(com.lanvitia.peopledesk.R.id.tcl_profile);
        rl_header=findViewById(com.lanvitia.peopledesk.R.id.rl_header);
        tv_header_title=findViewById(com.lanvitia.peopledesk.R.id.tv_header_title);
        iv_header_close=findViewById(com.lanvitia.peopledesk.R.id.iv_header_close);

        btn_overlay_submit.setText(LangUtils.getLangData("submit"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_value_list.setLayoutManager(layoutManager);
        // A placeholder adapter built on an empty field, so the list has an adapter before any
        // field is picked. showSearchView and callTagView replace it each time the overlay opens.
        valuesSearchAdapter = new ValuesSearchAdapter(this, new WorkProfileResponse().new SectionInnerData(), selectedData);
        rv_value_list.setAdapter(valuesSearchAdapter);
        rv_value_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter gets SectionGroupData and displayCondList by reference, in "main" mode, and
        // reports row taps to clickListener.
        workProfileDetailAdapter=new WorkProfileDetailAdapter(this,SectionGroupData,displayCondList,"main",clickListener);
        RecyclerView rv_profile_list=findViewById(com.lanvitia.peopledesk.R.id.rv_work_profile);
        rv_profile_list.setLayoutManager(new LinearLayoutManager(this));
        rv_profile_list.setAdapter(workProfileDetailAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field at each keystroke rather than capturing it, so filtering always
                // goes to whichever adapter the overlay last installed.
                if (valuesSearchAdapter != null) {
                    valuesSearchAdapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard Done action commits typed skills without pressing submit.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only tag fields whose key contains "skill" accept free text. For other fields
                // Done just hides nothing and adds nothing.
                if(mainSelPos>=0 && subSelPos>=0 && SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().equals("tag") && SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldKey().contains("skill")){
                    String wrk_skill = et_search.getText().toString().trim();
                    // Comma splitting: "java, kotlin,,sql" gives "java", " kotlin", "" and "sql";
                    // after trimming, addTag drops the empty piece. Text made only of commas
                    // splits to an empty array, so nothing is added and the text is not cleared.
                    String[] skillArr = wrk_skill.split(",");
                    if (skillArr.length > 0) {
                        for (String s : skillArr) {
                            addTag(s.trim());
                        }
                        et_search.setText("");
                    }
                }
                // True for every Done action, tag field or not, so Done is always consumed here.
                handled = true;
            }
            return handled;
        });

        // Closes the overlay without the submit logic, so tagList is not copied into the field and
        // no multi-select answer is rebuilt.
        iv_header_close.setOnClickListener((v) -> {
            hideBottomView();
        });

        // Commits the overlay for the field at mainSelPos/subSelPos. Only multi-select and tag
        // fields are handled; for single-select fields the button is hidden and a tap on a value
        // commits directly.
        btn_overlay_submit.setOnClickListener((v) -> {
            if(mainSelPos>=0 && subSelPos>=0) {
                // Joins the selected values with ", ". Values ("3","Java",Y), ("5","Go",N),
                // ("7","SQL",Y) give keys "3, 7" and answer "Java, SQL". Only the answer text is
                // stored, as both answer and display answer.
                if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().startsWith("dialog_multiple")) {
                    StringBuilder strFormKeys = new StringBuilder();
                    StringBuilder strFormAnswer = new StringBuilder();
                    for (int m = 0; m < SectionGroupData.get(mainSelPos).get(subSelPos).getValues().size(); m++) {
                        if (SectionGroupData.get(mainSelPos).get(subSelPos).getValues().get(m).getSelected().equalsIgnoreCase("Y")) {
                            strFormKeys.append(strFormKeys.toString().length() > 0 ? ", " : "").append(SectionGroupData.get(mainSelPos).get(subSelPos).getValues().get(m).getFormKey());
                            strFormAnswer.append(strFormAnswer.toString().length() > 0 ? ", " : "").append(SectionGroupData.get(mainSelPos).get(subSelPos).getValues().get(m).getAnswer());
                        }
                    }
                    // When nothing is selected the field keeps its old answer and alert flag, yet
                    // the overlay still closes.
                    if (strFormKeys.toString().length() > 0) {
                        SectionGroupData.get(mainSelPos).get(subSelPos).setAnswer(strFormAnswer.toString());
                        SectionGroupData.get(mainSelPos).get(subSelPos).setDisplayAnswer(strFormAnswer.toString());
                        SectionGroupData.get(mainSelPos).get(subSelPos).setAlertFlag("");
                        if(workProfileDetailAdapter!=null) {
                            workProfileDetailAdapter.notifyDataSetChanged();
                        }
                    }
                    hideBottomView();
                } else if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().equalsIgnoreCase("tag")) {
                    // Text still in the search box is committed first, so a skill typed without
                    // pressing Done is not lost on submit.
                    if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldKey().contains("skill")) {
                        String wrk_skill = et_search.getText().toString().trim();
                        String[] skillArr = wrk_skill.split(",");
                        if (skillArr.length > 0) {
                            for (String s : skillArr) {
                                addTag(s.trim());
                            }
                            et_search.setText("");
                        }
                    }
                    // Each tag becomes a new value holding its text. When findTagData finds an
                    // existing value or form field with the same text, its formKey and
                    // fetchTableId are copied; free-typed tags keep the defaults of a new
                    // SectionInnerData.
                    List<WorkProfileResponse.SectionInnerData> tagFieldList = new ArrayList<>();
                    for (String s : tagList) {
                        WorkProfileResponse.SectionInnerData fd = new WorkProfileResponse().new SectionInnerData();
                        fd.setAnswer(s);
                        WorkProfileResponse.SectionInnerData src = findTagData(SectionGroupData.get(mainSelPos).get(subSelPos), s);
                        if (src != null) {
                            fd.setFormKey(src.getFormKey());
                            fd.setFetchTableId(src.getFetchTableId());
                        }
                        tagFieldList.add(fd);
                    }
                    SectionGroupData.get(mainSelPos).get(subSelPos).setAlertFlag("");
                    // The values are replaced as a whole, so tags removed with the cross are gone
                    // from the field after submit.
                    SectionGroupData.get(mainSelPos).get(subSelPos).setValues(tagFieldList);
                    if(workProfileDetailAdapter!=null) {
                        workProfileDetailAdapter.notifyDataSetChanged();
                    }
                    hideBottomView();
                }
            }
        });

        // Save runs in three stages: a count of required groups, a per-field validation pass, and
        // building and posting the payload. Each stage runs only if the one before passed.
        btn_save.setOnClickListener((view)->{
            boolean isValid=true;
            // The trailing "add more" row counts as a group of its own
            int addMoreReqCount=0;
            // A trailing add_more group raises the required group count by two, for the row itself
            // and at least one repeating group.
            if(SectionGroupData.size()>0){
                // Index of the last group, the only place the add_more row can sit.
                int grpid=SectionGroupData.size()-1;
                if(SectionGroupData.get(grpid).size()>0 && SectionGroupData.get(grpid).get(0).getFormFieldType().equalsIgnoreCase("add_more")){
                    addMoreReqCount=addMoreReqCount+2;
                }
            }

            // A section with fixed inner data needs that data as one group of its own.
            if(sectionDetailList.get(0).getSectionInnerData().size()>0){
                addMoreReqCount=addMoreReqCount+1;
            }

            // The mobile display rule applies only when its form key is non-empty. In each group
            // the first field with that key is checked, and the search in that group stops there
            // whether or not its answer matched.
            if(displayCondList.size()>0 && !displayCondList.get(0).getMobileDisplay().getFormKey().equalsIgnoreCase("")){
                for (int gInd=0;gInd<SectionGroupData.size();gInd++){
                    for (int fInd=0;fInd<SectionGroupData.get(gInd).size();fInd++){
                        if(SectionGroupData.get(gInd).get(fInd).getFormFieldKey().equalsIgnoreCase(displayCondList.get(0).getMobileDisplay().getFormKey())){
                            // Each group whose key field answers the rule's remove key lowers the
                            // requirement by one. Two such groups lower it by two.
                            if(SectionGroupData.get(gInd).get(fInd).getAnswer().equalsIgnoreCase(displayCondList.get(0).getMobileDisplay().getRemoveFormKey())){
                                addMoreReqCount=addMoreReqCount-1;
                            }
                            break;
                        }
                    }
                }
            }

            // The check fails only when the list holds fewer groups than the counted requirement.
            // For example, with a fixed group and an add_more row the count is 3, and one matching
            // remove answer brings it down to 2.
            if(SectionGroupData.size()<addMoreReqCount) {
                // With this alert no field is validated and nothing is sent, since the later
                // stages need isValid.
                commonHepAlert("Please add your "+ sectionDetailList.get(0).getSectionName());
                isValid = false;
            }

            if(isValid){
                // Every field is checked instead of stopping at the first failure, so each bad
                // field gets alertFlag "Y" and the adapter can mark them all at once.
                for (int m = 0; m < SectionGroupData.size(); m++) {
                    for (int i = 0; i < SectionGroupData.get(m).size(); i++) {
                        if(!Arrays.asList(notValidateType).contains(SectionGroupData.get(m).get(i).getFormFieldType())) {
                            // A required tag field needs at least one tag value.
                            if (SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("tag")) {
                                if (SectionGroupData.get(m).get(i).getRequiredFlag().equalsIgnoreCase("1")) {
                                    if (SectionGroupData.get(m).get(i).getValues().size() <= 0) {
                                        SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                        isValid = false;
                                    }
                                }
                            } else if (SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("dialog_multiple")) {
                                // A required multi-select field fails on an empty answer or the
                                // answer "0".
                                if (SectionGroupData.get(m).get(i).getRequiredFlag().equalsIgnoreCase("1")) {
                                    if (SectionGroupData.get(m).get(i).getAnswer().isEmpty() || SectionGroupData.get(m).get(i).getAnswer().equalsIgnoreCase("0")) {
                                        SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                        isValid = false;
                                    }
                                }
                            } else if (SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("yes_no_dynamic_multiple")) {
                                // The answer is rebuilt as the formKey of the first selected value
                                // before it is checked. This overwrites the stored answer even
                                // when some other field later fails.
                                if (SectionGroupData.get(m).get(i).getRequiredFlag().equalsIgnoreCase("1")) {
                                    SectionGroupData.get(m).get(i).setAnswer("");
                                    for (int yi = 0; yi < SectionGroupData.get(m).get(i).getValues().size(); yi++) {
                                        if (SectionGroupData.get(m).get(i).getValues().get(yi).getSelected().equalsIgnoreCase("Y")) {
                                            SectionGroupData.get(m).get(i).setAnswer(SectionGroupData.get(m).get(i).getValues().get(yi).getFormKey());
                                            break;
                                        }
                                    }
                                    if (SectionGroupData.get(m).get(i).getAnswer().isEmpty()) {
                                        SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                        isValid = false;
                                    }
                                }
                            } else {
                                // Non-empty answers are checked by format for their type; empty
                                // answers fail only when the field is required.
                                if (!SectionGroupData.get(m).get(i).getAnswer().equals("")) {
                                    if (SectionGroupData.get(m).get(i).getFormFieldType().equals("pan_number")) {
                                        if (!NativeUtils.checkPanValidate(SectionGroupData.get(m).get(i).getAnswer())) {
                                            SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                            isValid = false;
                                        }
                                    } else if (SectionGroupData.get(m).get(i).getFormFieldType().equals("email")) {
                                        if (!DeviceUtils.isValidEmail(SectionGroupData.get(m).get(i).getAnswer())) {
                                            SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                            isValid = false;
                                        }
                                    } else if (SectionGroupData.get(m).get(i).getFormFieldType().equals("pattern_validate")) {
                                        // The field's sub text is passed as the first argument to
                                        // checkPatternValidate, along with the answer.
                                        if (!NativeUtils.checkPatternValidate(SectionGroupData.get(m).get(i).getFormSubText(), SectionGroupData.get(m).get(i).getAnswer())) {
                                            SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                            isValid = false;
                                        }
                                    } else if (SectionGroupData.get(m).get(i).getFormFieldType().equals("pattern_validate")) {
                                        if (!NativeUtils.checkPatternValidate(SectionGroupData.get(m).get(i).getFormSubText(), SectionGroupData.get(m).get(i).getAnswer())) {
                                            SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                            isValid = false;
                                        }
                                    } else if (SectionGroupData.get(m).get(i).getFormFieldType().equals("date")) {
                                        try {
                                            Date strDate;
                                            // The answer must be in the yyyy-MM-dd form; its age
                                            // in whole years from NativeUtils.getAge is checked
                                            // against the min and max values.
                                            strDate = sdf_receive.parse(SectionGroupData.get(m).get(i).getAnswer());
                                            Calendar c_strn = Calendar.getInstance();
                                            c_strn.setTime(strDate);
                                            int age = NativeUtils.getAge(this, c_strn.get(Calendar.YEAR), c_strn.get(Calendar.MONTH), c_strn.get(Calendar.DAY_OF_MONTH));
                                            String alrt = "";
                                            // An empty min or max means no bound on that side.
                                            // With min "18", a date 16 years back sets the alert
                                            // "Value must be greater than 18".
                                            if (!SectionGroupData.get(m).get(i).getMinValue().equals("")) {
                                                if (age < Integer.parseInt(SectionGroupData.get(m).get(i).getMinValue())) {
                                                    alrt = "Value must be greater than " + SectionGroupData.get(m).get(i).getMinValue();
                                                }
                                            }
                                            if (!SectionGroupData.get(m).get(i).getMaxValue().equals("")) {
                                                if (age > Integer.parseInt(SectionGroupData.get(m).get(i).getMaxValue())) {
                                                    alrt = alrt.isEmpty() ? "Value must be lest than " + SectionGroupData.get(m).get(i).getMaxValue() : "and lest than " + SectionGroupData.get(m).get(i).getMaxValue();
                                                }
                                            }
                                            if (!alrt.equals("")) {
                                                SectionGroupData.get(m).get(i).setAlertText(alrt);
                                                SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                                isValid = false;
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (Arrays.asList(minMaxType).contains(SectionGroupData.get(m).get(i).getFormFieldType())) {
                                        // The bounds limit the answer's length, and a bound that
                                        // is empty or "0" is ignored. With min "3" and max "10",
                                        // "ab" fails on min and a 12-character answer fails on
                                        // max.
                                        String ans = SectionGroupData.get(m).get(i).getAnswer();
                                        int minCount = SectionGroupData.get(m).get(i).getMinValue().equals("") ? 0 : Integer.parseInt(SectionGroupData.get(m).get(i).getMinValue());
                                        int maxCount = SectionGroupData.get(m).get(i).getMaxValue().equals("") ? 0 : Integer.parseInt(SectionGroupData.get(m).get(i).getMaxValue());
                                        String alrt = "";
                                        if (minCount != 0) {
                                            if (ans.length() < minCount) {
                                                alrt = "Value must be greater than " + SectionGroupData.get(m).get(i).getMinValue();
                                            }
                                        }
                                        if (maxCount != 0) {
                                            if (ans.length() > maxCount) {
                                                alrt = alrt.isEmpty() ? "Value must be lest than " + SectionGroupData.get(m).get(i).getMaxValue() : "and lest than " + SectionGroupData.get(m).get(i).getMaxValue();
                                            }
                                        }
                                        if (!alrt.equals("")) {
                                            SectionGroupData.get(m).get(i).setAlertText(alrt);
                                            SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                            isValid = false;
                                        }
                                    }
                                } else if (SectionGroupData.get(m).get(i).getRequiredFlag().equals("1")) {
                                    SectionGroupData.get(m).get(i).setAlertFlag("Y");
                                    isValid = false;
                                }
                            }
                        }
                    }
                }
                if(isValid){
                    // Save strips the trailing add_more group before building the payload and
                    // remembers that it did, so a failed post can put it back.
                    addMoreRemoved = SectionGroupData.size()>0 && SectionGroupData.get(SectionGroupData.size()-1).size()>0 && SectionGroupData.get(SectionGroupData.size()-1).get(0).getFormFieldType().equalsIgnoreCase("add_more");
                    addMoreFormField(false);
                    // The payload reuses the loaded section's id and type; its inner data starts
                    // empty so sections without fixed data send an empty list.
                    WorkProfileResponse.SectionDetail sectionDetail = new WorkProfileResponse().new SectionDetail();
                    sectionDetail.setSectionId(sectionDetailList.get(0).getSectionId());
                    sectionDetail.setSectionType(sectionDetailList.get(0).getSectionType());
                    sectionDetail.setSectionInnerData(new ArrayList<>());
                    List<WorkProfileResponse.SectionInnerData> sectionInnerData = new ArrayList<>();
                    List<List<WorkProfileResponse.SectionInnerData>> sectionGroupInnerData = new ArrayList<>();

                    JSONArray jsonArray=new JSONArray();

                    for (int m = 0; m < SectionGroupData.size(); m++) {
                        for (int i = 0; i < SectionGroupData.get(m).size(); i++) {
                            // Each sent field is a fresh copy holding only form id, table name,
                            // key, answer and values. The field key is stored under setFormKey.
                            if(!Arrays.asList(notSendType).contains(SectionGroupData.get(m).get(i).getFormFieldType())) {


                                WorkProfileResponse.SectionInnerData sectionInnerDataList = new WorkProfileResponse().new SectionInnerData();
                                sectionInnerDataList.setFormId(SectionGroupData.get(m).get(i).getFormId());
                                sectionInnerDataList.setFormTableName(SectionGroupData.get(m).get(i).getFormTableName());
                                sectionInnerDataList.setFormKey(SectionGroupData.get(m).get(i).getFormFieldKey());
                                // Tag fields send an empty answer and every tag as a value with
                                // its formKey, answer and fetchTableId.
                                if (SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("tag")) {
                                    sectionInnerDataList.setAnswer("");
                                    List<WorkProfileResponse.SectionInnerData> innerValuesList = new ArrayList<>();
                                    for (int v=0;v<SectionGroupData.get(m).get(i).getValues().size();v++){
                                        WorkProfileResponse.SectionInnerData sectionTagDataList = new WorkProfileResponse().new SectionInnerData();
                                        sectionTagDataList.setFormKey(SectionGroupData.get(m).get(i).getValues().get(v).getFormKey());
                                        sectionTagDataList.setAnswer(SectionGroupData.get(m).get(i).getValues().get(v).getAnswer());
                                        sectionTagDataList.setFetchTableId(SectionGroupData.get(m).get(i).getValues().get(v).getFetchTableId());
                                        innerValuesList.add(sectionTagDataList);
                                    }
                                    sectionInnerDataList.setValues(innerValuesList);
                                } else if (SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("dialog_multiple") || SectionGroupData.get(m).get(i).getFormFieldType().equalsIgnoreCase("yes_no_dynamic_multiple")) {
                                    sectionInnerDataList.setAnswer("");
                                    List<WorkProfileResponse.SectionInnerData> innerValuesList = new ArrayList<>();
                                    for (int v=0;v<SectionGroupData.get(m).get(i).getValues().size();v++){
                                        if(SectionGroupData.get(m).get(i).getValues().get(v).getSelected().equalsIgnoreCase("Y")){
                                            WorkProfileResponse.SectionInnerData sectionTagDataList = new WorkProfileResponse().new SectionInnerData();
                                            sectionTagDataList.setFormKey(SectionGroupData.get(m).get(i).getValues().get(v).getFormKey());
                                            sectionTagDataList.setAnswer(SectionGroupData.get(m).get(i).getValues().get(v).getAnswer());
                                            sectionTagDataList.setFetchTableId(SectionGroupData.get(m).get(i).getValues().get(v).getFetchTableId());
                                            innerValuesList.add(sectionTagDataList);
                                        }
                                    }
                                    sectionInnerDataList.setValues(innerValuesList);
                                } else {
                                    // All other types send their answer with an empty values list.
                                    sectionInnerDataList.setAnswer(SectionGroupData.get(m).get(i).getAnswer());
                                    sectionInnerDataList.setValues(new ArrayList<>());
                                }
                                sectionInnerData.add(sectionInnerDataList);
                            }
                        }
                        // Group 0 becomes the fixed inner data only when the section was loaded
                        // with fixed data. Every other group, or all groups when there is no fixed
                        // data, goes into the group list. For fixed data plus two repeating groups
                        // the payload holds one inner list and two group lists.
                        if(sectionDetailList.get(0).getSectionInnerData().size()>0 && m==0){
                            sectionDetail.setSectionInnerData(sectionInnerData);
                            sectionInnerData=new ArrayList<>();
                        } else {
                            sectionGroupInnerData.add(sectionInnerData);
                            sectionInnerData=new ArrayList<>();
                        }
                    }
                    sectionDetail.setSectionInnerGroupData(sectionGroupInnerData);

                    try {
                        // The SectionDetail is turned into JSON text, then wrapped as a
                        // one-element array under "SectionDetail".
                        JSONObject jsonObject = new JSONObject(NativeUtils.pojoToJsonParser(sectionDetail));
                        JSONObject json = new JSONObject();
                        try {
                            jsonArray.put(jsonObject);
                            json.put("SectionDetail", jsonArray);
                            NativeUtils.ErrorLog("output",json.toString());
                            // The reply arrives in onSuccessResponse under the update path, where
                            // success finishes the screen.
                            callPostData("api/updateprofileinfo",json,true,false);
                        } catch (Exception e) {
                        }
                    } catch (JSONException jsonException) {
                    }
                } else {
                    // Refreshing the list makes the alert flags set above visible on each bad
                    // field before the general alert is shown.
                    if(workProfileDetailAdapter!=null) {
                        workProfileDetailAdapter.notifyDataSetChanged();
                    }
                    commonHepAlert("Please enter required fields");
                }
            }
        });

        // Only the cross click has an effect; the other tag events do nothing.
        tcl_profile.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // Removing the same position from tagList and the view keeps the two aligned; the
                // tag area hides when the last tag goes.
                tagList.remove(position);
                tcl_profile.removeTag(position);
                if(tagList.size()>0){
                    sv_tag.setVisibility(View.VISIBLE);
                }else {
                    sv_tag.setVisibility(View.GONE);
                }
            }
        });

        // The request is sent last, after the adapters and listeners exist, so the reply always
        // has a list to fill.
        getProfileDetails();
    }

    /**
     * Any trailing add_more group is removed first, and a new one is added only when flag is true.
     * So true always leaves exactly one at the end, and false just strips it.
     */
    private void addMoreFormField(boolean flag) {
        if(SectionGroupData.size()>0) {
            int grpid=SectionGroupData.size()-1;
            // A group counts as the add_more row only when its first field has type "add_more".
            if ((SectionGroupData.get(grpid).size()>0) && SectionGroupData.get(grpid).get(0).getFormFieldType().equalsIgnoreCase("add_more")) {
                SectionGroupData.remove(grpid);
            }
        }
        if(flag) {
            List<WorkProfileResponse.SectionInnerData> sectionFormFields = new ArrayList<>();
            WorkProfileResponse profileResponse = new WorkProfileResponse();
            WorkProfileResponse.SectionInnerData sectionInnerData = profileResponse.new SectionInnerData();
            sectionInnerData.setFormFieldType("add_more");
            sectionFormFields.add(sectionInnerData);
            SectionGroupData.add(sectionFormFields);
        }
    }

    /**
     * Clears the flag before re-adding, so a second failure reply after one restore does nothing
     * more.
     */
    private void restoreAddMore() {
        if (addMoreRemoved) {
            addMoreRemoved = false;
            addMoreFormField(true);
            if(workProfileDetailAdapter!=null) {
                workProfileDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Searches the field's values first, then its dependent form fields. The first exact,
     * case-sensitive match of the answer text wins, and null means the tag was typed freely.
     */
    private WorkProfileResponse.SectionInnerData findTagData(WorkProfileResponse.SectionInnerData field, String answer) {
        for (WorkProfileResponse.SectionInnerData fd : field.getValues()) {
            if (answer.equals(fd.getAnswer())) {
                return fd;
            }
        }
        for (WorkProfileResponse.SectionInnerData fd : field.getFormFields()) {
            if (answer.equals(fd.getAnswer())) {
                return fd;
            }
        }
        return null;
    }

    /**
     * Prepares a field for display and recurses into nested fields.
     */
    private void sectionDataFormat(WorkProfileResponse.SectionInnerData sectionInnerData) {
        // Any field with both bounds set gets its values replaced by the year range between them,
        // each with formKey equal to answer. Min "2015" and max "2018" give four values, 2015 to
        // 2018. A min above the max gives an empty list.
        if (!sectionInnerData.getMinValue().isEmpty() && !sectionInnerData.getMaxValue().isEmpty()) {
            int minInt = Integer.parseInt(sectionInnerData.getMinValue());
            int maxInt = Integer.parseInt(sectionInnerData.getMaxValue());
            List<WorkProfileResponse.SectionInnerData> yearFormFields = new ArrayList<>();
            for (int y = minInt; y <= maxInt; y++) {
                WorkProfileResponse.SectionInnerData innerData = new WorkProfileResponse().new SectionInnerData();
                innerData.setFormKey(String.valueOf(y));
                innerData.setAnswer(String.valueOf(y));
                yearFormFields.add(innerData);
            }
            sectionInnerData.setValues(yearFormFields);
        }
        // Multi-select types display the selected answers joined with ", ", for example "Java,
        // SQL".
        if (sectionInnerData.getFormFieldType().equalsIgnoreCase("dialog_multiple") || sectionInnerData.getFormFieldType().equalsIgnoreCase("yes_no_dynamic_multiple")) {
            StringBuilder answer=new StringBuilder();
            for (int v=0;v<sectionInnerData.getValues().size();v++){
                if(sectionInnerData.getValues().get(v).getSelected().equalsIgnoreCase("Y")) {
                    if(!answer.toString().isEmpty()){
                        answer.append(", ");
                    }
                    answer.append(sectionInnerData.getValues().get(v).getAnswer());
                }
            }
            sectionInnerData.setDisplayAnswer(answer.toString());
        } else {
            // Other types select the value whose formKey equals the answer and display its text
            // plus the sub text. Answer "2016" with sub text "yrs" displays "2016 yrs". An answer
            // matching no value leaves the display answer unchanged.
            for (int a = 0; a < sectionInnerData.getValues().size(); a++) {
                if (sectionInnerData.getAnswer().equals(sectionInnerData.getValues().get(a).getFormKey())) {
                    sectionInnerData.getValues().get(a).setSelected("Y");
                    String formSubText=sectionInnerData.getFormSubText().isEmpty() ? "":" "+sectionInnerData.getFormSubText();
                    sectionInnerData.setDisplayAnswer(sectionInnerData.getValues().get(a).getAnswer()+formSubText);
                    break;
                }
            }
        }
        // Fields nested under each value, and the field's own form fields, are formatted the same
        // way at every depth.
        if(sectionInnerData.getValues().size()>0) {
            for (int v = 0; v < sectionInnerData.getValues().size(); v++) {
                for (int i = 0; i < sectionInnerData.getValues().get(v).getFormFields().size(); i++) {
                    sectionDataFormat(sectionInnerData.getValues().get(v).getFormFields().get(i));
                }
            }
        }
        if(sectionInnerData.getFormFields().size()>0) {
            for (int f = 0; f < sectionInnerData.getFormFields().size(); f++) {
                sectionDataFormat(sectionInnerData.getFormFields().get(f));
            }
        }
    }

    /**
     * Applies the first dependent-hide rule whose fromKey equals this field's form id. When a
     * selected value of this field has the rule's hideKeyValue, the field in group gId with the
     * rule's hideKey as form id is marked verified, shown as "Present" and has its answer cleared.
     * Later rules are not checked after that first match.
     */
    private void sectionDepHideFormat(WorkProfileResponse.SectionInnerData  sectionInnerData,int gId) {
        if(displayCondList.size()>0) {
            for (int i=0;i<displayCondList.get(0).getDependentHideFormFields().size();i++){
                if(sectionInnerData.getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(i).getFromKey())){

                    for (int v = 0; v < sectionInnerData.getValues().size(); v++) {
                        if(sectionInnerData.getValues().get(v).getSelected().equalsIgnoreCase("Y") && sectionInnerData.getValues().get(v).getFormKey().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(i).getHideKeyValue())){
                            for (int s = 0; s < SectionGroupData.get(gId).size(); s++) {
                                if(SectionGroupData.get(gId).get(s).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(i).getHideKey())){
                                    SectionGroupData.get(gId).get(s).setVerifiedFlag("Y");
                                    SectionGroupData.get(gId).get(s).setDisplayAnswer("Present");
                                    SectionGroupData.get(gId).get(s).setAnswer("");
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the overlay for a single- or multi-select field, seeding selectedData with the current
     * picks.
     */
    private void showSearchView(WorkProfileResponse.SectionInnerData sectionInnerData) {
        selectedData.clear();
        sv_tag.setVisibility(View.GONE);
        // Multi-select shows submit only when something is already selected; mItemClickListener
        // updates it as picks change.
        if (sectionInnerData.getFormFieldType().equalsIgnoreCase("dialog_multiple")) {
            for (int a = 0; a < sectionInnerData.getValues().size(); a++) {
                if (sectionInnerData.getValues().get(a).getSelected().equalsIgnoreCase("Y")) {
                    selectedData.put(sectionInnerData.getValues().get(a).getFormKey(), String.valueOf(a));
                }
            }
            if (selectedData.size() > 0) {
                btn_overlay_submit.setVisibility(View.VISIBLE);
            } else {
                btn_overlay_submit.setVisibility(View.GONE);
            }
        } else {
            // Single-select rebuilds the selected flags from the answer, so at most the values
            // matching the answer are "Y". Submit stays hidden because a tap on a value commits at
            // once.
            for (int a = 0; a < sectionInnerData.getValues().size(); a++) {
                if (sectionInnerData.getAnswer().equals(sectionInnerData.getValues().get(a).getFormKey())) {
                    sectionInnerData.getValues().get(a).setSelected("Y");
                    selectedData.put(sectionInnerData.getAnswer(), String.valueOf(a));
                } else {
                    sectionInnerData.getValues().get(a).setSelected("N");
                }
            }
            btn_overlay_submit.setVisibility(View.GONE);
        }
        // A new adapter per opening keeps the list bound to this field, and the text watcher
        // filters whatever adapter is current.
        valuesSearchAdapter = new ValuesSearchAdapter(WorkProfileDetailActivity.this, sectionInnerData, selectedData);
        rv_value_list.setAdapter(valuesSearchAdapter);
        valuesSearchAdapter.SetOnItemClickListener(mItemClickListener);
        Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(),com.lanvitia.peopledesk.R.anim.up_from_bottom);
        // The animation is attached before the overlay is made visible, so it runs when the
        // overlay appears.
        vw_overlay.setAnimation(animation);

        rl_header.setVisibility(View.VISIBLE);
        tv_header_title.setText("Add "+sectionInnerData.getFormLabelName());
        et_search.setHint("Type "+sectionInnerData.getFormLabelName());

        vw_overlay.setVisibility(View.VISIBLE);
    }

    /**
     * A tag field that is the target of a dependent rule needs its parent field's answer first. An
     * empty parent answer shows the parent's alert name; otherwise the values are requested and
     * the reply opens the overlay through callTagView. Only fields with no such rule open at once.
     */
    private void callTagViewMain() {
        boolean flag = true;
        if(displayCondList.size()>0) {
            for (int i=0;i<displayCondList.get(0).getDependentFormFields().size();i++){
                if(SectionGroupData.get(mainSelPos).get(subSelPos).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getToKey())){
                    for(int g=0;g<SectionGroupData.get(mainSelPos).size();g++){
                        if(SectionGroupData.get(mainSelPos).get(g).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getFromKey())){
                            if (SectionGroupData.get(mainSelPos).get(g).getAnswer().isEmpty()) {
                                commonHepAlert(SectionGroupData.get(mainSelPos).get(g).getFormAlertName());
                            } else {
                                getDependent(SectionGroupData.get(mainSelPos).get(subSelPos).getFormId(),SectionGroupData.get(mainSelPos).get(g).getAnswer());
                            }
                            break;
                        }
                    }
                    flag = false;
                }
            }
        }
        if (flag) {
            callTagView();
        }
    }

    /**
     * Opens the overlay for the tag field at the current selection. Submit is always visible
     * because tags are only committed by submit.
     */
    private void callTagView() {
        selectedData.clear();
        btn_overlay_submit.setVisibility(View.VISIBLE);
        setTagList();
        valuesSearchAdapter = new ValuesSearchAdapter(WorkProfileDetailActivity.this, SectionGroupData.get(mainSelPos).get(subSelPos), selectedData);
        rv_value_list.setAdapter(valuesSearchAdapter);
        valuesSearchAdapter.SetOnItemClickListener(mItemClickListener);
        Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(),com.lanvitia.peopledesk.R.anim.up_from_bottom);
        vw_overlay.setAnimation(animation);

        rl_header.setVisibility(View.VISIBLE);
        tv_header_title.setText("Add "+SectionGroupData.get(mainSelPos).get(subSelPos).getFormLabelName());
        et_search.setHint("Type "+SectionGroupData.get(mainSelPos).get(subSelPos).getFormLabelName());

        vw_overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds tagList and the tag view from the field's values, so tags left over from a closed
     * overlay are dropped. The size check guards against a selection past the end of the list.
     */
    private void setTagList() {
        tagList.clear();
        if((SectionGroupData.size()>mainSelPos) && (SectionGroupData.get(mainSelPos).size()>subSelPos)) {
            for (WorkProfileResponse.SectionInnerData fd : SectionGroupData.get(mainSelPos).get(subSelPos).getValues()) {
                tagList.add(fd.getAnswer());
            }
        }
        tcl_profile.setTags(tagList, true);
        if(tagList.size()>0){
            sv_tag.setVisibility(View.VISIBLE);
        }else {
            sv_tag.setVisibility(View.GONE);
        }
    }

    private void addTag(String value) {
        // Null, empty and exact duplicate text is ignored. The check is case-sensitive, so "Java"
        // and "java" are both kept.
        if ((value != null)&& (!value.isEmpty()) && !tagList.contains(value)) {
            tagList.add(value);
            tcl_profile.addTag(value);
        }
        if(tagList.size()>0){
            sv_tag.setVisibility(View.VISIBLE);
        } else {
            sv_tag.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when the overlay is already hidden.
     */
    private void hideBottomView() {
        Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(),com.lanvitia.peopledesk.R.anim.down_from_current);
        if(vw_overlay.getVisibility() == View.VISIBLE) {
            // Clearing the text also fires the watcher, which resets the adapter filter to show
            // all values.
            et_search.setText("");
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // When nothing has focus, requireNonNull throws and the catch skips hiding the
                // keyboard; the overlay still closes.
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            }catch (Exception e){
            }
            vw_overlay.setAnimation(animation);
            vw_overlay.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the whole section; the reply builds SectionGroupData.
     */
    private void getProfileDetails(){
        JSONObject inputObj =new JSONObject();
        try {
            inputObj.put("form_type_id",sectionId);
        } catch (Exception e) {
        }
        callPostData("api/profilelistdetail",inputObj,true,false);
    }

    /**
     * Requests new repeating groups. The add-more tap passes "", which leaves out value_form_key;
     * a yes/no tap passes the chosen value's key.
     */
    private void getAddMore(String value_form_key){
        JSONObject inputObj =new JSONObject();
        try {
            inputObj.put("form_type_id",sectionId);
            if(!value_form_key.isEmpty()) {
                inputObj.put("value_form_key", value_form_key);
            }
        } catch (Exception e) {
        }
        callPostData("api/profilelistdetailaddmore",inputObj,true,false);
    }

    /**
     * Requests the values of the field formId given the parent field's answer; the reply fills the
     * field at the current selection.
     */
    private void getDependent(String formId,String fromFormAnswer){
        JSONObject inputObj =new JSONObject();
        try {
            inputObj.put("form_type_id",sectionId);
            inputObj.put("to_form_id",formId);
            inputObj.put("from_form_answer",fromFormAnswer);
        } catch (Exception e) {
        }
        callPostData("api/profilelistdetaildependent",inputObj,true,false);
    }

    /**
     * For each dependent rule whose source is the current field, clears the target field in the
     * same group: empty answer and every value deselected.
     */
    private void clearDependentFields() {
            if(displayCondList.size()>0) {
                for (int i=0;i<displayCondList.get(0).getDependentFormFields().size();i++){
                    if(SectionGroupData.get(mainSelPos).get(subSelPos).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getFromKey())){
                        for(int g=0;g<SectionGroupData.get(mainSelPos).size();g++){
                            if(SectionGroupData.get(mainSelPos).get(g).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getToKey())){
                                SectionGroupData.get(mainSelPos).get(g).setAnswer("");
                                for (int r = 0; r < SectionGroupData.get(mainSelPos).get(g).getValues().size(); r++) {
                                    SectionGroupData.get(mainSelPos).get(g).getValues().get(r).setSelected("N");
                                }
                                break;
                            }
                        }
                    }
                }
            }
    }

    /**
     * Handles taps from the field list. The adapter passes a map with CallbackType, MainPosition
     * as the group index, and for yes/no rows a ValueFormKey. Here position is the field index
     * within that group.
     */
    private OnItemCallBackRvClickListener clickListener=new OnItemCallBackRvClickListener() {
        @Override
        public void onItemClick(View v, int position, HashMap<String, String> selectedData) {
            switch (v.getId()){
                case R.id.tv_remove:
                    if((selectedData.get("CallbackType")).equalsIgnoreCase("remove")){
                        // The whole group at MainPosition is removed, shifting later group indices
                        // down by one; mainSelPos is left pointing at the removed index.
                        mainSelPos=Integer.parseInt(selectedData.get("MainPosition"));
                        if (mainSelPos>=0){
                            SectionGroupData.remove(mainSelPos);
                            if(workProfileDetailAdapter!=null){
                                workProfileDetailAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case com.lanvitia.peopledesk.R.id.tv_add_more:
                    if((selectedData.get("CallbackType")).equalsIgnoreCase("add_more")){
                        // The reply appends the new groups and moves the add_more row below them.
                        getAddMore("");
                    }
                    break;
                case com.lanvitia.peopledesk.R.id.tv_yes_no_btn:
                    if((selectedData.get("CallbackType")).equalsIgnoreCase("SHOW_ADD_MORE")){
                        // SHOW asks the server for groups for the chosen value, HIDE strips the
                        // add_more row, and a plain value click only redraws.
                        getAddMore(selectedData.get("ValueFormKey"));
                    }else if((selectedData.get("CallbackType")).equalsIgnoreCase("HIDE_ADD_MORE")){
                        addMoreFormField(false);
                        if(workProfileDetailAdapter!=null) {
                            workProfileDetailAdapter.notifyDataSetChanged();
                        }
                    }else if((selectedData.get("CallbackType")).equalsIgnoreCase("VALUES_CLICK")){
                        if(workProfileDetailAdapter!=null) {
                            workProfileDetailAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.ll_parent:
                    if (selectedData.containsKey("CallbackType") && selectedData.get("CallbackType") != null) {
                        // Single- and multi-select fields are matched by prefix, so any type
                        // starting with those names opens the value overlay.
                        if((Objects.requireNonNull(selectedData.get("CallbackType"))).startsWith("dialog_single") || (Objects.requireNonNull(selectedData.get("CallbackType"))).startsWith("dialog_multiple")){
                            mainSelPos=Integer.parseInt(selectedData.get("MainPosition"));
                            subSelPos=position;
                            // A dependent field loads its values from the server instead of opening directly
                            boolean flag = true;
                            if(displayCondList.size()>0) {
                                // The first rule whose target is this field decides: its source
                                // field in the same group must have an answer before the values
                                // are requested.
                                for (int i=0;i<displayCondList.get(0).getDependentFormFields().size();i++){
                                    if(SectionGroupData.get(mainSelPos).get(position).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getToKey())){
                                        for(int g=0;g<SectionGroupData.get(mainSelPos).size();g++){
                                            if(SectionGroupData.get(mainSelPos).get(g).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getFromKey())){
                                                if (SectionGroupData.get(mainSelPos).get(g).getAnswer().isEmpty()) {
                                                    commonHepAlert(SectionGroupData.get(mainSelPos).get(g).getFormAlertName());
                                                } else {
                                                    getDependent(SectionGroupData.get(mainSelPos).get(position).getFormId(),SectionGroupData.get(mainSelPos).get(g).getAnswer());
                                                }
                                                break;
                                            }
                                        }
                                        flag = false;
                                        break;
                                    }
                                }

                            }
                            if(flag) {
                                showSearchView(SectionGroupData.get(mainSelPos).get(position));
                            }
                        }else if((Objects.requireNonNull(selectedData.get("CallbackType"))).equalsIgnoreCase("tag")) {
                            // Tag fields go through callTagViewMain so dependent tag fields load
                            // their data first.
                            mainSelPos=Integer.parseInt(selectedData.get("MainPosition"));
                            subSelPos=position;
                            callTagViewMain();
                        }
                    }
                    break;
                case com.lanvitia.peopledesk.R.id.tcl_profile:
                    // Taps on a row's tag area open the same tag overlay as a tap on the row.
                    if((selectedData.get("CallbackType")).equalsIgnoreCase("tag")) {
                        mainSelPos=Integer.parseInt(selectedData.get("MainPosition"));
                        subSelPos=position;
                        callTagViewMain();
                    }
                    break;
            }
        }
    };

    /**
     * Handles taps on values inside the overlay for the field at mainSelPos/subSelPos. Here
     * selectedData is the map passed in by the adapter, not the field of the same name.
     */
    OnItemCallBackRvClickListener mItemClickListener = new OnItemCallBackRvClickListener() {
        @Override
        public void onItemClick(View v, int position, HashMap<String, String> selectedData) {
            if(mainSelPos>=0 && subSelPos>=0){
                if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().startsWith("dialog_multiple")) {
                    et_search.setText("");

                    // Submit appears once at least one value is picked, and hides again when the
                    // last pick is removed.
                    if (selectedData.size() > 0) {
                        btn_overlay_submit.setVisibility(View.VISIBLE);
                    } else {
                        btn_overlay_submit.setVisibility(View.GONE);
                    }
                } else if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().startsWith("dialog_single")) {
                    et_search.setText("");
                    // Reset the fields that depend on the changed one
                    if(displayCondList.size()>0) {
                        // Changing a single-select field resets the fields its first dependent
                        // rule lists as cleared: answers and display text are blanked, tag values
                        // are emptied and other values are deselected. That stops a child field
                        // from keeping an answer from a different parent answer.
                        for (int i=0;i<displayCondList.get(0).getDependentFormFields().size();i++){
                            if(SectionGroupData.get(mainSelPos).get(subSelPos).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getFromKey())){
                                for(int g=0;g<SectionGroupData.get(mainSelPos).size();g++){
                                    if(displayCondList.get(0).getDependentFormFields().get(i).getClearFormFieldKey().contains(SectionGroupData.get(mainSelPos).get(g).getFormId())){
                                        SectionGroupData.get(mainSelPos).get(g).setAnswer("");
                                        SectionGroupData.get(mainSelPos).get(g).setDisplayAnswer("");
                                        if (SectionGroupData.get(mainSelPos).get(g).getFormFieldType().equalsIgnoreCase("tag")) {
                                            SectionGroupData.get(mainSelPos).get(g).getValues().clear();
                                        } else {
                                            for (int r = 0; r < SectionGroupData.get(mainSelPos).get(g).getValues().size(); r++) {
                                                SectionGroupData.get(mainSelPos).get(g).getValues().get(r).setSelected("N");
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Only the first map entry is used, so the answer is the picked value's
                    // formKey and the display text is its answer plus the sub text. Key "7" with
                    // answer "SQL" and no sub text displays "SQL".
                    for (Map.Entry<String, String> entry : selectedData.entrySet()) {
                        SectionGroupData.get(mainSelPos).get(subSelPos).setAnswer(entry.getKey());
                        for (int m = 0; m < SectionGroupData.get(mainSelPos).get(subSelPos).getValues().size(); m++) {
                            if (entry.getKey().equals(SectionGroupData.get(mainSelPos).get(subSelPos).getValues().get(m).getFormKey())) {
                                String formSubText = SectionGroupData.get(mainSelPos).get(subSelPos).getFormSubText().isEmpty() ? "" : " " + SectionGroupData.get(mainSelPos).get(subSelPos).getFormSubText();
                                SectionGroupData.get(mainSelPos).get(subSelPos).setDisplayAnswer(SectionGroupData.get(mainSelPos).get(subSelPos).getValues().get(m).getAnswer()+formSubText);

                                break;
                            }
                        }
                        break;
                    }

                    SectionGroupData.get(mainSelPos).get(subSelPos).setAlertFlag("");
                    if(workProfileDetailAdapter!=null) {
                        workProfileDetailAdapter.notifyDataSetChanged();
                    }

                    Handler handler=new Handler();
                    // The overlay closes 100 ms after the pick on a handler bound to the calling
                    // thread's looper.
                    handler.postDelayed(() -> hideBottomView(),100);

                } else if(SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().equalsIgnoreCase("tag")) {
                    et_search.setText("");
                    // A picked tag value is added by its answer text; the search text is cleared
                    // first so the full list shows again.
                    if (selectedData.containsKey("FormKey")) {
                        addTag(selectedData.get("Answer"));
                    }
                }
            }

        }
    };

    @Override
    public void onSuccessResponse(String apiurl, String responseobj) {
        // Replies are told apart by the request path they answer.
        switch (apiurl){
            case "api/profilelistdetail":{
                // Builds the screen from the section reply.
                WorkProfileResponse response = new Gson().fromJson(NativeUtils.getJsonReader(responseobj), WorkProfileResponse.class);
                if (response != null) {
                    if (response.getStatus()) {
                        if(response.getSectionDetail().size()>0){
                            sectionDetailList.clear();
                            sectionDetailList.addAll(response.getSectionDetail());
                            // Display conditions are appended rather than replacing the list; only
                            // element 0 is read.
                            displayCondList.addAll(response.getFormDisplayCond());
                            boolean isMulti=false;
                            ll_save.setVisibility(View.VISIBLE);

                            // Fixed inner data becomes group 0, and repeating groups follow only
                            // when the first of them has fields.
                            if(response.getSectionDetail().get(0).getSectionInnerData().size()>0){
                                SectionGroupData.add(response.getSectionDetail().get(0).getSectionInnerData());
                            }

                            if(response.getSectionDetail().get(0).getSectionInnerGroupData().size()>0){
                                if(response.getSectionDetail().get(0).getSectionInnerGroupData().get(0).size()>0){
                                    SectionGroupData.addAll(response.getSectionDetail().get(0).getSectionInnerGroupData());
                                    isMulti=true;
                                }

                            }

                            // A section with neither fixed nor repeating data still gets an
                            // add_more row so the user can add a first group.
                            if(SectionGroupData.size()==0){
                                isMulti=true;
                            }

                            for (int g=0;g<SectionGroupData.size();g++) {
                                for (int i = 0; i < SectionGroupData.get(g).size(); i++) {
                                    sectionDataFormat(SectionGroupData.get(g).get(i));
                                    sectionDepHideFormat(SectionGroupData.get(g).get(i), g);
                                }
                                // Every group except fixed group 0 gets a remove marker. Fixed
                                // data plus two groups ends as [fixed, group1+remove,
                                // group2+remove, add_more]. Fixed data with no repeating groups
                                // ends as [fixed] with no add_more row.
                                if(response.getSectionDetail().get(0).getSectionInnerData().size()==0||g!=0) {
                                    WorkProfileResponse profileResponse = new WorkProfileResponse();
                                    WorkProfileResponse.SectionInnerData sectionInnerData = profileResponse.new SectionInnerData();
                                    sectionInnerData.setFormFieldType("remove");
                                    SectionGroupData.get(g).add(sectionInnerData);
                                }
                            }

                            if(isMulti){
                                addMoreFormField(true);
                            }
                            if(workProfileDetailAdapter!=null) {
                                workProfileDetailAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
            case "api/profilelistdetaildependent": {
                ProfileDependentResponse response = new Gson().fromJson(NativeUtils.getJsonReader(responseobj), ProfileDependentResponse.class);
                if (response != null) {
                    if (response.getStatus()) {
                        if (mainSelPos >= 0 && subSelPos >= 0) {
                            // A dependent dialog field receives new values, while a
                            // dependent tag field receives form fields. In both cases the overlay
                            // then opens on the field at the current selection.
                            if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().equalsIgnoreCase("dialog_single") || SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().startsWith("dialog_multiple")) {
                                // Values from the reply replace the old list in full, so earlier
                                // picks on this field are lost unless the server marks them.
                                SectionGroupData.get(mainSelPos).get(subSelPos).setValues(response.getSectionDetail().getValues());
                                showSearchView(SectionGroupData.get(mainSelPos).get(subSelPos));
                            } else if (SectionGroupData.get(mainSelPos).get(subSelPos).getFormFieldType().equalsIgnoreCase("tag")) {
                                SectionGroupData.get(mainSelPos).get(subSelPos).setFormFields(response.getSectionDetail().getFormFields());
                                callTagView();
                            }
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }

                break;
            }
            case "api/profilelistdetailaddmore":{
                WorkProfileResponse response = new Gson().fromJson(NativeUtils.getJsonReader(responseobj), WorkProfileResponse.class);
                if (response != null) {
                    if (response.getStatus()) {
                        List<List<WorkProfileResponse.SectionInnerData>> addSectionGroupData=new ArrayList<>();
                        // The add_more row is stripped first so the new groups land above it.
                        addMoreFormField(false);
                        // Groups are taken only when the first returned group has fields;
                        // otherwise the reply adds nothing.
                        if(response.getSectionDetail().size()>0
                                && response.getSectionDetail().get(0).getSectionInnerGroupData().size()>0
                                && response.getSectionDetail().get(0).getSectionInnerGroupData().get(0).size()>0){
                            addSectionGroupData.addAll(response.getSectionDetail().get(0).getSectionInnerGroupData());
                        }

                        for (int g=0;g<addSectionGroupData.size();g++) {
                            for (int i = 0; i < addSectionGroupData.get(g).size(); i++) {
                                sectionDataFormat(addSectionGroupData.get(g).get(i));
                            }
                            WorkProfileResponse profileResponse = new WorkProfileResponse();
                            WorkProfileResponse.SectionInnerData sectionInnerData = profileResponse.new SectionInnerData();
                            sectionInnerData.setFormFieldType("remove");
                            // New groups are formatted and given a remove marker, but the
                            // dependent-hide rules are not applied to them.
                            addSectionGroupData.get(g).add(sectionInnerData);
                        }

                        SectionGroupData.addAll(addSectionGroupData);

                        // The add_more row comes back only when groups were added. An empty reply
                        // leaves the list without one, so the user cannot ask again from this
                        // screen.
                        if (addSectionGroupData.size()>0){
                            addMoreFormField(true);
                        }else {
                            addMoreFormField(false);
                        }

                        if(workProfileDetailAdapter!=null) {
                            workProfileDetailAdapter.notifyDataSetChanged();
                        }
                    } else {
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
            case "api/updateprofileinfo":{
                SuccessResult response = new Gson().fromJson(NativeUtils.getJsonReader(responseobj), SuccessResult.class);
                if (response != null) {
                    // Success returns RESULT_OK with STATUS true and closes the screen.
                    if (response.getStatus()) {
                        Intent intent=new Intent();
                        intent.putExtra("STATUS",true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        // Failure puts back the add_more row stripped by save before alerting.
                        restoreAddMore();
                        NativeUtils.successNoAlert(this);
                    }
                } else {
                    restoreAddMore();
                    NativeUtils.successNoAlert(this);
                }
                break;
            }
        }

    }

    @Override
    public void onFailureResponse(String apiurl, String errorresponse) {
        // Only a failed profile update needs repair, since save changed the list before posting.
        // Failures of the other requests are ignored.
        if ("api/updateprofileinfo".equals(apiurl)) {
            restoreAddMore();
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean isOpenFor, int from) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay first with the same animation. Unlike hideBottomView, it keeps
        // the search text and keyboard as they are.
        if (vw_overlay.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(LanvitiaApplication.getContext(),com.lanvitia.peopledesk.R.anim.down_from_current);
            vw_overlay.setAnimation(animation);
            vw_overlay.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }

    }

}
