/*
 * Renders a claim or survey form in a RecyclerView, one row per SurveyClaimFields entry, choosing
 * the widget group from the field's type string and writing user input back into the same field
 * objects, which the host reads later. Date and time pickers keep partial values in the field's
 * from/to detail slots and assemble the answer once a range is complete. Upload, GPS, barcode and
 * signature taps are forwarded to the host activity with the row position. For single-claim and
 * expense hosts, edits to the amount row or a tax row recompute every claim_amount row through
 * calculationLogic.
 */
package com.lanvitia.peopledesk.mytab.claims;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickStringListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.mytab.ApplyClaimActivity;
import com.lanvitia.peopledesk.mytab.MyClaimUploadAdapter;
import com.lanvitia.peopledesk.mytab.SiteSelectionTypeDialog;
import com.lanvitia.peopledesk.mytab.SiteSelectionTypeResponse;
import com.lanvitia.peopledesk.supportclass.audiorecoder.AudioRecoderActivity;
import com.lanvitia.peopledesk.supportclass.videorecoder.VideoCaptureActivity;
import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.CaptureConfiguration;
import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.PredefinedCaptureConfigurations;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/*This class is used in multiple claim and single claim screens.*/

public class MultipleClaimAdapter extends RecyclerView.Adapter<MultipleClaimAdapter.MultipleClaimViewHolder> {

    /**
     * Host activity. It is the context for inflating rows and opening dialogs, and its concrete
     * class decides which picker, scanner or GPS method a tap is forwarded to. Hosts other than
     * ApplyClaimActivity, ApplySingleClaimActivity and ApplyExpenseActivity get no forwarding for
     * those taps.
     */
    private Activity activity;

    /**
     * The caller's list itself is kept, not a copy, so answers written by the listeners here reach
     * the host through the same objects. An answer may be a String or a List depending on the
     * field type, which is why most reads go through toString() or an instanceof List check.
     */
    public List<SurveyClaimFields> fieldList;
    /**
     * Storage format for dates in answers, detail slots and min/max bounds. Every date shown on
     * screen is parsed with this format and re-formatted with sdf_show_date.
     */
    final SimpleDateFormat sdf_sql = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display-only date format; text produced with it is never parsed back.
     */
    final SimpleDateFormat sdf_show_date = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * 24-hour storage format for plain time answers and for the time parts of datetime answers,
     * for example 14:05:00.
     */
    final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
    /**
     * 12-hour display format with an AM/PM marker, so a stored 14:05:00 is shown as 02:05 PM.
     */
    final SimpleDateFormat sdf_show_time = new SimpleDateFormat("hh:mm aa");
    /**
     * Combined layout for datetime answers and for the fromtotime detail slots, where the date
     * part is the day the time was picked.
     */
    final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Last inclusive day count computed for a per_day_cost row. Because it belongs to the adapter
     * and not to a field, a per_day_cost row whose dates are still empty shows whatever value the
     * previous calculation left, or the initial 0.
     */
    public int daysdifference = 0;
    /**
     * Index of the row whose answer is the claim's base amount; -1 turns total recalculation off.
     * Only the constructor sets it.
     */
    int claimTypePosition = -1;

    /**
     * Only single-claim and expense hosts get an amount row; for any other host claimTypePosition
     * stays -1 and calculateTotalAmount does nothing. If several amount-type rows exist, the loop
     * keeps overwriting, so the last one wins. Each field needs a non-null type, since a switch on
     * a null String throws NullPointerException.
     */
    public MultipleClaimAdapter(Activity activity, List<SurveyClaimFields> fieldsList) {
        this.activity = activity;
        this.fieldList = fieldsList;

        if (activity instanceof ApplySingleClaimActivity || activity instanceof ApplyExpenseActivity) {
            int i = 0;
            for (SurveyClaimFields fields : fieldsList) {
                String type = fields.getType();
                switch (type) {
                    case "bill_amount":
                    case "per_km_cost":
                    case "per_day_cost":
                        // The three cases fall through, so a bill, per-km or per-day row all count
                        // as the amount row.
                        claimTypePosition = i;
                        break;
                }
                i++;
            }
        }
    }

    /**
     * Empty text hides the label entirely, which the claim rows use to suppress the generic title.
     * Otherwise the label shows the text, followed by a red superscript asterisk when hasFlag is
     * exactly "1"; neither argument may be null. For example, the title Amount with mandatory 1
     * renders as Amount*.
     */
    private static void setSuperscriptTextForValidation(TextView textView, String text, String hasFlag) {
        if (text.equals("")) {
            //Text View Is Empty
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE); // Sets Text View
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append(new SpannableString(text));
            if (hasFlag.equals("1")) {
                SpannableString ssText = new SpannableString("*");
                ssText.setSpan(new SuperscriptSpan(), 0, ssText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssText.setSpan(new ForegroundColorSpan(Color.RED), 0, ssText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.append(ssText);
            }
            textView.setText(ssBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Every row inflates the same layout, which holds every widget group; binding then reveals
     * only the group the field's type needs.
     */
    @Override
    public MultipleClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_apply_multiple_claim, parent, false);
        return new MultipleClaimViewHolder(view);
    }

    /**
     * Ids equal positions, so an item's id changes if fields are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each row its own type, so a holder is only
     * ever reused for the same position. Listeners added on each bind therefore stay on a holder
     * that always shows the same field and all write to that field, and groups that setViewGone
     * does not reset only ever appear for that one type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binding shows one widget group per field type, restores it from the field's stored answer
     * and detail slots, and attaches listeners that write back into that field; the block after
     * the switch applies isHideNeeded to the whole row.
     */
    @Override
    public void onBindViewHolder(final MultipleClaimViewHolder holder, final int position) {
        // Every listener below captures this object, so its writes land on this field.
        final SurveyClaimFields question = fieldList.get(position);
        final String typeString = question.getType();
        // The mandatory flag is passed in its string form, so only a value of 1 adds the asterisk.
        setSuperscriptTextForValidation(holder.tv_title, question.getTitle(), String.valueOf(question.getMandatory()));
        // Hiding the shared groups first means only the group chosen below is visible after a
        // rebind.
        setViewGone(holder);
        switch (typeString) {
            case "radio":
                // Clearing first keeps a rebind from appending a second set of buttons.
                holder.rg_survey_modetravel_radiogroup.removeAllViews();
                for (int i = 0; i < question.getValues().size(); i++) {
                    final ListDialogResponse l = question.getValues().get(i);
                    final RadioButton rdbtn = new AppCompatRadioButton(activity);
                    // The button id is the option index, which the change listener relies on to
                    // index straight into getValues().
                    rdbtn.setId(i);
                    // The height of 90 is in raw pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90);
                    rdbtn.setLayoutParams(params);
                    rdbtn.setButtonDrawable(R.drawable.radio_button_selector);
                    rdbtn.setText("   " + l.getName());
                    int dps = 10;
                    int vertialDp = 5;
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // 10 dp horizontal and 5 dp vertical padding converted to pixels for the
                    // screen density; at a density of 2.0 that is 20 and 10 pixels.
                    int fpixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics);
                    int vpixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vertialDp, metrics);
                    rdbtn.setPadding(fpixels, vpixels, fpixels, vpixels);
                    rdbtn.setCompoundDrawablePadding(50);  // to add space between text and icon
                    // Options whose selected flag is "1" start checked; getSelected must not
                    // return null.
                    if (question.getValues().get(i).getSelected().equals("1")) {
                        rdbtn.setChecked(true);
                    }

                    holder.rg_survey_modetravel_radiogroup.addView(rdbtn);
                }
                holder.rg_survey_modetravel_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        if (null != rb) {
                            rb.setChecked(true);
                        }
                        // Afterwards exactly one option is flagged "1", and the answer is that
                        // option's id as a string: with option ids 7 and 9, checking the second
                        // button stores "9". Because the flags live on the field's own option
                        // objects, the next bind re-checks the same button.
                        for (ListDialogResponse other : question.getValues()) other.setSelected("0");
                        question.getValues().get(checkedId).setSelected("1");
                        fieldList.get(position).setAnswer("" + question.getValues().get(checkedId).getId());
                    }
                });
                holder.rg_survey_modetravel_radiogroup.setVisibility(View.VISIBLE);

                break;

            // These four types share one tap-to-choose label; only site_selection uses a different
            // dialog, and only tax triggers a recalculation.
            case "site_selection":
            case "dropdown":
            case "tax":
            case "drop_down_single":
                // Dropdown View
                holder.tv_survey_spinner.setVisibility(View.VISIBLE);
                // A new list but the same option objects, so flags changed through it also change
                // question.getValues().
                final List<ListDialogResponse> sessionList = new ArrayList<>();
                sessionList.addAll(question.getValues());

                // for survey placeholder set
                holder.tv_survey_spinner.setHint(question.getPlaceholder());

                // With the service-call flag set, answers carry each option's idValue instead of
                // its id, both here and in the dialog callback.
                boolean check_service_call = question.getServiceCallFlag() == 1;

                // The first option flagged "1" fills the label and is written as the answer at
                // bind time, so a preset choice counts even if the user never opens the dialog.
                for (int i = 0; i < sessionList.size(); i++) {
                    if (sessionList.get(i).getSelected().equals("1")) {
                        holder.tv_survey_spinner.setText("" + sessionList.get(i).getName());
                        if (check_service_call) {
                            question.setAnswer("" + sessionList.get(i).getIdValue());
                        } else {
                            question.setAnswer("" + sessionList.get(i).getId());
                        }
                        break;
                    }
                }

                // Disabling is what blocks taps here, since a disabled view ignores clicks even
                // with the listener attached below.
                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_survey_spinner.setEnabled(false);
                    holder.tv_survey_spinner.setClickable(false);
                }

                //default pick selection dropdown
                holder.tv_survey_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // site_selection choices come from SiteSelectionTypeDialog as a JSON
                        // string rather than from the field's values. A string that does not parse
                        // to a response leaves label and answer as they were; otherwise the branch
                        // name is shown and its id is stored.
                        if (typeString.equals("site_selection")) {
                            new SiteSelectionTypeDialog(activity, new DialogCallBackClickStringListener() {
                                @Override
                                public void onSelect(DialogInterface dialogInterface, int position, String jsonString) {
                                    dialogInterface.dismiss();
                                    SiteSelectionTypeResponse.Response selectResponse = NativeUtils.jsonToPojoParser(jsonString, SiteSelectionTypeResponse.Response.class);
                                    if (selectResponse != null) {
                                        holder.tv_survey_spinner.setText("" + selectResponse.getBranchName());

                                        question.setAnswer("" + selectResponse.getId());
                                    }
                                }
                            }).show();
                        } else {
                            // Inside this callback, position is the index picked in the dialog and
                            // shadows the row position of onBindViewHolder.
                            new ListDialog(activity, activity.getString(R.string.select), sessionList, new DialogCallBackClickListener() {
                                @Override
                                public void onSelect(DialogInterface dialog, int position) {
                                    dialog.dismiss();
                                    holder.tv_survey_spinner.setText("" + sessionList.get(position).getName());
                                    if (question.getServiceCallFlag() == 1) {
                                        question.setAnswer("" + sessionList.get(position).getIdValue());
                                    } else {
                                        question.setAnswer("" + sessionList.get(position).getId());
                                    }
                                    // The pick becomes the flagged value, so a later bind keeps it.
                                    for (ListDialogResponse other : sessionList) other.setSelected("0");
                                    sessionList.get(position).setSelected("1");

                                    // A tax choice changes the percentage, so the total is
                                    // recalculated right away; other dropdowns do not affect it.
                                    if (typeString.equals("tax")) {
                                        calculateTotalAmount();
                                    }
                                }
                            }).show();
                        }
                    }
                });

                break;

            case "checkbox":
                // Cleared first so a rebind does not append duplicate boxes.
                holder.ll_survey_checkbox_linear.removeAllViews();
                for (int i = 0; i < question.getValues().size(); i++) {
                    final ListDialogResponse listDialogResponse = question.getValues().get(i);
                    final CheckBox checkbox = new CheckBox(activity);
                    // The height of 90 is in raw pixels.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90);
                    checkbox.setLayoutParams(params1);
                    checkbox.setButtonDrawable(R.drawable.checkbox_button_selector);
                    checkbox.setText("   " + listDialogResponse.getName());
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    int padding_interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                    int vertical_padding_interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
                    checkbox.setPadding(padding_interval, vertical_padding_interval, padding_interval, vertical_padding_interval);
                    checkbox.setCompoundDrawablePadding(padding_interval);  // to add space between text and icon
                    // The listener is attached before the saved state is applied below, so
                    // restoring a checked box fires it and rebuilds the answer during binding.
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                listDialogResponse.setSelected("1");
                            } else {
                                listDialogResponse.setSelected("0");
                            }

                            // Create Multiple Selected Value
                            List<String> choiceSelectedArray = new ArrayList<>();
                            // The answer becomes a List<String> of the checked options' ids in
                            // option order, e.g. ids 3 and 5 checked gives [3, 5]; unchecking
                            // every box leaves an empty list rather than an empty string.
                            for (int i = 0; i < question.getValues().size(); i++) {
                                if (question.getValues().get(i).getSelected().equals("1")) {
                                    choiceSelectedArray.add(String.valueOf(question.getValues().get(i).getId()));
                                }
                            }
                            // Save the selected ids as the answer
                            fieldList.get(position).setAnswer(choiceSelectedArray);
                        }
                    });

                    if (listDialogResponse.getSelected().equals("1")) {
                        checkbox.setChecked(true);
                    }
                    holder.ll_survey_checkbox_linear.addView(checkbox);
                }

                holder.ll_survey_checkbox_linear.setVisibility(View.VISIBLE);

                break;


            // All attachment types share one group: an empty tile that opens the host's picker, or
            // a horizontal list of uploaded entries.
            case "multiple_image":
            case "multiple_image_with_camera":
            case "multiple_image_with_gallery":
            case "pdf":
            case "attachment":
                holder.ll_attachment.setVisibility(View.VISIBLE);

                // No files means either an empty string or an empty list, whose toString() is [],
                // so both show the empty upload tile.
                if (fieldList.get(position).getAnswer().toString().equals("") || fieldList.get(position).getAnswer().toString().equals("[]")) {
                    holder.ll_empty_upload.setVisibility(View.VISIBLE);
                    holder.rv_upload.setVisibility(View.GONE);
                    // The row type is handed to NativeUtils.setAttachmentType before the host's
                    // picker is started for this position; single-claim and expense hosts also
                    // receive this adapter.
                    holder.ll_empty_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplySingleClaimActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyExpenseActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                } else {
                    // Show Adapter RecyclerView
                    holder.ll_empty_upload.setVisibility(View.GONE);
                    holder.rv_upload.setVisibility(View.VISIBLE);


                    // A non-empty answer that is not a List leaves this list empty, so the upload
                    // recycler shows nothing.
                    List<Object> uploadList = new ArrayList<>();
                    if (question.getAnswer() instanceof List<?>) {
                        uploadList = (List<Object>) question.getAnswer();
                    }


                    if (uploadList.size() > 0) {
                        // uploadList is the answer list itself, so the EMPTY marker inserted at
                        // index 0 becomes part of the stored answer, and checking the first entry
                        // keeps a rebind from inserting it twice. That first entry must be a
                        // String or the cast throws ClassCastException. Read-only rows get no
                        // marker.
                        if (!((String) uploadList.get(0)).equals("EMPTY")) {
                            // Add the upload placeholder only when the field is editable
                            if (question.getReadOnlyFlag() != 1) {
                                uploadList.add(0, "EMPTY");
                            }
                        }
                    }

                    // Single-claim and expense hosts get the constructor that also takes this
                    // adapter; other hosts pass the row type only for camera-only, gallery-only
                    // and pdf rows. In each variant the boolean is true when the row is editable.
                    RecyclerView.Adapter adapter;
                    if (activity instanceof ApplySingleClaimActivity || activity instanceof ApplyExpenseActivity) {
                        adapter = new MyClaimUploadAdapter(activity, uploadList, position, question.getReadOnlyFlag() != 1, this);
                    } else {
                        if (typeString.equals("multiple_image_with_camera") || typeString.equals("pdf") || typeString.equals("multiple_image_with_gallery")) {

                            adapter = new MyClaimUploadAdapter(activity, uploadList, position, question.getReadOnlyFlag() != 1, typeString);
                        } else {
                            adapter = new MyClaimUploadAdapter(activity, uploadList, position, question.getReadOnlyFlag() != 1);
                        }
                    }
                    holder.rv_upload.setAdapter(adapter);

                }

                break;

            case "time":
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.ll_start_end_to.setVisibility(View.GONE);
                holder.tv_start_end_from_title.setVisibility(View.GONE);
                // The icon goes in the right-hand slot of the left, top, right, bottom order.
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);
                holder.tv_start_end_from.setHint(activity.getString(R.string.select_time));

                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_start_end_from.setClickable(false);
                }

                // A stored answer must be HH:mm:ss; it is copied into fromDetails and shown in
                // 12-hour form, e.g. 14:05:00 becomes 02:05 PM. An unparsable value is logged and
                // the text is left unchanged.
                if (!question.getAnswer().toString().equals("")) {
                    question.setFromDetails(question.getAnswer().toString());
                    try {
                        holder.tv_start_end_from.setText(sdf_show_time.format(sdf_time.parse(question.getFromDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In from mode the picked time is written straight into the answer as
                        // HH:mm:ss.
                        showTimePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, "from");
                    }
                });

                break;

            case "date":
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.ll_start_end_to.setVisibility(View.GONE);
                holder.tv_start_end_from_title.setVisibility(View.GONE);
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_start_end_from.setHint(activity.getString(R.string.select_date));

                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_start_end_from.setClickable(false);
                }

                // A stored answer must be yyyy-MM-dd; it is mirrored into fromDetails and shown as
                // dd-MM-yyyy.
                if (!question.getAnswer().toString().equals("")) {
                    question.setFromDetails(question.getAnswer().toString());

                    try {
                        holder.tv_start_end_from.setText(sdf_show_date.format(sdf_sql.parse(question.getFromDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In from mode the picked date becomes both fromDetails and the answer.
                        showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, "from");
                    }
                });

                break;

            case "fromtodate":
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.tv_start_end_from.setHint(activity.getString(R.string.select));
                holder.tv_start_end_to.setHint(activity.getString(R.string.select));

                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_start_end_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);

                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_start_end_from.setClickable(false);
                    holder.tv_start_end_to.setClickable(false);
                }

                // The answer is expected as a list of [from, to] yyyy-MM-dd strings, either of
                // which may be missing. A non-list answer leaves the detail slots as they were,
                // and the code below displays those.
                if (!question.getAnswer().toString().equals("")) {
                    List<Object> answerList = new ArrayList<>();
                    if (question.getAnswer() instanceof List<?>) {
                        answerList = (List<Object>) question.getAnswer();
                    }
                    if (answerList.size() > 0) {
                        question.setFromDetails((String) answerList.get(0));
                    }

                    if (answerList.size() > 1) {
                        question.setToDetails((String) answerList.get(1));
                    }

                    if (!question.getFromDetails().equals("")) {
                        try {
                            holder.tv_start_end_from.setText(sdf_show_date.format(sdf_sql.parse(question.getFromDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!question.getToDetails().equals("")) {
                        try {
                            holder.tv_start_end_to.setText(sdf_show_date.format(sdf_sql.parse(question.getToDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                }

                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // from_to mode clears any end date and the answer, then opens the end-date
                        // picker once the start date is set.
                        showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, "from_to");
                    }
                });

                holder.tv_start_end_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end date needs a start date, because the end picker uses it as both
                        // its initial and its minimum date.
                        if (question.getFromDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_start_date), false);
                        } else {
                            showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, "to");
                        }
                    }
                });
                break;

            case "datetime":
            case "date_time":
                holder.ll_ft_start_end.setVisibility(View.VISIBLE);
                holder.tv_from_start_end_title.setVisibility(View.GONE);
                holder.tv_to_start_end_title.setVisibility(View.GONE);
                holder.ll_to_start_end.setVisibility(View.GONE);
                holder.tv_from_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_from_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);

                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_from_start_end_date.setClickable(false);
                    holder.tv_from_start_end_time.setClickable(false);
                }

                // The answer is one yyyy-MM-dd HH:mm:ss string, split by reparsing into a date in
                // fromDetails and a time in toDetails; a value ending in 14:05:00 yields toDetails
                // 14:05:00.
                if (!question.getAnswer().toString().equals("")) {
                    try {
                        question.setFromDetails(sdf_sql.format(sdf_date_time.parse(question.getAnswer().toString())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        question.setToDetails(sdf_time.format(sdf_date_time.parse(question.getAnswer().toString())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (!question.getFromDetails().equals("")) {
                        try {
                            holder.tv_from_start_end_date.setText(sdf_show_date.format(sdf_sql.parse(question.getFromDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!question.getToDetails().equals("")) {
                        try {
                            holder.tv_from_start_end_time.setText(sdf_show_time.format(sdf_time.parse(question.getToDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                holder.tv_from_start_end_date.setHint(activity.getString(R.string.select));
                holder.tv_from_start_end_time.setHint(activity.getString(R.string.select));

                holder.tv_from_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // date_time mode stores the date, clears the time and the answer, then
                        // opens the time picker so both are chosen as a pair.
                        showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, question, "date_time");
                    }
                });

                holder.tv_from_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time can only be picked after the date, because the answer is
                        // assembled as date, space, time.
                        if (question.getFromDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_date), false);
                        } else {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, question, "date_time_to");
                        }
                    }
                });

                break;


            case "fromtotime":
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);
                holder.tv_start_end_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);
                holder.tv_start_end_from.setHint(activity.getString(R.string.select));
                holder.tv_start_end_to.setHint(activity.getString(R.string.select));


                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_start_end_from.setClickable(false);
                    holder.tv_start_end_to.setClickable(false);
                }

                // The answer is a list of two yyyy-MM-dd HH:mm:ss strings whose date part is the
                // day each time was picked; only the time part is displayed.
                if (!question.getAnswer().toString().equals("")) {
                    List<Object> answerList = new ArrayList<>();
                    if (question.getAnswer() instanceof List<?>) {
                        answerList = (List<Object>) question.getAnswer();
                    }

                    if (answerList.size() > 0) {
                        question.setFromDetails((String) answerList.get(0));
                    }

                    if (answerList.size() > 1) {
                        question.setToDetails((String) answerList.get(1));
                    }

                    if (!question.getFromDetails().equals("")) {
                        try {
                            holder.tv_start_end_from.setText(sdf_show_time.format(sdf_date_time.parse(question.getFromDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // If a slot does not hold a full datetime, the raw stored text is
                            // shown instead of nothing.
                            holder.tv_start_end_from.setText(question.getFromDetails());
                        }
                    }

                    if (!question.getToDetails().equals("")) {
                        try {
                            holder.tv_start_end_to.setText(sdf_show_time.format(sdf_date_time.parse(question.getToDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            holder.tv_start_end_to.setText(question.getToDetails());
                        }
                    }
                }

                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // from_to mode keeps the chosen start as a full datetime in fromDetails,
                        // clears the end and chains into the end picker.
                        showTimePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, "from_to");
                    }
                });

                holder.tv_start_end_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (question.getFromDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_start_time), false);
                        } else {
                            // to mode only writes tv_to, so passing the end label for both views
                            // is enough here.
                            showTimePicker(holder.tv_start_end_to, holder.tv_start_end_to, question, "to");
                        }
                    }
                });
                break;

            case "barcode":
                // equals is called on the answer object itself, so only a String equal to ""
                // counts as not scanned; any other value is printed through toString() as scanned
                // content.
                if (question.getAnswer().equals("")) {
                    holder.ll_dummy_QRScanner.setVisibility(View.VISIBLE);
                    holder.rl_scanner_content.setVisibility(View.GONE);

                    // Show the description when given
                    if (!question.getDescription().equals("")) {
                        holder.tv_scanner_desc.setVisibility(View.VISIBLE);
                        holder.tv_scanner_desc.setText(question.getDescription());
                    }

                    holder.ll_dummy_QRScanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host starts the scanner for this position; single-claim and
                            // expense hosts also receive this adapter.
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callBarcode(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                ((ApplySingleClaimActivity) activity).callBarcode(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                ((ApplyExpenseActivity) activity).callBarcode(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                } else {
                    // Show Scanned Content
                    holder.ll_dummy_QRScanner.setVisibility(View.GONE);
                    holder.rl_scanner_content.setVisibility(View.VISIBLE);
                    holder.tv_scanner_details.setText(question.getAnswer().toString());

                    holder.iv_scanner_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing resets the answer to "" and rebinds every row, which brings
                            // the scan tile back.
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;

            case "signature":
                // Same empty-versus-content split as barcode: only a String equal to "" shows the
                // capture tile.
                if (question.getAnswer().equals("")) {
                    holder.ll_dummy_signature.setVisibility(View.VISIBLE);
                    holder.rl_signature_content.setVisibility(View.GONE);

                    // Show the description when given
                    if (!question.getDescription().equals("")) {
                        holder.tv_signature_desc.setVisibility(View.VISIBLE);
                        holder.tv_signature_desc.setText(question.getDescription());
                    }

                    holder.ll_dummy_signature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callSignature(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                ((ApplySingleClaimActivity) activity).callSignature(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                ((ApplyExpenseActivity) activity).callSignature(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                } else {
                    // Show Signature Content
                    holder.ll_dummy_signature.setVisibility(View.GONE);
                    holder.rl_signature_content.setVisibility(View.VISIBLE);
                    // The stored answer string is passed to ImageUtils.loadImage as the image
                    // source.
                    ImageUtils.loadImage(activity, holder.iv_signature, question.getAnswer().toString(), false, false);

                    holder.iv_signature_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the answer and refreshing every row swaps the preview back
                            // to the empty signature tile.
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;

            case "audio":
                holder.ll_audio.setVisibility(View.VISIBLE);
                if (fieldList.get(position).getAnswer().toString().equals("")) {

                    holder.ll_empty_audio.setVisibility(View.VISIBLE);
                    holder.ll_audio_uploaded.setVisibility(View.GONE);
                    holder.tv_text_audio.setText(activity.getString(R.string.act_tap_here_record_audio));

                    holder.ll_empty_audio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording is handed to the host only when it is a BeatCustomSurvey;
                            // no other host is called from here.
                            if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callRecordAudio(position);
                            }
                        }
                    });

                } else {
                    // Show Audio Content
                    holder.ll_audio_uploaded.setVisibility(View.VISIBLE);
                    holder.ll_empty_audio.setVisibility(View.GONE);

                    holder.iv_start_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping play calls the same host method as the empty tile.
                            if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callRecordAudio(position);
                            }
                        }
                    });

                    holder.iv_audio_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting clears the answer and refreshes every row so the empty
                            // recorder tile returns.
                            question.setAnswer("");
                            notifyDataSetChanged();
                        }
                    });

                    holder.seek_bar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true consumes each touch, so the seek bar can show
                            // progress but cannot be dragged.
                            return true;
                        }
                    });
                }

                break;

            case "number":
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Digits only, with no decimal point or sign.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The text is set before this bind's watcher is attached, so filling the field
                // does not pass through it; watchers from earlier binds of this holder are still
                // attached and write the same text to the same field.
                holder.et_survey_edit.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_edit.setEnabled(false);
                    holder.et_survey_edit.setClickable(false);
                }
                if (!question.getMax().equals("")) {
                    // A max becomes a length filter spec, e.g. max 10 gives LEN_10 for
                    // InputUtils.setValidate.
                    holder.et_survey_edit.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));
                }

                holder.et_survey_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The whole current text is stored untrimmed on every keystroke; an
                        // emptied field stores "".
                        question.setAnswer("" + holder.et_survey_edit.getText());

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;

            case "decimal_number":
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Digits plus a decimal point; unlike number, no max-length filter is set for this
                // type.
                holder.et_survey_edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                holder.et_survey_edit.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_edit.setEnabled(false);
                    holder.et_survey_edit.setClickable(false);
                }

                holder.et_survey_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_survey_edit.getText());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;

            case "amount":
                holder.et_survey_edit.setHint(question.getPlaceholder());
                holder.et_survey_edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                holder.et_survey_edit.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_edit.setEnabled(false);
                    holder.et_survey_edit.setClickable(false);
                }
                // For amounts the max is only displayed with the currency, not enforced here; max
                // 500 shows Max Amount : followed by the currency and 500.
                if (!question.getMax().equals("")) {
                    holder.tv_max_amount.setVisibility(View.VISIBLE);
                    holder.tv_max_amount.setText("Max Amount : " + NativeUtils.getCurrencyType() + " " + question.getMax());
                }

                holder.et_survey_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // As with the other numeric rows the raw text is stored, so an amount
                        // answer may be empty or a partial number such as 12. with a trailing
                        // point.
                        question.setAnswer("" + holder.et_survey_edit.getText());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;

            case "text":
            case "editable_text":
            case "text_char":
            case "alpha_number":
            case "email":
                // for survey placeholder set
                holder.et_survey_edit.setHint(question.getPlaceholder());

                // text_char gets no input type here and keeps the layout's; the character rules
                // for text_char, alpha_number and email come from the filters below.
                if (typeString.equals("text") || typeString.equals("editable_text") || typeString.equals("alpha_number")) {
                    holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (typeString.equals("email")) {
                    holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }

                holder.et_survey_edit.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_edit.setEnabled(false);
                    holder.et_survey_edit.setClickable(false);
                }

                // With a max, the type's character filter is combined with a LEN_ limit; without
                // one, text and editable_text get no filter at all.
                if (!question.getMax().equals("")) {
                    if (typeString.equals("alpha_number")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC, "LEN_" + question.getMax()));
                    } else if (typeString.equals("text_char")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.NAME, "LEN_" + question.getMax()));
                    } else if (typeString.equals("email")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.EMAIL, "LEN_" + question.getMax()));
                    } else {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));
                    }
                } else {
                    if (typeString.equals("alpha_number")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC));
                    } else if (typeString.equals("text_char")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.NAME));
                    } else if (typeString.equals("email")) {
                        holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.EMAIL));
                    }
                }

                holder.et_survey_edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Answers for these types are trimmed, so leading and trailing spaces are
                        // not stored.
                        question.setAnswer("" + holder.et_survey_edit.getText().toString().trim());

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;
            case "text_area":
                // for survey placeholder set
                holder.et_text_area.setHint(question.getPlaceholder());
                // Multi-line field with the same pattern: fill from the answer, lock if read-only,
                // optional LEN_ limit, trimmed answer on every change.
                holder.et_text_area.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_text_area.setEnabled(false);
                    holder.et_text_area.setClickable(false);
                }
                if (!question.getMax().equals("")) {
                    holder.et_text_area.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));
                }

                holder.et_text_area.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_text_area.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_text_area.setVisibility(View.VISIBLE);
                break;

            case "gps":
            case "gps_without_address":
                holder.ll_gps.setVisibility(View.VISIBLE);
                if (question.getReadOnlyFlag() == 1) {
                    holder.iv_gps_close.setClickable(false);
                }
                // An empty answer shows the tile that asks the host for a location for this
                // position.
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_gps.setVisibility(View.VISIBLE);
                    holder.rl_gps_content.setVisibility(View.GONE);

                    holder.ll_empty_gps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callGpsPicker(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                ((ApplySingleClaimActivity) activity).callGpsPicker(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                ((ApplyExpenseActivity) activity).callGpsPicker(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                } else {
                    // Show GPS Content
                    holder.ll_empty_gps.setVisibility(View.GONE);
                    holder.rl_gps_content.setVisibility(View.VISIBLE);

                    // The answer is expected as a list whose first entry is shown underlined and
                    // tappable and whose second entry, when present and non-empty, is shown as the
                    // address. A non-list answer sets no value text and hides the address.
                    List<Object> gpsList = new ArrayList<>();
                    if (question.getAnswer() instanceof List<?>) {
                        gpsList = (List<Object>) question.getAnswer();
                    }

                    if (gpsList.size() > 0) {
                        // Wrapping the value in u tags and passing it through Html.fromHtml is
                        // what draws the underline.
                        holder.tv_gps_value.setText(Html.fromHtml("<u>" + (String) gpsList.get(0) + "</u>"));
                        holder.tv_gps_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the value asks the host to show this row's location.
                                if (activity instanceof ApplyClaimActivity) {
                                    ((ApplyClaimActivity) activity).callGpsView(position);
                                } else if (activity instanceof ApplySingleClaimActivity) {
                                    ((ApplySingleClaimActivity) activity).callGpsView(position, MultipleClaimAdapter.this);
                                } else if (activity instanceof ApplyExpenseActivity) {
                                    ((ApplyExpenseActivity) activity).callGpsView(position, MultipleClaimAdapter.this);
                                }
                            }
                        });
                    }

                    if (gpsList.size() > 1 && !((String) gpsList.get(1)).equals("")) {
                        holder.tv_gps_address.setVisibility(View.VISIBLE);
                        holder.tv_gps_address.setText((String) gpsList.get(1));
                    } else {
                        holder.tv_gps_address.setVisibility(View.GONE);
                    }


                    holder.iv_gps_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the answer and rebinding every row brings back the empty
                            // location tile.
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;

            case "image":
            case "image_with_camera":
            case "image_with_gallery":
                holder.ll_profile.setVisibility(View.VISIBLE);
                holder.tv_profile_title.setVisibility(View.GONE);
                holder.tv_profile_desc.setVisibility(View.GONE);
                // Subtitle and description were hidden just above and reappear only when
                // non-empty.
                if (!question.getSubTitle().equals("")) {
                    holder.tv_profile_title.setVisibility(View.VISIBLE);
                    holder.tv_profile_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_profile_desc.setVisibility(View.VISIBLE);
                    holder.tv_profile_desc.setText(question.getDescription());
                }

                // An empty answer shows the pick tile; otherwise the answer string is loaded as
                // the preview.
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_profile_image.setVisibility(View.VISIBLE);
                    holder.rl_profile_image.setVisibility(View.GONE);

                    holder.ll_empty_profile_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplySingleClaimActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyExpenseActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                } else {
                    // Show Image Content
                    holder.ll_empty_profile_image.setVisibility(View.GONE);
                    holder.rl_profile_image.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(activity, holder.iv_profile_image, fieldList.get(position).getAnswer().toString(), false, false);
                    // Tapping the preview opens the same picker as the empty tile, for the same
                    // position.
                    holder.iv_profile_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof ApplySingleClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplySingleClaimActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            } else if (activity instanceof ApplyExpenseActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyExpenseActivity) activity).callIntentPicker(position, MultipleClaimAdapter.this);
                            }
                        }
                    });

                    holder.iv_profile_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the answer and rebinding every row returns the empty image
                            // tile.
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;

            case "rating":
                holder.ll_rating.setVisibility(View.VISIBLE);
                // max must be an integer string, since Integer.parseInt is not guarded here; with
                // no max the bar's max is 5.
                if (!fieldList.get(position).getMax().equals("")) {
                    holder.rb_rating.setMax(Integer.parseInt(fieldList.get(position).getMax()));
                } else {
                    holder.rb_rating.setMax(5);
                }

                if (fieldList.get(position).getDescription().equals("")) {
                    holder.tv_rating_desc.setVisibility(View.GONE);
                } else {
                    holder.tv_rating_desc.setVisibility(View.VISIBLE);
                    holder.tv_rating_desc.setText(fieldList.get(position).getDescription());
                }


                if (!fieldList.get(position).getAnswer().toString().equals("")) {
                    // A stored rating must be a whole-number string; the listener below only
                    // writes such strings.
                    holder.rb_rating.setRating(Integer.parseInt(fieldList.get(position).getAnswer().toString()));
                }

                holder.rb_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // getRating() is truncated to int, so a rating of 3.5 is saved as "3".
                        fieldList.get(position).setAnswer(String.valueOf((int) ratingBar.getRating()));
                    }
                });
                break;
            case "phone_number_validate":
                holder.ll_validate.setVisibility(View.VISIBLE);
                // for survey placeholder set
                holder.et_survey_validate.setHint(question.getPlaceholder());
                holder.et_survey_validate.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.et_survey_validate.setText(question.getAnswer().toString());
                // Read-only rows also hide the verify control.
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_validate.setClickable(false);
                    holder.et_survey_validate.setEnabled(false);
                    holder.tv_validate.setVisibility(View.GONE);
                }
                // A validated field shows the verified label in its own colour; otherwise the
                // control gets the other colour and the description is shown under it, or hidden
                // when empty.
                if (question.getValidated()) {
                    holder.tv_validate.setText("Verified");
                    holder.tv_validate.setTextColor(Color.parseColor("#39b449"));
                } else {
                    holder.tv_validate.setTextColor(Color.parseColor("#3d85f9"));
                    if (!question.getDescription().equals("")) {
                        holder.tv_validate_desc.setText(question.getDescription());
                    } else {
                        holder.tv_validate_desc.setVisibility(View.GONE);
                    }
                    holder.tv_validate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                }

                holder.et_survey_validate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The trimmed text is written as the answer on every change.
                        question.setAnswer("" + holder.et_survey_validate.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case "email_validate":
                holder.ll_validate.setVisibility(View.VISIBLE);
                // for survey placeholder set
                holder.et_survey_validate.setHint(question.getPlaceholder());
                // Same flow as phone_number_validate, with an email keyboard.
                holder.et_survey_validate.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                holder.et_survey_validate.setText(question.getAnswer().toString());
                if (question.getReadOnlyFlag() == 1) {
                    holder.et_survey_validate.setClickable(false);
                    holder.et_survey_validate.setEnabled(false);
                    holder.tv_validate.setVisibility(View.GONE);
                }
                if (question.getValidated()) {
                    holder.tv_validate.setText("Verified");
                    holder.tv_validate.setTextColor(Color.parseColor("#39b449"));
                } else {
                    holder.tv_validate.setTextColor(Color.parseColor("#3d85f9"));
                    if (!question.getDescription().equals("")) {
                        holder.tv_validate_desc.setText(question.getDescription());
                    } else {
                        holder.tv_validate_desc.setVisibility(View.GONE);
                    }
                    holder.tv_validate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                holder.et_survey_validate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        question.setAnswer("" + holder.et_survey_validate.getText().toString().trim());

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;

            // Claims Section*******************************************************************************************************************************
            case "fromtodatetime":
                // Four slots hold the range: fromDetails is the start date, toDetails the start
                // time, fromEndDetails the end date and toEndDetails the end time. The answer is
                // assembled from them only after the end time is accepted.
                holder.ll_ft_start_end.setVisibility(View.VISIBLE);
                holder.tv_from_start_end_title.setVisibility(View.VISIBLE);
                holder.tv_to_start_end_title.setVisibility(View.VISIBLE);
                holder.ll_to_start_end.setVisibility(View.VISIBLE);
                holder.tv_from_start_end_date.setHint(activity.getString(R.string.select));
                holder.tv_from_start_end_time.setHint(activity.getString(R.string.select));
                holder.tv_to_start_end_date.setHint(activity.getString(R.string.select));
                holder.tv_to_start_end_time.setHint(activity.getString(R.string.select));

                holder.tv_from_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_from_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);
                holder.tv_to_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_to_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_icon, 0);

                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_from_start_end_date.setClickable(false);
                    holder.tv_from_start_end_time.setClickable(false);
                    holder.tv_to_start_end_date.setClickable(false);
                    holder.tv_to_start_end_time.setClickable(false);
                }

                // The answer is expected as two date-space-time strings; each is split on the
                // space, so an entry ending in 09:30:00 puts its date into one slot and 09:30:00
                // into the next, while an entry with no space fills only the date slot. Lists with
                // fewer than two entries are ignored.
                if (!question.getAnswer().equals("")) {
                    List<Object> answerList = new ArrayList<>();
                    if (question.getAnswer() instanceof List<?>) {
                        answerList = (List<Object>) question.getAnswer();
                    }
                    if (answerList.size() > 1) {
                        String[] convertArray = ((String) answerList.get(0)).split(" ");
                        if (convertArray.length > 1) {
                            question.setFromDetails(convertArray[0]);
                            question.setToDetails(convertArray[1]);
                        } else {
                            if (convertArray.length < 2) {
                                question.setFromDetails(convertArray[0]);
                            }
                        }

                        String[] convertEndArray = ((String) answerList.get(1)).split(" ");
                        if (convertEndArray.length > 1) {
                            question.setFromEndDetails(convertEndArray[0]);
                            question.setToEndDetails(convertEndArray[1]);
                        } else {
                            if (convertEndArray.length < 2) {
                                question.setFromEndDetails(convertEndArray[0]);
                            }
                        }
                    }

                    // Stored parts are shown as saved, not re-formatted, so dates appear as
                    // yyyy-MM-dd and times as HH:mm:ss until picked again. The start time shows
                    // whenever a start date exists, and both end parts show whenever a start time
                    // exists.
                    if (!question.getFromDetails().equals("")) {
                        holder.tv_from_start_end_date.setText(String.valueOf(question.getFromDetails()));
                    }

                    if (!question.getFromDetails().equals("")) {
                        holder.tv_from_start_end_time.setText(String.valueOf(question.getToDetails()));
                    }

                    if (!question.getToDetails().equals("")) {
                        holder.tv_to_start_end_date.setText(String.valueOf(question.getFromEndDetails()));
                    }

                    if (!question.getToDetails().equals("")) {
                        holder.tv_to_start_end_time.setText(String.valueOf(question.getToEndDetails()));
                    }
                }


                holder.tv_from_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // start_from mode sets the start date, clears every later part and the
                        // answer, and chains into the start-time picker.
                        showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date, holder.tv_to_start_end_time, question, "start_from");
                    }
                });

                holder.tv_from_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each later part requires the earlier ones, enforcing the order start
                        // date, start time, end date, end time.
                        if (question.getFromDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_date), false);
                        } else {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date, holder.tv_to_start_end_time, question, "start_from");
                        }
                    }
                });

                holder.tv_to_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (question.getFromDetails().equals("") || question.getToDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_date_time), false);
                        } else {
                            showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date, holder.tv_to_start_end_time, question, "start_to");
                        }
                    }
                });

                holder.tv_to_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (question.getFromEndDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_to_date), false);
                        } else {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date, holder.tv_to_start_end_time, question, "start_to");
                        }
                    }
                });
                break;

            case "per_km_cost":
                // Here the field's max acts as the per-km rate, and the answer holds the distance,
                // not money.
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_per_km_cost.setVisibility(View.VISIBLE);
                // The generic title is hidden; this group has its own mandatory labels.
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                setSuperscriptTextForValidation(holder.tv_per_km_text, "Per kms cost", "1");
                setSuperscriptTextForValidation(holder.tv_total_km_travelled_text, "Total kms travelled", "1");


                if (!question.getMax().equals("")) {
                    // The max label is hidden when a max exists; the rate appears in its own field
                    // instead.
                    holder.tv_claim_max_amount.setVisibility(View.GONE);
                }

                // A saved per-km cost wins over the max for display only; the rate used for totals
                // still comes from max below.
                if (!question.getPerKmCost().equals("")) {
                    holder.et_per_km_cost.setText(question.getPerKmCost());
                } else {
                    holder.et_per_km_cost.setText(question.getMax());
                }

                // When a distance was saved and no max exists, the answer, which must then be a
                // String, becomes the max and therefore the rate.
                if (!question.getTotalKmTravelled().equals("")) {
                    holder.et_total_km_travelled.setText(question.getTotalKmTravelled());
                    if (question.getMax().equals("")) {
                        question.setMax((String) question.getAnswer());
                    }
                }

                // Disabled or read-only rows lock the distance; other rows are unlocked explicitly
                // because the same holder may have been locked on an earlier bind.
                if (question.getDisabled() == 1 || question.getReadOnlyFlag() == 1) {
                    holder.et_total_km_travelled.setEnabled(false);
                    holder.et_total_km_travelled.setClickable(false);
                } else {
                    holder.et_total_km_travelled.setEnabled(true);
                    holder.et_total_km_travelled.setClickable(true);
                }

                // The rate is stored on the field for calculationLogic, e.g. max 8 gives 8.0; a
                // missing or non-numeric max gives 0.0, which makes the base amount 0.
                try {
                    question.setPerKmDayBillCost(Double.valueOf(question.getMax()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    question.setPerKmDayBillCost(0.0);
                }

                holder.et_total_km_travelled.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // An emptied field counts as zero distance; otherwise the answer is
                            // the distance as a double string, e.g. typing 12 stores "12.0", while
                            // totalKmTravelled keeps the raw text for redisplay.
                            if (s.length() <= 0) {
                                question.setAnswer("0");
                                question.setTotalKmTravelled("0");
                            } else {
                                question.setAnswer("" + Double.valueOf(s.toString()));
                                question.setTotalKmTravelled(s.toString());
                            }

                            // When this is the amount row, a rate of 8 and a distance of 12.5 give
                            // a base of 100.0 for the claim_amount row.
                            calculateTotalAmount();

                        } catch (NumberFormatException e) {
                            // Text that is not a number, such as a lone decimal point, stores
                            // "0.0" and skips the recalculation in this callback.
                            question.setAnswer("0.0");
                            e.printStackTrace();
                        }
                    }

                    // Runs after onTextChanged has stored the new value and recomputed. getMax()
                    // must be numeric or empty here; an empty max counts as 0. With a max of 0
                    // or less, the total is simply recomputed.
                    @Override
                    public void afterTextChanged(Editable s) {

                        // Clamp the cost to the max cost
                        double max = question.getMax().equals("") ? 0 : Double.parseDouble(question.getMax());

                        if (max > 0) {
                            if (question.getPerKmDayBillCost() > Double.parseDouble(question.getMax())) {
                                // The watcher is detached while the text is replaced so the
                                // replacement does not re-enter this callback, then reattached.
                                holder.et_total_km_travelled.removeTextChangedListener(this);
                                s.replace(0, s.toString().length(), question.getMax());
                                holder.et_total_km_travelled.addTextChangedListener(this);
                                question.setPerKmDayBillCost(Double.parseDouble(question.getMax()));
                                calculateTotalAmount();
                            }
                        } else {
                            calculateTotalAmount();
                        }

                    }
                });
                break;

            case "per_day_cost":
                // Here the field's max is the per-day rate and the answer is the inclusive day
                // count between the chosen dates.
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_per_day_cost.setVisibility(View.VISIBLE);
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                setSuperscriptTextForValidation(holder.tv_per_day_text, "Per day cost", "1");
                setSuperscriptTextForValidation(holder.tv_day_startend_text, "Select the From & To days", "1");
                setSuperscriptTextForValidation(holder.tv_total_days_travelled_text, "Total days travelled", "1");

                // Read-only rows lock both date labels and the day count.
                if (question.getReadOnlyFlag() == 1) {
                    holder.tv_start_claims_from.setClickable(false);
                    holder.tv_start_claims_from.setEnabled(false);

                    holder.tv_start_claims_to.setClickable(false);
                    holder.tv_start_claims_to.setEnabled(false);

                    holder.et_total_days_travelled.setClickable(false);
                    holder.et_total_days_travelled.setEnabled(false);
                }

                if (!question.getMax().equals("")) {
                    holder.tv_claim_max_amount.setVisibility(View.GONE);
                }

                if (!question.getFromDetails().equals("")) {
                    try {
                        holder.tv_start_claims_from.setText(sdf_show_date.format(sdf_sql.parse(question.getFromDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (!question.getToDetails().equals("")) {
                    try {
                        holder.tv_start_claims_to.setText(sdf_show_date.format(sdf_sql.parse(question.getToDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                // The count is recomputed only when both dates are stored; otherwise
                // daysdifference keeps its previous value, which is displayed below.
                if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                    daysdifference = calculateDaysDifference(question.getFromDetails(), question.getToDetails());
                }

                holder.tv_start_claims_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);
                holder.tv_start_claims_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_icon, 0);

                holder.et_total_days_travelled.setText(String.valueOf(daysdifference));

                // The rate field shows the raw max, even when it is empty.
                holder.et_per_day_cost.setText(question.getMax());

                try {
                    question.setPerKmDayBillCost(Double.valueOf(question.getMax()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    question.setPerKmDayBillCost(0.0);
                }

                holder.tv_start_claims_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // from_to mode stores the start date, clears the end date and the answer,
                        // and chains into the end-date picker.
                        showDatePicker(holder.tv_start_claims_from, holder.tv_start_claims_to, question, "from_to");
                    }
                });

                holder.tv_start_claims_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int days = 0;

                        if (question.getFromDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_date), false);
                        } else {
                            // show() returns before the user picks, so the count computed next
                            // uses the dates stored before this pick; the picker's own to-mode
                            // callback recomputes the count, answer and total once a date is
                            // chosen.
                            showDatePicker(holder.tv_start_claims_from, holder.tv_start_claims_to, question, "to");
                            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                                daysdifference = calculateDaysDifference(question.getFromDetails(), question.getToDetails());
                            }

                            try {
                                days = daysdifference;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // The answer is the day count as a string, e.g. "3"; the picker
                            // callback later stores it as a double string such as "3.0".
                            question.setAnswer(String.valueOf(days));

                            holder.et_total_days_travelled.setText(String.valueOf(days));
                            calculateTotalAmount();
                        }
                    }
                });

                break;

            case "claim_amount":
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_total_claim_amount.setVisibility(View.VISIBLE);
                // Display only: the answer is written by calculationLogic, and an empty answer
                // shows the currency followed by 0.
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                if (question.getAnswer().equals("")) {
                    holder.tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " + 0);
                } else {
                    holder.tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " + question.getAnswer().toString());
                }
                break;

            case "bill_amount":
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_bill_amount.setVisibility(View.VISIBLE);

                if (question.getReadOnlyFlag() == 1) {
                    holder.et_bill_amount.setClickable(false);
                    holder.et_bill_amount.setEnabled(false);
                }

                // A stored amount is normalised to a double string, e.g. 250 becomes "250.0"; a
                // non-numeric one becomes "0.0" with a zero cost and is not put into the field.
                if (!question.getAnswer().toString().equals("")) {
                    try {
                        question.setPerKmDayBillCost(Double.valueOf(question.getAnswer().toString()));
                        question.setAnswer("" + question.getPerKmDayBillCost());
                        holder.et_bill_amount.setText(question.getAnswer().toString());
                    } catch (NumberFormatException e) {
                        question.setAnswer("0.0");
                        question.setPerKmDayBillCost(0.0);
                        e.printStackTrace();
                    }
                }

                // The max label text is prepared but left hidden. An empty max is replaced by "0"
                // so the parse in afterTextChanged has a number to read, and 0 means no cap.
                if (!question.getMax().equals("")) {
                    holder.tv_claim_max_amount.setVisibility(View.GONE);
                    holder.tv_claim_max_amount.setText("Max bill Amount : " + NativeUtils.getCurrencyType() + " " + question.getMax());
                } else {
                    question.setMax("0");
                }

                holder.et_bill_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        try {
                            // Each change stores the amount both as a double string and as the
                            // cost, e.g. typing 75.5 stores "75.5"; empty or malformed text
                            // becomes 0.0. The total is recalculated each time.
                            question.setPerKmDayBillCost(Double.valueOf(s.toString()));
                            question.setAnswer("" + question.getPerKmDayBillCost());
                        } catch (NumberFormatException e) {
                            question.setAnswer("0.0");
                            question.setPerKmDayBillCost(0.0);
                            e.printStackTrace();
                        }
                        calculateTotalAmount();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Clamp the bill to the max cost
                        double max = Double.parseDouble(question.getMax());

                        // With a positive cap, an amount above it is replaced by the cap in the
                        // text, the cost and the answer: cap 500 and a typed 620 leave 500 in the
                        // field and "500.0" as the answer. A cap of 0 only recomputes.
                        if (max > 0) {
                            if (question.getPerKmDayBillCost() > Double.parseDouble(question.getMax())) {
                                holder.et_bill_amount.removeTextChangedListener(this);
                                s.replace(0, s.toString().length(), question.getMax());
                                holder.et_bill_amount.addTextChangedListener(this);
                                question.setPerKmDayBillCost(Double.parseDouble(question.getMax())); question.setAnswer("" + question.getPerKmDayBillCost());
                                calculateTotalAmount();
                            }
                        } else {
                            calculateTotalAmount();
                        }

                    }
                });
                break;


            case "VideoRecoder":
                // Starts VideoCaptureActivity with the capture configuration and an empty output
                // filename; the result returns to the host's onActivityResult under request code
                // 118, not to this adapter.
                holder.btn_capturevideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //new Intent for video capture
                        CaptureConfiguration configuration = createCaptureConfiguration();
                        Intent intent = new Intent(activity, VideoCaptureActivity.class);
                        intent.putExtra("com.jmolsmobile.extracaptureconfiguration", configuration);
                        intent.putExtra("com.jmolsmobile.extraoutputfilename", "");
                        activity.startActivityForResult(intent, 118);
                    }
                });
                holder.thumbnailIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail opens the audio recorder under request code 120;
                        // its result is handled by the host.
                        Intent intent = new Intent(activity, AudioRecoderActivity.class);
                        activity.startActivityForResult(intent, 120);
                    }
                });
                break;

            case "header":
                // Header rows hide the normal row content and show the placeholder as a heading.
                holder.ll_parent.setVisibility(View.GONE);
                holder.tv_heading.setVisibility(View.VISIBLE);
                holder.tv_heading.setText(question.getPlaceholder());
                break;

            // Unknown types show only the title, since the shared groups were hidden before the
            // switch.
            default:

                break;
        }

        // Hidden rows get zero size as well as GONE so RecyclerView leaves no gap; visible rows
        // get full-width, wrap-height params back, because a holder hidden on an earlier bind
        // would otherwise keep its zero size.
        if (question.isHideNeeded()) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * One row per field, header and hidden fields included.
     */
    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    /**
     * Inclusive count of days from date1 to date2, both yyyy-MM-dd: the same date gives 1 and a
     * date two days later gives 3. Rounding to whole days absorbs 23- or 25-hour days around
     * daylight-saving changes. A date that does not parse gives 0, and date2 before date1 gives 0
     * or a negative count.
     */
    private int calculateDaysDifference(String date1, String date2) {
        int diffInDays = 0;
        Calendar c1 = new GregorianCalendar();
        Calendar c2 = new GregorianCalendar();
        long diff;
        try {
            c1.setTime(sdf_sql.parse(date1));
            c2.setTime(sdf_sql.parse(date2));

            diff = c2.getTime().getTime() - c1.getTime().getTime();
            // Dates one day apart differ by 86,400,000 ms, which divides to 1.0, rounds to 1 and
            // becomes 2 after adding 1.
            diffInDays = (int) (Math.round(diff / (24.0 * 60 * 60 * 1000)) + 1);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return diffInDays;
    }

    /**
     * Entry point for every recalculation; it does nothing unless the constructor found an amount
     * row, so only the single-claim and expense screens get totals computed here.
     */
    private void calculateTotalAmount() {
        if (claimTypePosition != -1) {
            calculationLogic();
        }
    }

    /**
     * The base amount comes from the row at claimTypePosition: rate times answer for per_km_cost
     * and per_day_cost, or the answer itself for bill_amount, with an empty answer giving 0. Each
     * tax row with an answer then adds its percentage, and the sum is rounded to cents and written
     * to every claim_amount row.
     */
    private void calculationLogic() {
        double total_amount = 0.0;
        double tax_amount = 0.0;
        double tax_percentage = 0.0;
        long total_claim_amount;
        try {
            // claimTypePosition was fixed in the constructor, so the order of fieldList must not
            // change afterwards.
            SurveyClaimFields bill_amount = fieldList.get(claimTypePosition);
            if (!bill_amount.getAnswer().toString().equals("")) {
                if (bill_amount.getType().equals("per_km_cost") || bill_amount.getType().equals("per_day_cost")) {
                    // A rate of 8 and an answer of "12.5" give 100.0; for per_day_cost a rate of
                    // 500 and "3.0" days give 1500.0.
                    total_amount = bill_amount.getPerKmDayBillCost() * Double.valueOf(bill_amount.getAnswer().toString());
                } else {
                    total_amount = Double.valueOf(bill_amount.getAnswer().toString());
                }
            }

            // Each tax is applied on the base amount
            for (SurveyClaimFields tax_list : fieldList) {
                List<ListDialogResponse> children = new ArrayList<>();
                if (tax_list.getType().equals("tax") && !(tax_list.getAnswer().toString().equals(""))) {
                    children.addAll(tax_list.getValues());
                    for (ListDialogResponse l : children) {
                        // The tax row's answer is an option id; the matching option's name is
                        // parsed as the percentage, so an option named 18 means 18 percent.
                        if (l.getId().equals(Integer.valueOf(tax_list.getAnswer().toString()))) {
                            tax_percentage = Double.valueOf(l.getName());
                        }
                    }
                    // With a base of 1000.0 and one 18 percent tax this adds 180.0.
                    tax_amount += (tax_percentage / 100) * total_amount;
                }
            }
            // Rounding through cents: 1000.0 plus 180.0 gives 118000 here and 1180.0 after the
            // division below.
            total_claim_amount = Math.round((total_amount + tax_amount) * 100);
        } catch (NumberFormatException e) {
            // A non-numeric amount, rate, answer or percentage abandons the whole calculation,
            // leaving every claim_amount row unchanged.
            e.printStackTrace();
            return;
        }
        try {
            // Converting back from cents keeps at most two decimals, e.g. 10525 becomes 105.25.
            double total = (double) total_claim_amount;
            total = total / 100;

            // Every claim_amount row receives the total, e.g. "1180.0", and is rebound;
            // per_day_cost rows are rebound too so their day-count field picks up the latest
            // daysdifference.
            for (int i = 0; i < fieldList.size(); i++) {
                if (fieldList.get(i).getType().equals("claim_amount")) {
                    fieldList.get(i).setAnswer("" + total);
                    notifyItemChanged(i);
                } else if (fieldList.get(i).getType().equals("per_day_cost")) {
                    notifyItemChanged(i);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Resets only the shared groups; the claim groups, heading, max-amount label and ll_parent are
     * set only by their own cases, which holds up because each position keeps its own view type.
     */
    private void setViewGone(final MultipleClaimViewHolder holder) {
        holder.rg_survey_modetravel_radiogroup.setVisibility(View.GONE);
        holder.et_survey_edit.setVisibility(View.GONE);
        holder.et_text_area.setVisibility(View.GONE);
        holder.ll_survey_checkbox_linear.setVisibility(View.GONE);
        holder.tv_survey_spinner.setVisibility(View.GONE);
        holder.ll_attachment.setVisibility(View.GONE);
        holder.ll_profile.setVisibility(View.GONE);
        holder.ll_video.setVisibility(View.GONE);
        holder.ll_gps.setVisibility(View.GONE);
        holder.ll_rating.setVisibility(View.GONE);
        holder.ll_start_end.setVisibility(View.GONE);
        holder.ll_ft_start_end.setVisibility(View.GONE);
        holder.ll_dummy_QRScanner.setVisibility(View.GONE);
        holder.rl_scanner_content.setVisibility(View.GONE);
        holder.ll_audio.setVisibility(View.GONE);
        holder.ll_dummy_signature.setVisibility(View.GONE);
        holder.rl_signature_content.setVisibility(View.GONE);
        holder.ll_validate.setVisibility(View.GONE);
    }

    /**
     * Looks up every widget of the row layout once per holder; a few ids come from a different R
     * class than the rest. The upload list gets its horizontal layout manager here, so each bind
     * only has to swap its adapter.
     */
    public class MultipleClaimViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_parent, ll_per_day_fields;
        TextView tv_title, tv_profile_desc, tv_rating_desc, tv_start_end_from_title, tv_start_end_to_title, tv_from_start_end_title, tv_to_start_end_title, tv_max_amount, tv_gps_value, tv_profile_title, tv_gps_address, tv_scanner_details, tv_scanner_desc, tv_signature_desc, tv_text_audio;
        EditText et_survey_edit, et_survey_validate, et_text_area;
        TextView tv_start_end_from, tv_start_end_to, tv_survey_spinner, tv_from_start_end_date, tv_from_start_end_time,
                tv_to_start_end_date, tv_to_start_end_time;
        LinearLayout ll_rating, ll_profile, ll_empty_profile_image, ll_survey_checkbox_linear;
        LinearLayout ll_start_end, ll_start_end_to, ll_ft_start_end, ll_to_start_end,
                ll_attachment, ll_empty_upload, ll_gps;
        RelativeLayout rl_profile_image, rl_gps_content, rl_scanner_content;
        LinearLayout ll_empty_gps, ll_dummy_signature;
        RelativeLayout rl_signature_content;
        LinearLayout ll_audio, ll_audio_uploaded, ll_empty_audio;
        RatingBar rb_rating;
        RadioGroup rg_survey_modetravel_radiogroup;
        ImageView iv_gps_close, iv_profile_close, iv_profile_image;
        RecyclerView rv_upload;
        ImageView iv_scanner_close, iv_signature_close, iv_signature, iv_start_play, iv_audio_delete;
        LinearLayout ll_dummy_QRScanner;
        private final ImageView thumbnailIv;
        private final Button btn_capturevideo;
        SeekBar seek_bar;

        LinearLayout ll_validate;
        TextView tv_validate_desc, tv_validate;

        //Viewholder Claims
        TextView tv_start_claims_title;
        LinearLayout ll_claims_apply, ll_per_km_cost, ll_per_day_cost, ll_bill_amount, ll_total_claim_amount;
        EditText et_total_km_travelled, et_per_km_cost, et_bill_amount, et_per_day_cost, et_total_days_travelled;
        TextView tv_total_claim_amount, tv_start_claims_from, tv_start_claims_to;
        TextView tv_per_km_text, tv_total_km_travelled_text, tv_per_day_text, tv_day_startend_text, tv_total_days_travelled_text, tv_claim_max_amount, tv_heading;
        // Video Capture
        LinearLayout ll_video;
        TextView tv_video_title, tv_video_desc;
        LinearLayout ll_empty_video_image;
        RelativeLayout rl_video_image;
        ImageView iv_video_image, iv_video_close;

        public MultipleClaimViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(com.qcollect.R.id.ll_parent);
            ll_per_day_fields = (LinearLayout) itemView.findViewById(R.id.ll_per_day_fields);
            tv_title = (TextView) itemView.findViewById(com.qcollect.R.id.tv_title);
            tv_profile_desc = (TextView) itemView.findViewById(R.id.tv_profile_desc);
            tv_rating_desc = (TextView) itemView.findViewById(R.id.tv_rating_desc);
            tv_start_end_from_title = (TextView) itemView.findViewById(R.id.tv_start_end_from_title);
            tv_start_end_to_title = (TextView) itemView.findViewById(R.id.tv_start_end_to_title);
            tv_from_start_end_title = (TextView) itemView.findViewById(R.id.tv_from_start_end_title);
            tv_to_start_end_title = (TextView) itemView.findViewById(R.id.tv_to_start_end_title);
            tv_max_amount = (TextView) itemView.findViewById(R.id.tv_max_amount);
            tv_gps_value = (TextView) itemView.findViewById(R.id.tv_gps_value);
            tv_profile_title = (TextView) itemView.findViewById(R.id.tv_profile_title);
            tv_gps_address = (TextView) itemView.findViewById(R.id.tv_gps_address);
            tv_scanner_details = (TextView) itemView.findViewById(R.id.tv_scanner_details);
            tv_scanner_desc = (TextView) itemView.findViewById(R.id.tv_scanner_desc);
            tv_signature_desc = (TextView) itemView.findViewById(R.id.tv_signature_desc);
            tv_text_audio = (TextView) itemView.findViewById(R.id.tv_text_audio);
            et_survey_edit = (EditText) itemView.findViewById(R.id.et_survey_edit);
            et_survey_validate = (EditText) itemView.findViewById(R.id.et_survey_validate);
            et_text_area = (EditText) itemView.findViewById(R.id.et_text_area);
            tv_start_end_from = (TextView) itemView.findViewById(R.id.tv_start_end_from);
            tv_start_end_to = (TextView) itemView.findViewById(R.id.tv_start_end_to);
            tv_survey_spinner = (TextView) itemView.findViewById(com.qcollect.R.id.tv_survey_spinner);
            tv_from_start_end_date = (TextView) itemView.findViewById(R.id.tv_from_start_end_date);
            tv_from_start_end_time = (TextView) itemView.findViewById(R.id.tv_from_start_end_time);
            tv_to_start_end_date = (TextView) itemView.findViewById(R.id.tv_to_start_end_date);
            tv_to_start_end_time = (TextView) itemView.findViewById(R.id.tv_to_start_end_time);
            ll_rating = (LinearLayout) itemView.findViewById(R.id.ll_rating);
            ll_profile = (LinearLayout) itemView.findViewById(R.id.ll_profile);
            ll_empty_profile_image = (LinearLayout) itemView.findViewById(R.id.ll_empty_profile_image);
            ll_survey_checkbox_linear = (LinearLayout) itemView.findViewById(R.id.ll_survey_checkbox_linear);
            ll_start_end = (LinearLayout) itemView.findViewById(R.id.ll_start_end);
            ll_start_end_to = (LinearLayout) itemView.findViewById(R.id.ll_start_end_to);
            ll_ft_start_end = (LinearLayout) itemView.findViewById(R.id.ll_ft_start_end);
            ll_to_start_end = (LinearLayout) itemView.findViewById(R.id.ll_to_start_end);
            ll_attachment = (LinearLayout) itemView.findViewById(com.qcollect.R.id.ll_attachment);
            ll_empty_upload = (LinearLayout) itemView.findViewById(R.id.ll_empty_upload);
            ll_gps = (LinearLayout) itemView.findViewById(R.id.ll_gps);
            rl_profile_image = (RelativeLayout) itemView.findViewById(R.id.rl_profile_image);
            rl_gps_content = (RelativeLayout) itemView.findViewById(R.id.rl_gps_content);
            rl_scanner_content = (RelativeLayout) itemView.findViewById(R.id.rl_scanner_content);
            ll_empty_gps = (LinearLayout) itemView.findViewById(R.id.ll_empty_gps);
            ll_dummy_signature = (LinearLayout) itemView.findViewById(R.id.ll_dummy_signature);
            rl_signature_content = (RelativeLayout) itemView.findViewById(R.id.rl_signature_content);
            ll_audio = (LinearLayout) itemView.findViewById(R.id.ll_audio);
            ll_audio_uploaded = (LinearLayout) itemView.findViewById(R.id.ll_audio_uploaded);
            ll_empty_audio = (LinearLayout) itemView.findViewById(R.id.ll_empty_audio);
            rb_rating = (RatingBar) itemView.findViewById(R.id.rb_rating);
            rg_survey_modetravel_radiogroup = (RadioGroup) itemView.findViewById(R.id.rg_survey_modetravel_radiogroup);
            iv_gps_close = (ImageView) itemView.findViewById(R.id.iv_gps_close);
            iv_profile_close = (ImageView) itemView.findViewById(R.id.iv_profile_close);
            iv_profile_image = (ImageView) itemView.findViewById(com.qcollect.R.id.iv_profile_image);
            rv_upload = (RecyclerView) itemView.findViewById(R.id.rv_upload);
            iv_scanner_close = (ImageView) itemView.findViewById(R.id.iv_scanner_close);
            iv_signature_close = (ImageView) itemView.findViewById(R.id.iv_signature_close);
            iv_signature = (ImageView) itemView.findViewById(R.id.iv_signature);
            iv_start_play = (ImageView) itemView.findViewById(R.id.iv_start_play);
            iv_audio_delete = (ImageView) itemView.findViewById(R.id.iv_audio_delete);
            ll_dummy_QRScanner = (LinearLayout) itemView.findViewById(R.id.ll_dummy_QRScanner);
            thumbnailIv = itemView.findViewById(R.id.iv_thumbnail);
            btn_capturevideo = itemView.findViewById(R.id.btn_capturevideo);
            seek_bar = itemView.findViewById(R.id.seek_bar);
            ll_validate = itemView.findViewById(R.id.ll_validate);
            tv_validate_desc = itemView.findViewById(R.id.tv_validate_desc);
            tv_validate = itemView.findViewById(R.id.tv_validate);


            // Viewholder Claims
            ll_claims_apply = (LinearLayout) itemView.findViewById(R.id.ll_claims_apply);
            ll_per_km_cost = (LinearLayout) itemView.findViewById(R.id.ll_per_km_cost);
            ll_per_day_cost = (LinearLayout) itemView.findViewById(R.id.ll_per_day_cost);
            ll_bill_amount = (LinearLayout) itemView.findViewById(R.id.ll_bill_amount);
            ll_total_claim_amount = (LinearLayout) itemView.findViewById(R.id.ll_total_claim_amount);
            et_total_km_travelled = (EditText) itemView.findViewById(R.id.et_total_km_travelled);
            et_per_km_cost = (EditText) itemView.findViewById(R.id.et_per_km_cost);
            tv_total_claim_amount = (TextView) itemView.findViewById(R.id.tv_total_claim_amount);
            et_bill_amount = (EditText) itemView.findViewById(R.id.et_bill_amount);
            et_per_day_cost = (EditText) itemView.findViewById(R.id.et_per_day_cost);
            et_total_days_travelled = (EditText) itemView.findViewById(R.id.et_total_days_travelled);

            tv_start_claims_from = (TextView) itemView.findViewById(R.id.tv_start_claims_from);
            tv_start_claims_to = (TextView) itemView.findViewById(R.id.tv_start_claims_to);

            tv_per_km_text = (TextView) itemView.findViewById(R.id.tv_per_km_text);
            tv_total_km_travelled_text = (TextView) itemView.findViewById(R.id.tv_total_km_travelled_text);
            tv_per_day_text = (TextView) itemView.findViewById(R.id.tv_per_day_text);
            tv_day_startend_text = (TextView) itemView.findViewById(R.id.tv_day_startend_text);
            tv_total_days_travelled_text = (TextView) itemView.findViewById(R.id.tv_total_days_travelled_text);

            tv_claim_max_amount = (TextView) itemView.findViewById(R.id.tv_claim_max_amount);
            tv_heading = (TextView) itemView.findViewById(R.id.tv_heading);

            //Video Capture View
            ll_video = (LinearLayout) itemView.findViewById(R.id.ll_video);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
            tv_video_desc = (TextView) itemView.findViewById(R.id.tv_video_desc);
            ll_empty_video_image = (LinearLayout) itemView.findViewById(R.id.ll_empty_video_image);
            rl_video_image = (RelativeLayout) itemView.findViewById(R.id.rl_video_image);
            iv_video_image = (ImageView) itemView.findViewById(R.id.iv_video_image);
            iv_video_close = (ImageView) itemView.findViewById(R.id.iv_video_close);

            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rv_upload.setLayoutManager(llm);
        }
    }


    /**
     * Date picker for single-date and two-date fields, with the mode chosen by type: from stores
     * one date, from_to stores a start and chains to the end, to stores an end, and date_time
     * stores a date and chains to a time picker. Bounds come from the field's min and max when
     * they parse as yyyy-MM-dd, and in to mode the stored start date becomes the minimum.
     */
    private void showDatePicker(final TextView tv_from, final TextView tv_to, final SurveyClaimFields question, final String type) {

        // The dialog opens on today, or on the stored start date in to mode.
        final Calendar calendar = Calendar.getInstance();
        // Receives the picked year, month and day before formatting; its time fields play no part
        // because only the date is formatted.
        final Calendar calendar_claims = Calendar.getInstance();
        calendar_claims.set(Calendar.DAY_OF_MONTH, 0);
        calendar_claims.set(Calendar.MONTH, 0);
        calendar_claims.set(Calendar.YEAR, 0);
        calendar_claims.set(Calendar.HOUR_OF_DAY, 0);
        calendar_claims.set(Calendar.HOUR, 0);
        calendar_claims.set(Calendar.MINUTE, 0);
        calendar_claims.set(Calendar.SECOND, 0);
        if (type.equals("to")) {
            if (!question.getFromDetails().equals("")) {
                try {
                    calendar.setTime(sdf_sql.parse(question.getFromDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        DatePickerDialog date_picker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // Lets the chained picker open at most once per dialog instance.
            private boolean one_time_click = true;

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Callbacks arriving while the picker view is not on screen are ignored.
                if (view.isShown()) {
                    calendar_claims.set(Calendar.DAY_OF_MONTH, day);
                    calendar_claims.set(Calendar.MONTH, month);
                    calendar_claims.set(Calendar.YEAR, year);

                    //get json date format
                    String str_date = "";

                    try {
                        str_date = sdf_sql.format(calendar_claims.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (type.equals("from_to")) {
                        question.setFromDetails(str_date);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A new start invalidates the end, so the end slot, its label and the
                        // answer are cleared until the chained end pick.
                        question.setToDetails("");
                        tv_to.setText("");
                        question.setAnswer("");

                        if (one_time_click) {
                            one_time_click = false;
                            showDatePicker(tv_from, tv_to, question, "to");
                        }
                    } else if (type.equals("to")) {
                        // Shown as dd-MM-yyyy but stored as yyyy-MM-dd.
                        question.setToDetails(str_date);
                        try {
                            tv_to.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // per_day_cost answers are the inclusive day count as a double string, so
                        // dates two days apart give "3.0"; other range fields get [from, to] as
                        // their answer list.
                        if (question.getType().equals("per_day_cost")) {
                            double days = 0.0;
                            // Calculate
                            try {
                                daysdifference = calculateDaysDifference(question.getFromDetails(), question.getToDetails());
                                days = daysdifference;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            question.setAnswer(String.valueOf(days));

                            calculateTotalAmount();

                        } else {
                            List<String> dateList = new ArrayList<>();
                            dateList.add(question.getFromDetails()); // add from date
                            dateList.add(question.getToDetails()); // add to date
                            question.setAnswer(dateList);
                        }
                    } else if (type.equals("from")) {
                        question.setFromDetails(str_date);
                        question.setAnswer(str_date);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("date_time")) {
                        question.setFromDetails(str_date);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        question.setToDetails("");
                        tv_to.setText("");
                        question.setAnswer("");

                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from, tv_to, question, "date_time_to");
                        }
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), // Note: zero based!
                calendar.get(Calendar.DAY_OF_MONTH));

        // A min or max that does not parse as a date is logged and ignored, leaving that side of
        // the range open.
        if (!question.getMin().equals("")) {
            try {
                date_picker.getDatePicker().setMinDate(sdf_sql.parse(question.getMin()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!question.getMax().equals("")) {
            try {
                date_picker.getDatePicker().setMaxDate(sdf_sql.parse(question.getMax()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Applied after the general min, so in to mode the start date replaces it as the lower
        // bound.
        if (type.equals("to")) {
            if (!question.getFromDetails().equals("")) {
                date_picker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            }
        }

        date_picker.show();
    }

    /**
     * Time picker for time, fromtotime and date_time fields: from stores one HH:mm:ss answer,
     * from_to stores a start datetime and chains to to, to accepts an end only if it is later than
     * the start, and date_time_to completes a date-plus-time answer. The dialog runs in 12-hour
     * mode.
     */
    private void showTimePicker(final TextView tv_from, final TextView tv_to, final SurveyClaimFields question, final String type) {
        // Today with its time cleared; onTimeSet writes the picked hour and minute into it, so
        // datetime values built from it carry today's date.
        final Calendar calendar_time = Calendar.getInstance();
        calendar_time.set(Calendar.HOUR_OF_DAY, 00);
        calendar_time.set(Calendar.HOUR, 00);
        calendar_time.set(Calendar.MINUTE, 00);
        calendar_time.set(Calendar.SECOND, 00);
        // Initial time for the dialog: now, or the stored start time in to mode.
        final Calendar calendar = Calendar.getInstance();
        NativeUtils.ErrorLog("calendarOutput", calendar_time.getTime().toString());


        // In to mode only the start's time fields are copied into today's calendar, so the
        // comparison below is between two times on today's date.
        if (type.equals("to") && !question.getFromDetails().equals("")) {
            final Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(sdf_date_time.parse(question.getFromDetails()));

                calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.HOUR, cal.get(Calendar.HOUR));
                calendar.set(Calendar.AM_PM, cal.get(Calendar.AM_PM));
                calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog time_picker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            // Lets the chained end picker open at most once per dialog instance.
            private boolean one_time_click = true;

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                calendar_time.set(Calendar.HOUR_OF_DAY, hour);
                calendar_time.set(Calendar.MINUTE, minute);
                String str_date_time = "";
                // from_to stores the start as a full datetime on today's date, which to mode later
                // parses with sdf_date_time.
                if (type.equals("from_to")) {
                    try {
                        str_date_time = sdf_date_time.format(calendar_time.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question.setFromDetails(str_date_time);
                    tv_from.setText(sdf_show_time.format(calendar_time.getTime()));
                    question.setToDetails("");
                    tv_to.setText("");
                    question.setAnswer("");

                    if (one_time_click) {
                        one_time_click = false;
                        showTimePicker(tv_from, tv_to, question, "to");
                    }
                } else if (type.equals("to")) {
                    NativeUtils.ErrorLog("calendarFrom", calendar.getTime().toString());
                    NativeUtils.ErrorLog("calendarOutput", calendar_time.getTime().toString());
                    // An end equal to or earlier than the start is refused: the end label and the
                    // answer are cleared and an alert is shown, e.g. start 09:00 with end 08:30.
                    if (calendar.compareTo(calendar_time) < 0) {
                        try {
                            str_date_time = sdf_date_time.format(calendar_time.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        question.setToDetails(str_date_time);
                        tv_to.setText(sdf_show_time.format(calendar_time.getTime()));
                        List<String> dateList = new ArrayList<>();
                        dateList.add(question.getFromDetails()); // add from date
                        dateList.add(question.getToDetails()); // add to date
                        // The answer is [start datetime, end datetime], both as yyyy-MM-dd
                        // HH:mm:ss strings.
                        question.setAnswer(dateList);
                    } else {
                        tv_to.setText("");
                        question.setAnswer("");
                        NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_to_greater_than_from_time), false);
                    }
                } else if (type.equals("from")) {
                    // from mode yields a plain time answer, mirrored to fromDetails so the next
                    // bind can show it.
                    try {
                        str_date_time = sdf_time.format(calendar_time.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question.setAnswer(str_date_time);
                    question.setFromDetails(str_date_time);
                    tv_from.setText(sdf_show_time.format(calendar_time.getTime()));
                } else if (type.equals("date_time_to")) {
                    try {
                        str_date_time = sdf_time.format(calendar_time.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question.setToDetails(str_date_time);
                    tv_to.setText(sdf_show_time.format(calendar_time.getTime()));
                    // Joins the date from the date picker and this time with a space, giving the
                    // yyyy-MM-dd HH:mm:ss shape the datetime case parses on the next bind.
                    question.setAnswer(question.getFromDetails() + " " + question.getToDetails());
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        time_picker.show();
    }


    /**
     * Date step of the fromtodatetime range: start_from picks the start date and chains to the
     * start time, and start_to picks the end date and chains to the end time. Each step clears
     * every part after it and the answer.
     */
    private void showDatePicker(final TextView tv_from_date, final TextView tv_from_time, final TextView tv_to_date, final TextView tv_to_time, final SurveyClaimFields question, final String type) {

        final Calendar calendarFrom = Calendar.getInstance();
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DAY_OF_MONTH, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);


        // In start_to mode the dialog opens on the stored start date and time, which also becomes
        // the earliest selectable end date below.
        if (type.equals("start_to")) {
            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                try {
                    calendarFrom.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        DatePickerDialog date_picker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // Lets the chained time picker open at most once per dialog instance.
            private boolean one_time_click = true;

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                if (view.isShown()) {
                    calendarOutput.set(Calendar.DAY_OF_MONTH, day);
                    calendarOutput.set(Calendar.MONTH, month);
                    calendarOutput.set(Calendar.YEAR, year);
                    NativeUtils.ErrorLog("calendarFrom", calendarFrom.getTime().toString());
                    NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());

                    //get json date format
                    String str_date = "";
                    try {
                        str_date = sdf_sql.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (type.equals("start_from")) {
                        question.setFromDetails(str_date);

                        try {
                            tv_from_date.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        question.setToDetails("");
                        question.setFromEndDetails("");
                        question.setToEndDetails("");
                        question.setAnswer("");
                        tv_to_date.setText("");
                        tv_from_time.setText("");
                        tv_to_time.setText("");


                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from_date, tv_from_time, tv_to_date, tv_to_time, question, "start_from");
                        }

                    } else if (type.equals("start_to")) {
                        question.setFromEndDetails(str_date);
                        try {
                            tv_to_date.setText(sdf_show_date.format(sdf_sql.parse(str_date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        question.setToEndDetails("");
                        question.setAnswer("");
                        tv_to_time.setText("");

                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from_date, tv_from_time, tv_to_date, tv_to_time, question, "start_to");
                        }
                    }
                }
            }
        }, calendarFrom.get(Calendar.YEAR), calendarFrom.get(Calendar.MONTH), calendarFrom.get(Calendar.DAY_OF_MONTH));

        if (!question.getMin().equals("")) {
            try {
                date_picker.getDatePicker().setMinDate(sdf_sql.parse(question.getMin()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!question.getMax().equals("")) {
            try {
                date_picker.getDatePicker().setMaxDate(sdf_sql.parse(question.getMax()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Replaces the field's min so the end date cannot precede the start.
        if (type.equals("start_to")) {
            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                date_picker.getDatePicker().setMinDate(calendarFrom.getTimeInMillis());
            }
        }

        date_picker.show();
    }


    /**
     * Time step of the fromtodatetime range: start_from stores the start time and clears the end,
     * while start_to stores the end time only when the full end datetime is later than the full
     * start datetime, then builds the two-entry answer.
     */
    private void showTimePicker(final TextView tv_from_date, final TextView tv_from_time, final TextView tv_to_date, final TextView tv_to_time, final SurveyClaimFields question, final String type) {
        final Calendar calendarFrom = Calendar.getInstance();
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DAY_OF_MONTH, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);

        // In start_from mode the parsed start date carries no time, so the dialog opens at
        // midnight, shown as 12:00 AM.
        if (type.equals("start_from") && !question.getFromDetails().equals("")) {
            try {
                calendarFrom.setTime(sdf_sql.parse(question.getFromDetails()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // In start_to mode the end date goes into calendarOutput and the full start into
        // calendarFrom, so the dialog opens at the start time and the check below compares
        // complete datetimes; the next block uses the start date instead when no end date is
        // stored.
        if (type.equals("start_to") && !question.getFromEndDetails().equals("")) {
            if (!question.getToDetails().equals("")) {
                try {
                    calendarOutput.setTime(sdf_sql.parse(question.getFromEndDetails()));
                    calendarFrom.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        if (type.equals("start_to") && question.getFromEndDetails().equals("") && !question.getToDetails().equals("")) {
            try {
                calendarOutput.setTime(sdf_sql.parse(question.getFromDetails()));
                calendarFrom.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog time_picker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Only hour and minute change here; the date part is whatever was set above, which
                // matters only in start_to mode.
                calendarOutput.set(Calendar.HOUR_OF_DAY, hour);
                calendarOutput.set(Calendar.MINUTE, minute);

                NativeUtils.ErrorLog("calendarFrom", calendarFrom.getTime().toString());
                NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());

                String str_time = "";
                try {
                    str_time = sdf_time.format(calendarOutput.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The start time lives in toDetails; changing it clears the end date, the end time
                // and the answer.
                if (type.equals("start_from")) {
                    question.setToDetails(str_time);
                    tv_from_time.setText(sdf_show_time.format(calendarOutput.getTime()));
                    question.setFromEndDetails("");
                    question.setToEndDetails("");
                    question.setAnswer("");
                    tv_to_date.setText("");
                    tv_to_time.setText("");
                } else if (type.equals("start_to")) {
                    // With start 09:00 and end 17:30 on the same date the end is accepted, while
                    // an end of 08:00 that day is refused with an alert and a cleared answer.
                    if (calendarFrom.compareTo(calendarOutput) < 0) {
                        question.setToEndDetails(str_time);
                        tv_to_time.setText(sdf_show_time.format(calendarOutput.getTime()));
                        List<String> dateList = new ArrayList<>();
                        dateList.add(question.getFromDetails() + " " + question.getToDetails()); // add from date
                        dateList.add(question.getFromEndDetails() + " " + question.getToEndDetails()); // add to date
                        // Answer entries are date-space-time strings, matching what the
                        // fromtodatetime case splits on the next bind.
                        question.setAnswer(dateList);
                    } else {
                        tv_to_time.setText("");
                        question.setAnswer("");
                        NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_to_greater_than_from_time), false);
                    }
                }
            }
        }, calendarFrom.get(Calendar.HOUR_OF_DAY), calendarFrom.get(Calendar.MINUTE), false);

        time_picker.show();
    }

    /**
     * Builds the recording settings from fixed indexes into the arrays below: index 3 selects
     * RES_360P and index 2 selects LOW.
     */
    private CaptureConfiguration createCaptureConfiguration() {
        PredefinedCaptureConfigurations.CaptureResolution resolution = getResolution(3); //default resolution
        PredefinedCaptureConfigurations.CaptureQuality quality = getQuality(2); //default quality
        CaptureConfiguration.Builder builder = new CaptureConfiguration.Builder(resolution, quality);
        // Empty values keep the builder defaults
        try {
            builder.maxDuration(Integer.valueOf(""));
        } catch (Exception e) {
        }
        try {
            builder.maxFileSize(Integer.valueOf(""));
        } catch (Exception e) {
        }
        try {
            builder.frameRate(Integer.valueOf(""));
        } catch (Exception e) {
        }
        builder.showRecordingTime();
        return builder.build();
    }

    /**
     * Maps an index to a quality in the order HIGH, MEDIUM, LOW; an index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private PredefinedCaptureConfigurations.CaptureQuality getQuality(int qualityPosition) {
        PredefinedCaptureConfigurations.CaptureQuality[] qualities = new PredefinedCaptureConfigurations.CaptureQuality[]{
                PredefinedCaptureConfigurations.CaptureQuality.HIGH,
                PredefinedCaptureConfigurations.CaptureQuality.MEDIUM,
                PredefinedCaptureConfigurations.CaptureQuality.LOW};
        return qualities[qualityPosition];
    }

    /**
     * Same mapping for resolutions, from 0 for RES_1080P to 3 for RES_360P; any other index
     * throws.
     */
    private PredefinedCaptureConfigurations.CaptureResolution getResolution(int resolutionPosition) {
        PredefinedCaptureConfigurations.CaptureResolution[] resolutions = new PredefinedCaptureConfigurations.CaptureResolution[]{
                PredefinedCaptureConfigurations.CaptureResolution.RES_1080P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_720P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_480P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_360P};
        return resolutions[resolutionPosition];
    }

    public interface ClaimCallBack {
        void callDropDownMonthApi(String name, Integer from, Integer to);

        void setView(EditText et);
    }
}
