/*
 * Binds a list of SurveyClaimFields to RecyclerView rows, shows the input section that matches
 * each field's type string, and writes what the user enters back into that field's answer. Text
 * and number rows store answers through per-holder TextWatchers. Date and time rows open dialogs
 * defined here. Media, GPS, barcode and signature rows call back into the host activity with the
 * row position. In ApplyClaimActivity, edits to the claim row, its dates or a tax dropdown run
 * calculationLogic, which writes the total into the claim_amount row and rebinds the list;
 * perKmDayBillCost, daysdifference and claimTypePosition carry the state between these steps.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.BeatAddOutletQuestionList;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickStringListener;
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.supportclass.audiorecoder.AudioRecoderActivity;
import com.lanvitia.peopledesk.supportclass.videorecoder.VideoCaptureActivity;
import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.CaptureConfiguration;
import com.lanvitia.peopledesk.supportclass.videorecoder.configuration.PredefinedCaptureConfigurations;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Every row is inflated from the same row_apply_claim layout, which holds the sections for the
 * supported field types. Binding first hides them, then shows the ones the field's type needs.
 * Answers live on the SurveyClaimFields objects rather than in the views, so the host activity can
 * read them without touching the list.
 */
public class ApplySurveyClaimAdapter extends RecyclerView.Adapter<ApplySurveyClaimAdapter.SurveyViewHolder> {

    //Date format
    final SimpleDateFormat sdf_sql = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Dates are stored in sdf_sql form (yyyy-MM-dd) and shown in this form (dd-MM-yyyy). Binding
     * converts a stored value by parsing it with sdf_sql and formatting it with sdf_show_date; the
     * pickers go the other way when they store a choice.
     */
    final SimpleDateFormat sdf_show_date = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Stored form of a single time answer ("time" rows) and of the time half of "datetime" and
     * "fromtodatetime" answers, in 24-hour HH:mm:ss.
     */
    final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
    /**
     * Display form for times in 12-hour clock with an AM/PM marker. For example, a stored
     * "14:05:00" parsed with sdf_time and formatted here shows as "02:05 PM".
     */
    final SimpleDateFormat sdf_show_time = new SimpleDateFormat("hh:mm aa");
    /**
     * Full stored form used by "fromtotime" answers and by the "datetime" answer, which joins an
     * sdf_sql date and an sdf_time time with one space.
     */
    final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //Variables
    private Activity activity;
    /**
     * The caller's own list is kept, not a copy, so answers written into its elements are what the
     * host reads back. Positions in this list are the positions passed to the host callbacks.
     */
    private List<SurveyClaimFields> fieldList;
    /**
     * Inclusive day count last produced by calculateDaysDifference. A per_day_cost row shows it in
     * its "total days travelled" box each time it is bound, and it becomes that row's answer after
     * an end date is picked.
     */
    public int daysdifference = 0;
    /**
     * Shared rate used by calculationLogic. Binding a per_km_cost or per_day_cost row sets it from
     * the field's max, and the bill_amount watcher overwrites it with the typed bill. A value that
     * does not parse leaves it at 0.
     */
    public double perKmDayBillCost = 0;
    /**
     * Index of the claim-type row in fieldList, or -1 when none was found. calculateTotalAmount
     * does nothing while it is -1, so totals are only computed in claim screens.
     */
    int claimTypePosition = -1;
    private String claimType = "";
    /**
     * Set by the outlet-form constructor. Dropdown picks then store the plain id and, for refer
     * rows, report to beatAddOutletCallBack instead of the claim callback.
     */
    private boolean fromBeatOutlet = false;
    /**
     * With isVideoView true and isVideoEditAllowed false, the close icon on a video row is made
     * invisible so the recorded video cannot be removed.
     */
    private boolean isVideoView = false;
    private boolean isVideoEditAllowed = false;

    /**
     * Shared by every constructor. It stores the list and activity, then, only for
     * ApplyClaimActivity, scans for the claim row that drives the total.
     */
    public void init(Activity activity, List<SurveyClaimFields> fieldList) {

        //List Initialise
        this.fieldList = fieldList;
        this.activity = activity;

        //Find the claim type field position
        if (activity instanceof ApplyClaimActivity) {
            int index = 0;
            for (SurveyClaimFields fields : fieldList) {
                switch (fields.getType()) {
                    case "bill_amount":
                    case "per_km_cost":
                    case "per_day_cost":
                        claimType = fields.getType();
                        claimTypePosition = index;
                        break;
                }
                index += 1;
            }
        }
    }

    //Title with a red star for mandatory fields
    private static void setSuperscriptTextForValidation(TextView textView, String text, String hasFlag) {
        // Empty text hides the view entirely. Claim rows pass "" here to hide the generic title,
        // because their own sections carry labels.
        if (text.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(new SpannableString(text));
            // Callers pass String.valueOf(getMandatory()), so only a mandatory value equal to 1
            // yields "1" and the star; 0 or a null Integer ("null") gives no star.
            if (hasFlag.equals("1")) {
                SpannableString star = new SpannableString("*");
                // The spans cover only the single star character, and the exclusive flags keep
                // them from spreading to text appended later.
                star.setSpan(new SuperscriptSpan(), 0, star.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                star.setSpan(new ForegroundColorSpan(-847857), 0, star.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(star);
            }
            // SPANNABLE keeps the superscript and colour spans when the text is set.
            textView.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * The plain constructor sets no callback, so it suits forms whose rows never call
     * claimCallBack or beatAddOutletCallBack, such as the per_km_cost and service-call dropdown
     * paths.
     */
    public ApplySurveyClaimAdapter(Activity activity, List<SurveyClaimFields> fieldList) {
        init(activity, fieldList);
    }

    //Constructor for Add outlet form
    public ApplySurveyClaimAdapter(Activity activity, List<SurveyClaimFields> fieldList, BeatAddOutletCallBack beatAddOutletCallBack) {
        // init runs before the callback is stored. That is harmless here, because init only scans
        // types and calls nothing on the callback.
        init(activity, fieldList);
        this.beatAddOutletCallBack = beatAddOutletCallBack;
        this.fromBeatOutlet = true;
    }

    /**
     * Non-null only when the outlet-form constructor was used; dropdown picks call it only while
     * fromBeatOutlet is true.
     */
    private BeatAddOutletCallBack beatAddOutletCallBack;
    /**
     * Non-null only through the claim constructor. Binding a per_km_cost row calls setView on it,
     * and a service-call dropdown pick calls callDropDownMonthApi.
     */
    private ClaimCallBack claimCallBack;

    //Constructor for apply claim
    public ApplySurveyClaimAdapter(Activity activity, List<SurveyClaimFields> fieldList, ClaimCallBack claimCallBack) {
        // Claim screens use this constructor so that km entry and service-call dropdowns can reach
        // the host.
        init(activity, fieldList);
        this.claimCallBack = claimCallBack;
    }

    /**
     * Used by screens that show recorded videos; the two flags decide whether the close icon on a
     * video row is shown.
     */
    public ApplySurveyClaimAdapter(Activity activity, List<SurveyClaimFields> fieldList,boolean isVideoView,boolean isVideoEditAllowed) {
        init(activity, fieldList);
        this.isVideoEditAllowed=isVideoEditAllowed;
        this.isVideoView=isVideoView;
    }

    /**
     * Implemented by the claim screen; the adapter calls it from the per_km_cost and service-call
     * dropdown paths.
     */
    public interface ClaimCallBack {
        /**
         * Receives the chosen entry's idValue, the question id and the adapter's claimTypePosition
         * (-1 when no claim row exists).
         */
        void callDropDownMonthApi(String value, Integer questionId, Integer calimTypePosition);

        /**
         * Receives the km EditText each time a per_km_cost row is bound, so the host can reach
         * that view directly.
         */
        void setView(EditText view);
    }

    /**
     * Outlet-form callback. On a refer dropdown pick, setQuestionId is called first and callApi
     * second, so the host knows which question the call belongs to.
     */
    public interface BeatAddOutletCallBack {
        void callApi(String referUrl, String inputKey, String s);

        void setQuestionId(int questionId);
    }

    /**
     * Item ids equal positions, so they change whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView only
     * reuses a holder for the same row. This keeps dynamic children and watchers from crossing
     * between field types.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_apply_claim, parent, false);
        return new SurveyViewHolder(view);
    }

    /**
     * Binding runs in four steps: set the title and star, hide every section, show and fill the
     * one this type needs, then collapse or restore the whole row by isHideNeeded. Listeners
     * capture question and position, so they write to this row's field object.
     */
    @Override
    public void onBindViewHolder(final SurveyViewHolder holder, final int position) {

        //Fields
        final SurveyClaimFields question = fieldList.get(position);
        // Held as a final local so the click listeners below can still tell the type apart, for
        // example site_selection against the other dropdowns.
        final String typeString = question.getType();

        //Validation
        setSuperscriptTextForValidation(holder.tv_title, question.getTitle(), String.valueOf(question.getMandatory()));

        //GONE ALL FIELD
        setViewGone(holder);
        // Runs after setViewGone, which hid tv_sub_title, so the hint only shows when the field
        // has one.
        if (!question.getHintMessage().equals("")) {
            holder.tv_sub_title.setVisibility(View.VISIBLE);
            holder.tv_sub_title.setText(question.getHintMessage());
        }

        // A type string that matches no case shows just the title and hint, since setViewGone
        // already hid the sections.
        switch (typeString) {
            // Day-based claim. The answer is the day count, and calculationLogic multiplies it by
            // the per-day rate taken from max.
            case "per_day_cost":
                //Visibility View
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                // The generic title is cleared because this section has three labelled parts, each
                // with its own star.
                holder.ll_per_day_cost.setVisibility(View.VISIBLE);
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                setSuperscriptTextForValidation(holder.tv_per_day_text, "Per day cost", "1");
                setSuperscriptTextForValidation(holder.tv_day_startend_text, "Select the start & end days", "1");
                setSuperscriptTextForValidation(holder.tv_total_days_travelled_text, "Total days travelled", "1");

                //Set MaxAmount
                if (!question.getMax().equals(""))
                    holder.tv_claim_max_amount.setVisibility(View.GONE);

                //setDrawable calender icon
                holder.tv_start_claims_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);
                // Both date boxes get the calendar icon on the right; the left, top and bottom
                // drawables are cleared with 0.
                holder.tv_start_claims_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);

                //set edittext values
                holder.et_total_days_travelled.setText(String.valueOf(daysdifference));
                // Here max holds the per-day rate rather than a limit: it fills the cost box and,
                // through the parse below, perKmDayBillCost.
                holder.et_per_day_cost.setText(question.getMax());
                // For example, max "250" sets the rate to 250.0. An empty or non-numeric max falls
                // back to 0, which makes the total 0 until a valid rate arrives.
                try {
                    perKmDayBillCost = Double.valueOf(question.getMax());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    perKmDayBillCost = 0;
                }

                //Start date and end date of Claims..
                holder.tv_start_claims_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a start date opens the end-date picker straight after, through
                        // the "from_to" branch of showDatePicker.
                        showDatePicker(holder.tv_start_claims_from, holder.tv_start_claims_to, question, holder.tv_master_clear, "from_to");
                    }
                });
                holder.tv_start_claims_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An end date can only be picked after a start date exists; otherwise a
                        // help alert asks for it.
                        if (question.getFromDetails().equals(""))
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_start_date), false);
                        else {
                            showDatePicker(holder.tv_start_claims_from, holder.tv_start_claims_to, question, holder.tv_master_clear, "to");
                            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                                // showDatePicker only shows the dialog and returns, so these lines
                                // use the dates held before this pick. The dialog's "to" branch
                                // recomputes the days and the total once a date is chosen.
                                daysdifference = calculateDaysDifference(question.getFromDetails(), question.getToDetails());
                            }
                            int days = 0;
                            try {
                                days = daysdifference;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            question.setAnswer(String.valueOf(days));
                            holder.et_total_days_travelled.setText(String.valueOf(days));
                            calculateTotalAmount();
                        }
                    }
                });
                break;
            // Distance-based claim. The answer is the km typed, and calculationLogic multiplies it
            // by the per-km rate from max.
            case "per_km_cost":
                //Visibility View
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_per_km_cost.setVisibility(View.VISIBLE);
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                setSuperscriptTextForValidation(holder.tv_per_km_text, "Per km cost", "1");
                setSuperscriptTextForValidation(holder.tv_total_km_travelled_text, "Total km travelled", "1");

                //Set MaxAmount
                if (!question.getMax().equals(""))
                    holder.tv_claim_max_amount.setVisibility(View.GONE);

                // Calls the claim callback, so this type needs the constructor that takes a
                // ClaimCallBack.
                claimCallBack.setView(holder.et_total_km_travelled);

                // A disabled flag of 1 locks the km box; any other value makes it editable again.
                // Both branches set the state because the holder may have been bound before.
                if (question.getDisabled() == 1) {
                    holder.et_total_km_travelled.setEnabled(false);
                    holder.et_total_km_travelled.setClickable(false);
                    holder.et_total_km_travelled.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_corner_stroke_disabled));
                } else {
                    holder.et_total_km_travelled.setEnabled(true);
                    holder.et_total_km_travelled.setClickable(true);
                    holder.et_total_km_travelled.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_corner_stroke_divider_trans));
                }

                // The per-km rate from max is shown with the disabled background, while the parse
                // below loads it into perKmDayBillCost.
                holder.et_per_km_cost.setText(question.getMax());
                holder.et_per_km_cost.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_corner_stroke_disabled));

                // A rate such as "8.5" becomes 8.5; a blank or non-numeric max leaves the rate at
                // 0.
                try {
                    perKmDayBillCost = Double.valueOf(question.getMax());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    perKmDayBillCost = 0;
                }

                // The previous watcher is removed before a new one is added. Without this, each
                // rebind would add another watcher to the same EditText, and every keystroke would
                // fire them all.
                if (holder.kmWatcher != null)
                    holder.et_total_km_travelled.removeTextChangedListener(holder.kmWatcher);
                holder.kmWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change stores the km as a double string: "12" becomes "12.0", and
                        // blank or invalid text becomes "0.0". The total is then recomputed, for
                        // example 12.0 km at rate 8.5 gives 102.0.
                        try {
                            double value = Double.valueOf(s.toString());
                            question.setAnswer(String.valueOf(value));
                        } catch (NumberFormatException e) {
                            question.setAnswer("0.0");
                            e.printStackTrace();
                        }
                        calculateTotalAmount();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.et_total_km_travelled.addTextChangedListener(holder.kmWatcher);
                break;
            // Bill-based claim. The typed amount is the answer and, through calculationLogic, the
            // base of the total before tax.
            case "bill_amount":
                //Visibility View
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_bill_amount.setVisibility(View.VISIBLE);

                //Set MaxAmount
                if (!question.getMax().equals("")) {
                    // Here max is a cap shown to the user as "Max bill Amount", which the
                    // afterTextChanged step below enforces.
                    holder.tv_claim_max_amount.setVisibility(View.VISIBLE);
                    holder.tv_claim_max_amount.setText("Max bill Amount : " + NativeUtils.getCurrencyType() + " " + question.getMax());
                }

                //Bill Amount entry method
                if (holder.billWatcher != null)
                    holder.et_bill_amount.removeTextChangedListener(holder.billWatcher);
                // A new watcher replaces the old one so a rebind never leaves two watchers writing
                // to the same field.
                holder.billWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // The typed bill goes into perKmDayBillCost as well as the answer, so
                            // the cap check in afterTextChanged can compare it with max. Text that
                            // does not parse, such as "" or ".", stores "0.0" and 0.
                            perKmDayBillCost = Double.valueOf(s.toString());
                            question.setAnswer(String.valueOf(perKmDayBillCost));
                        } catch (NumberFormatException e) {
                            question.setAnswer("0.0");
                            perKmDayBillCost = 0;
                            e.printStackTrace();
                        }
                        calculateTotalAmount();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //Limit the amount to the max bill amount
                        if (!question.getMax().equals("") && perKmDayBillCost > Double.valueOf(question.getMax())) {
                            // The watcher detaches itself while replacing the text so the
                            // replacement does not run it again. With max "500" and "650" typed,
                            // the box is reset to "500" and perKmDayBillCost to 500.0.
                            holder.et_bill_amount.removeTextChangedListener(this);
                            s.replace(0, s.toString().length(), question.getMax());
                            holder.et_bill_amount.addTextChangedListener(this);
                            perKmDayBillCost = Double.valueOf(question.getMax());
                            calculateTotalAmount();
                        }
                    }
                };
                holder.et_bill_amount.addTextChangedListener(holder.billWatcher);
                break;
            // Read-only total row; its answer is written by calculationLogic and shown with the
            // currency prefix.
            case "claim_amount":
                //Visibility View
                holder.ll_claims_apply.setVisibility(View.VISIBLE);
                holder.ll_total_claim_amount.setVisibility(View.VISIBLE);
                setSuperscriptTextForValidation(holder.tv_title, "", "");
                // Before any calculation the answer is empty and the row shows the currency
                // followed by 0. After one, it shows the rounded value, for example "295.0".
                if (question.getAnswer().equals("")) {
                    holder.tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " + String.valueOf(0));
                } else {
                    holder.tv_total_claim_amount.setText(NativeUtils.getCurrencyType() + " " + question.getAnswer().toString());
                }
                break;
            case "text":
            case "editable_text":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Plain single-line text input; "text" and "editable_text" share this setup.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_survey_edit.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));

                //Value entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                // The answer is the trimmed text, so "  abc " is stored as "abc".
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_survey_edit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;
            case "number":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Digits only, with no decimal point or sign.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_survey_edit.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));

                //Value entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                // Unlike the text types, the answer here is stored untrimmed, straight from the
                // EditText content.
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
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
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Accepts a decimal point, so values like "12.50" can be typed.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Amount
                if (!question.getMax().equals("")) {
                    // For this type max is only shown as a label; the watcher below stores
                    // whatever is typed without comparing it to max.
                    holder.tv_max_amount.setVisibility(View.VISIBLE);
                    holder.tv_max_amount.setText("Max Amount : " + NativeUtils.getCurrencyType() + " " + question.getMax());
                }

                //Value Entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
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
            case "decimal_number":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Same decimal input as "amount", but with no max label or length filter.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Value Entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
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
            // Date range. The answer is a two-element list [from, to] of sdf_sql dates, with
            // fromDetails and toDetails holding the halves while editing.
            case "fromtodate":
                //FROM TO DATE
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.tv_start_end_desc.setVisibility(View.GONE);
                // Hints are set on both boxes because this section is shared with "date", which
                // sets its own hint on the from box.
                holder.tv_start_end_from.setHint(activity.getString(R.string.from));
                holder.tv_start_end_to.setHint(activity.getString(R.string.to));
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);
                holder.tv_start_end_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_start_end_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_start_end_desc.setText(question.getDescription());
                }

                // A non-empty answer that is not a List leaves dateList empty, so fromDetails and
                // toDetails keep whatever they held before.
                if (!question.getAnswer().toString().equals("")) {
                    List<String> dateList = new ArrayList<>();
                    if (question.getAnswer() instanceof List) {
                        dateList = (List<String>) question.getAnswer();
                    }
                    //From
                    if (dateList.size() > 0) {
                        question.setFromDetails(dateList.get(0));
                    }
                    //To
                    if (dateList.size() > 1) {
                        question.setToDetails(dateList.get(1));
                    }

                    //ClearOption
                    if (!question.getMandatory().equals(1)) {
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                    }

                    //Set text in view
                    if (!question.getFromDetails().equals("")) {
                        try {
                            // Converts a stored yyyy-MM-dd value to dd-MM-yyyy for display.
                            // Unparseable text leaves the box unchanged and only logs the
                            // exception.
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
                } else {
                    // With no answer, both halves are cleared so a later "to" pick cannot reuse a
                    // stale start date.
                    question.setFromDetails("");
                    question.setToDetails("");
                    holder.tv_start_end_from.setText("");
                    holder.tv_start_end_to.setText("");
                }
                // Only optional fields get a working clear button. It empties the answer and
                // rebinds this row, which then takes the else branch above and clears both boxes.
                if (!question.getMandatory().equals(1)) {
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });
                }
                //Date picker
                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking the start date chains straight into the end-date picker, whose
                        // earliest date is the chosen start.
                        showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, holder.tv_master_clear, "from_to");
                    }
                });
                holder.tv_start_end_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end box refuses to open until a start date exists.
                        if (question.getFromDetails().equals(""))
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_start_date), false);
                        else
                            showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, holder.tv_master_clear, "to");
                    }
                });
                break;
            // Time range. Its halves are stored as full sdf_date_time strings, and the answer
            // becomes [from, to] once a valid end is picked.
            case "fromtotime":
                //FROM TO TIME
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.tv_start_end_desc.setVisibility(View.GONE);
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);
                holder.tv_start_end_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_start_end_title.setText(question.getSubTitle());
                }
                holder.tv_start_end_from.setHint(activity.getString(R.string.from));
                holder.tv_start_end_to.setHint(activity.getString(R.string.to));
                if (!question.getDescription().equals("")) {
                    holder.tv_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_start_end_desc.setText(question.getDescription());
                }

                // Restores the halves from a saved list answer in the same way as "fromtodate".
                if (!question.getAnswer().toString().equals("")) {
                    List<String> timeList = new ArrayList<>();
                    if (question.getAnswer() instanceof List) {
                        timeList = (List<String>) question.getAnswer();
                    }
                    //From
                    if (timeList.size() > 0) {
                        question.setFromDetails(timeList.get(0));
                    }
                    //To
                    if (timeList.size() > 1) {
                        question.setToDetails(timeList.get(1));
                    }

                    //ClearOption
                    if (!question.getMandatory().equals(1)) {
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                    }

                    //Set text in view
                    if (!question.getFromDetails().equals("")) {
                        try {
                            // Shows the stored date-time as a 12-hour time. If the text is not in
                            // sdf_date_time form, it is shown as it is.
                            holder.tv_start_end_from.setText(sdf_show_time.format(sdf_date_time.parse(question.getFromDetails())));
                        } catch (ParseException e) {
                            e.printStackTrace();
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
                } else {
                    question.setFromDetails("");
                    question.setToDetails("");
                    holder.tv_start_end_from.setText("");
                    holder.tv_start_end_to.setText("");
                }
                // Clearing empties the answer and rebinds, which resets both halves in the else
                // branch above.
                if (!question.getMandatory().equals(1)) {
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });
                }
                //Time picker
                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start time chains into the end-time picker, which rejects an end
                        // that is not after the start.
                        showTimePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, holder.tv_master_clear, "from_to");
                    }
                });
                holder.tv_start_end_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end box needs a start time first; otherwise a help alert is shown.
                        if (question.getFromDetails().equals(""))
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_start_time), false);
                        else
                            showTimePicker(holder.tv_start_end_to, holder.tv_start_end_to, question, holder.tv_master_clear, "to");
                    }
                });
                break;
            // Single-choice lists. Selection state lives on each ListDialogResponse as selected
            // "1". The answer is the chosen id, or its idValue when the service-call flag is 1.
            case "drop_down_single":
            case "dropdown":
            case "tax":
            case "site_selection":
                //spinner initialise
                holder.tv_survey_spinner.setVisibility(View.VISIBLE);

                //Arraylist initialised
                final List<ListDialogResponse> sessionList = new ArrayList<>();
                // A new list of the same ListDialogResponse objects, so setting selected on an
                // entry here also changes question.getValues().
                sessionList.addAll(question.getValues());

                //For Edit
                holder.tv_survey_spinner.setHint(question.getPlaceholder());
                // A service-call flag of 1 makes the answer use idValue and makes a pick call the
                // host's callDropDownMonthApi.
                final boolean isServiceCallBack = question.getServiceCallFlag() == 1;
                if (!question.getMandatory().equals(1)) {
                    // Clearing sets every entry's selected to "", not "0", so on rebind the loop
                    // below finds no match and the box shows its hint.
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        for (ListDialogResponse list : question.getValues()) {
                            list.setSelected("");
                        }
                        notifyItemChanged(position);
                    });
                }
                // The first entry marked "1" fills the box and the answer, then the loop stops. In
                // SurveysActivity it also tells the host which option is active, so the host can
                // update its action buttons.
                for (int i = 0; i < sessionList.size(); i++) {
                    if (sessionList.get(i).getSelected().equals("1")) {
                        holder.tv_survey_spinner.setText("" + sessionList.get(i).getName());

                        if (isServiceCallBack)
                            question.setAnswer("" + sessionList.get(i).getIdValue());
                        else
                            question.setAnswer("" + sessionList.get(i).getId());
                        if (!question.getMandatory().equals(1)) {
                            holder.tv_master_clear.setVisibility(View.VISIBLE);
                        }
                        if (activity instanceof SurveysActivity) {
                            ((SurveysActivity) activity).callActionButtonView(position, i);
                        }
                        break;
                    } else {
                        // Text is cleared for each unselected entry met before a match, so with no
                        // selection at all the box ends up empty.
                        holder.tv_survey_spinner.setText("");
                    }
                }

                holder.tv_survey_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // site_selection uses its own dialog, which returns the choice as a JSON
                        // string. A parse result of null leaves the box and answer as they were,
                        // and the values list is not touched.
                        if (typeString.equals("site_selection")) {
                            new SiteSelectionTypeDialog(activity, (DialogCallBackClickStringListener) (dialog, positionClick, data) -> {
                                dialog.dismiss();
                                SiteSelectionTypeResponse.Response response = NativeUtils.jsonToPojoParser(data, SiteSelectionTypeResponse.Response.class);
                                if (response != null) {
                                    holder.tv_survey_spinner.setText("" + response.getBranchName());
                                    question.setAnswer("" + response.getId());
                                }
                            }).show();
                        } else {
                            // Other dropdown types use the common bottom sheet over sessionList.
                            // The clicked index selects the entry that is marked and stored.
                            new CommonListBottomSheet(activity, activity.getString(R.string.select), false, "", sessionList, new OnItemRecycleViewClickListener() {
                                @Override
                                public void onItemClick(View view, int positionClick) {
                                    holder.tv_survey_spinner.setText("" + sessionList.get(positionClick).getName());
                                    // Every entry is reset to "0" before the pick is marked "1",
                                    // which keeps this a single choice.
                                    for (int j = 0; j < sessionList.size(); j++) {
                                        sessionList.get(j).setSelected("0");
                                    }
                                    sessionList.get(positionClick).setSelected("1");

                                    if (!question.getMandatory().equals(1)) {
                                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                                    }

                                    // The branches are checked in order: outlet form first, then
                                    // the service-call flag, then the plain id. So an outlet form
                                    // never calls claimCallBack.
                                    if (fromBeatOutlet) {
                                        question.setAnswer("" + sessionList.get(positionClick).getId());
                                        // Only refer rows call the outlet host, passing the
                                        // field's referUrl, inputKey and the chosen id as a
                                        // string.
                                        if (question.getReferFlag() == 1) {
                                            beatAddOutletCallBack.setQuestionId(question.getQuestionId());
                                            beatAddOutletCallBack.callApi(question.getReferUrl(), question.getInputKey(), String.valueOf(sessionList.get(positionClick).getId()));
                                        }
                                    } else if (isServiceCallBack) {
                                        question.setAnswer("" + sessionList.get(positionClick).getIdValue());
                                        // Also passes claimTypePosition, so the host knows which
                                        // claim row the response belongs to.
                                        claimCallBack.callDropDownMonthApi(sessionList.get(positionClick).getIdValue(), question.getQuestionId(), claimTypePosition);
                                    } else {
                                        question.setAnswer("" + sessionList.get(positionClick).getId());
                                    }
                                    if (activity instanceof SurveysActivity) {
                                        ((SurveysActivity) activity).callActionButtonView(position, positionClick);
                                    }
                                    // A tax pick changes the total, so it is recomputed; other
                                    // dropdown types leave the total alone.
                                    if (typeString.equals("tax"))
                                        calculateTotalAmount();
                                }
                            }).show();
                        }
                    }
                });
                break;
            case "text_char":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.NAME, "LEN_" + question.getMax()));
                else
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.NAME));

                //Value entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_survey_edit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;
            case "alpha_number":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC, "LEN_" + question.getMax()));
                else
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC));

                //Value entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_survey_edit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;
            case "email":
                //Edittext field initialised
                holder.et_survey_edit.setHint(question.getPlaceholder());
                // Sets the email keyboard variation; the EMAIL filter below limits which
                // characters can be entered.
                holder.et_survey_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                holder.et_survey_edit.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.EMAIL, "LEN_" + question.getMax()));
                else
                    holder.et_survey_edit.setFilters(InputUtils.setValidate(InputUtils.EMAIL));

                //Value entered
                if (holder.editWatcher != null) holder.et_survey_edit.removeTextChangedListener(holder.editWatcher);
                holder.et_survey_edit.addTextChangedListener(holder.editWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setAnswer("" + holder.et_survey_edit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.et_survey_edit.setVisibility(View.VISIBLE);
                break;
            // The answer is the whole-star count as a string, empty when unrated.
            case "rating":
                holder.ll_rating.setVisibility(View.VISIBLE);

                //Max Rating
                if (!fieldList.get(position).getMax().equals("")) {
                    // The field's max, when present, sets the number of stars; otherwise there are
                    // 5. max and the answer must hold integer text, since Integer.parseInt throws
                    // on anything else.
                    holder.rb_rating.setMax(Integer.parseInt(fieldList.get(position).getMax()));
                } else {
                    holder.rb_rating.setMax(5);
                }

                //Description
                if (fieldList.get(position).getDescription().equals("")) {
                    holder.tv_rating_desc.setVisibility(View.GONE);
                } else {
                    holder.tv_rating_desc.setVisibility(View.VISIBLE);
                    holder.tv_rating_desc.setText(fieldList.get(position).getDescription());
                }
                if (!fieldList.get(position).getAnswer().toString().equals("")) {
                    // A saved rating such as "4" is restored as 4 stars, and optional fields then
                    // show the clear button.
                    holder.rb_rating.setRating(Integer.parseInt(fieldList.get(position).getAnswer().toString()));
                    if (!question.getMandatory().equals(1))
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                } else {
                    holder.rb_rating.setRating(0);
                }
                if (!question.getMandatory().equals(1))
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });

                holder.rb_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // The rating is cast to int, so a half-star value of 3.5 is stored as "3".
                        fieldList.get(position).setAnswer(String.valueOf((int) ratingBar.getRating()));
                        if (!question.getMandatory().equals(1))
                            holder.tv_master_clear.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case "checkbox":
                // Checkboxes are created afresh on each bind, so the old children are removed
                // first.
                holder.ll_survey_checkbox_linear.removeAllViews();
                holder.ll_survey_checkbox_linear.removeAllViewsInLayout();
                for (int i = 0; i < question.getValues().size(); i++) {
                    final ListDialogResponse answer = question.getValues().get(i);
                    // Inflated without a parent, so the new box takes default layout params when
                    // it is added to the container below.
                    CheckBox checkBox = (CheckBox) LayoutInflater.from(activity).inflate(R.layout.row_survey_checkbox, null);
                    checkBox.setText(answer.getName());
                    // setTextAppearance(int) exists only from API 23, so older devices keep the
                    // layout's own style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkBox.setTextAppearance(R.style.CheckBoxSurvey);
                    }
                    // The listener is attached before setChecked below, so restoring a checked box
                    // fires it during binding and rebuilds the answer from the current selection.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                answer.setSelected("1");
                            } else {
                                answer.setSelected("0");
                            }
                            // The answer is rebuilt from scratch as the ids of all entries marked
                            // "1". For example, with the entries of ids 4 and 7 ticked it becomes
                            // ["4", "7"].
                            List<String> checkAnswer = new ArrayList<>();
                            for (int index = 0; index < question.getValues().size(); index++) {
                                if (question.getValues().get(index).getSelected().equals("1")) {
                                    checkAnswer.add(String.valueOf(question.getValues().get(index).getId()));
                                }
                            }
                            fieldList.get(position).setAnswer(checkAnswer);
                            // The clear button is hidden for mandatory fields or when nothing is
                            // ticked, and shown otherwise.
                            if (question.getMandatory().equals(1) || checkAnswer.size() <= 0) {
                                holder.tv_master_clear.setVisibility(View.GONE);
                            } else {
                                holder.tv_master_clear.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    if (answer.getSelected().equals("1")) {
                        checkBox.setChecked(true);
                        if (!question.getMandatory().equals(1))
                            holder.tv_master_clear.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setChecked(false);
                    }
                    holder.ll_survey_checkbox_linear.addView(checkBox);
                }
                if (!question.getMandatory().equals(1))
                    holder.tv_master_clear.setOnClickListener(view -> {
                        // Clearing resets every entry's selected to "" and rebinds, which rebuilds
                        // the boxes unticked.
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        for (ListDialogResponse list : question.getValues()) {
                            list.setSelected("");
                        }
                        notifyItemChanged(position);
                    });
                holder.ll_survey_checkbox_linear.setVisibility(View.VISIBLE);
                break;
            case "text_area":
                //Text Area
                holder.et_text_area.setHint(question.getPlaceholder());
                holder.et_text_area.setText(question.getAnswer().toString());

                //Max Length
                if (!question.getMax().equals(""))
                    holder.et_text_area.setFilters(InputUtils.setValidate("LEN_" + question.getMax()));

                //Value Entered
                if (holder.textAreaWatcher != null) holder.et_text_area.removeTextChangedListener(holder.textAreaWatcher);
                // Uses its own watcher slot, textAreaWatcher, because this is a different EditText
                // from et_survey_edit.
                holder.et_text_area.addTextChangedListener(holder.textAreaWatcher = new TextWatcher() {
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
            // File answers. The answer is a list of paths handed to SurveyUploadAdapter, or ""
            // when nothing has been attached yet.
            case "attachment":
            case "multiple_image_with_gallery":
            case "multiple_image_with_camera":
            case "multiple_image":
            case "pdf":
                holder.ll_attachment.setVisibility(View.VISIBLE);
                //For Edit
                if (!fieldList.get(position).getAnswer().toString().equals("") && !fieldList.get(position).getAnswer().toString().equals("[]")) {
                    holder.ll_empty_upload.setVisibility(View.GONE);
                    holder.rv_upload.setVisibility(View.VISIBLE);
                    List<String> imgList = new ArrayList<>();
                    if (question.getAnswer() instanceof List) {
                        // The cast keeps the stored list itself, so the "EMPTY" entry added below
                        // becomes part of the question's answer.
                        imgList = (List<String>) question.getAnswer();
                    }
                    if (imgList.size() > 0) {
                        // "EMPTY" is appended only when it is not already last, so rebinding does
                        // not add it twice.
                        if (!imgList.get(imgList.size() - 1).equals("EMPTY")) {
                            imgList.add("EMPTY");
                        }
                    }
                    // The nested adapter gets the row position and the type string, so it can work
                    // on this field's attachment list.
                    SurveyUploadAdapter surveyUploadAdapter = new SurveyUploadAdapter(activity, imgList, position, true, typeString);
                    holder.rv_upload.setAdapter(surveyUploadAdapter);
                } else {
                    //Visibility View
                    holder.ll_empty_upload.setVisibility(View.VISIBLE);
                    holder.rv_upload.setVisibility(View.GONE);
                    // The empty state's icon and label depend on the type: upload for the gallery
                    // and plain image types, camera for camera-only, attach for the rest.
                    if (typeString.equals("multiple_image") || typeString.equals("attachment") || typeString.equals("multiple_image_with_gallery")) {
                        holder.iv_empty_attachment.setImageResource(R.drawable.upload_survey);
                        holder.tv_empty_attachment.setText("Upload Image");
                    } else if (typeString.equals("multiple_image_with_camera")) {
                        holder.iv_empty_attachment.setImageResource(R.drawable.camera_survey);
                        holder.tv_empty_attachment.setText("Capture Image");
                    } else {
                        holder.iv_empty_attachment.setImageResource(R.drawable.attach_survey);
                        holder.tv_empty_attachment.setText("Attach Doc");
                    }

                    //Listener
                    holder.ll_empty_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Call host activity
                            if (activity instanceof ApplyClaimActivity) {
                                // The attachment type is recorded in NativeUtils before the picker
                                // opens, so the host knows which kind of file to ask for. Hosts
                                // not listed here get no picker.
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof SurveysActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((SurveysActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatCustomSurvey) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatAddOutletQuestionList) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatAddOutletQuestionList) activity).callIntentPicker(position);
                            }
                        }
                    });
                }
                break;
            // The answer is the scanned text, or "" before a scan.
            case "barcode":
                // The host's callBarcode receives the position and is expected to store the scan
                // in that row's answer.
                if (question.getAnswer().equals("")) {
                    //Visibility View
                    holder.ll_dummy_QRScanner.setVisibility(View.VISIBLE);
                    holder.rl_scanner_content.setVisibility(View.GONE);

                    //If desc
                    if (!question.getDescription().equals("")) {
                        holder.tv_scanner_desc.setVisibility(View.VISIBLE);
                        holder.tv_scanner_desc.setText(question.getDescription());
                    }

                    //Listener
                    holder.ll_dummy_QRScanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Call host activity
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callBarcode(position);
                            } else if (activity instanceof SurveysActivity) {
                                ((SurveysActivity) activity).callBarcode(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callBarcode(position);
                            } else if (activity instanceof BeatAddOutletQuestionList) {
                                ((BeatAddOutletQuestionList) activity).callBarcode(position);
                            }
                        }
                    });
                } else {
                    holder.ll_dummy_QRScanner.setVisibility(View.GONE);
                    holder.rl_scanner_content.setVisibility(View.VISIBLE);
                    holder.tv_scanner_details.setText(question.getAnswer().toString());
                    // The clear link is only offered on optional fields. The close icon below
                    // clears the scan whatever the mandatory flag.
                    if (!question.getMandatory().equals(1)) {
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                        holder.tv_master_clear.setOnClickListener(view -> {
                            fieldList.get(position).setAnswer("");
                            notifyItemChanged(position);
                        });
                    }
                    holder.iv_scanner_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses notifyDataSetChanged, so every row is rebound, not only this
                            // one.
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            // The answer is the video path, or "" before one is recorded or chosen.
            case "video":
                holder.ll_video.setVisibility(View.VISIBLE);
                holder.tv_video_title.setVisibility(View.GONE);
                holder.tv_video_desc.setVisibility(View.GONE);
                if (!question.getSubTitle().equals("")) {
                    holder.tv_video_title.setVisibility(View.VISIBLE);
                    holder.tv_video_title.setText(question.getSubTitle());
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // between view-only and editable modes.
                if(isVideoView && !isVideoEditAllowed){
                    holder.iv_video_close.setVisibility(View.INVISIBLE);
                }else {
                    holder.iv_video_close.setVisibility(View.VISIBLE);
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_video_desc.setVisibility(View.VISIBLE);
                    holder.tv_video_desc.setText(question.getDescription());
                }
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_video_image.setVisibility(View.VISIBLE);
                    holder.rl_video_image.setVisibility(View.GONE);
                    holder.ll_empty_video_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only BeatCustomSurvey and SurveysActivity handle videos; other hosts
                            // do nothing on tap.
                            if (activity instanceof BeatCustomSurvey) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatCustomSurvey) activity).callIntentPicker(position);
                            } else if (activity instanceof SurveysActivity) {
                                // This call uses the holder's current adapter position, while the
                                // BeatCustomSurvey branch uses the position captured at bind time.
                                NativeUtils.setAttachmentType(typeString);
                                ((SurveysActivity) activity).callIntentPicker(holder.getAdapterPosition());
                            }
                        }
                    });
                } else {

                    holder.ll_empty_video_image.setVisibility(View.GONE);
                    holder.rl_video_image.setVisibility(View.VISIBLE);
                    ImageUtils.loadVideoThumbNail(activity, holder.iv_video_image, fieldList.get(position).getAnswer().toString(), false, false);
                    // The file name is the last path segment, so "media/out/clip.mp4" shows
                    // "clip.mp4".
                    String[] split = fieldList.get(position).getAnswer().toString().split("/");
                    if (split.length > 0) {
                        holder.tv_file_name_video.setText(split[split.length - 1]);
                    }
                    holder.iv_video_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof BeatCustomSurvey) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatCustomSurvey) activity).callVideoPlayer(holder.getAdapterPosition());
                            } else if (activity instanceof SurveysActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((SurveysActivity) activity).callVideoPlayer(holder.getAdapterPosition());
                            }
                        }
                    });
                    holder.iv_video_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal asks for confirmation first. Only the positive button clears
                            // the answer and rebinds the list, and the negative button does
                            // nothing.
                            NativeUtils.callNativeAlert(activity, null, "", activity.getString(R.string.are_you_sure_video_text), true, activity.getString(R.string.yes), activity.getString(R.string.no), new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    fieldList.get(position).setAnswer("");
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        }
                    });
                }
                break;
            // Single image types. The answer is the image path, or "" before one is chosen.
            case "image":
            case "image_with_camera":
            case "image_with_gallery":
                holder.ll_profile.setVisibility(View.VISIBLE);
                holder.tv_profile_title.setVisibility(View.GONE);
                holder.tv_profile_desc.setVisibility(View.GONE);

                if (!question.getSubTitle().equals("")) {
                    holder.tv_profile_title.setVisibility(View.VISIBLE);
                    holder.tv_profile_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_profile_desc.setVisibility(View.VISIBLE);
                    holder.tv_profile_desc.setText(question.getDescription());
                }

                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_profile_image.setVisibility(View.VISIBLE);
                    holder.rl_profile_image.setVisibility(View.GONE);
                    // Gallery and plain image types get the upload prompt; image_with_camera gets
                    // the capture prompt.
                    if (typeString.equals("image_with_gallery") || typeString.equals("image")) {
                        holder.iv_empty_profile.setImageResource(R.drawable.upload_survey);
                        holder.tv_empty_profile.setText("Upload Image");
                    } else {
                        holder.iv_empty_profile.setImageResource(R.drawable.camera_survey);
                        holder.tv_empty_profile.setText("Capture Image");
                    }

                    holder.ll_empty_profile_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof SurveysActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((SurveysActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatCustomSurvey) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatAddOutletQuestionList) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatAddOutletQuestionList) activity).callIntentPicker(position);
                            }
                        }
                    });
                } else {
                    holder.ll_empty_profile_image.setVisibility(View.GONE);
                    holder.rl_profile_image.setVisibility(View.VISIBLE);
                    // The file name under the preview is the last path segment of the answer.
                    ImageUtils.loadImage(activity, holder.iv_profile_image, fieldList.get(position).getAnswer().toString(), false, false);
                    String[] split = fieldList.get(position).getAnswer().toString().split("/");
                    if (split.length > 0) {
                        holder.tv_file_name_profile.setText(split[split.length - 1]);
                    }
                    holder.iv_profile_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the preview opens the picker again, so a new image replaces
                            // the old one at this position.
                            if (activity instanceof ApplyClaimActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((ApplyClaimActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof SurveysActivity) {
                                NativeUtils.setAttachmentType(typeString);
                                ((SurveysActivity) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatCustomSurvey) activity).callIntentPicker(position);
                            } else if (activity instanceof BeatAddOutletQuestionList) {
                                NativeUtils.setAttachmentType(typeString);
                                ((BeatAddOutletQuestionList) activity).callIntentPicker(position);
                            }
                        }
                    });
                    // The close icon clears the image and rebinds every row.
                    holder.iv_profile_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            // Location answers. The answer is a list whose first entry is shown as the tappable
            // location text and whose optional second entry is shown as the address.
            case "gps":
            case "gps_without_address":
                holder.ll_gps.setVisibility(View.VISIBLE);
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_gps.setVisibility(View.VISIBLE);
                    holder.rl_gps_content.setVisibility(View.GONE);
                    // The clear link is hidden while empty and, once a location is set, shown
                    // whatever the mandatory flag.
                    holder.tv_master_clear.setVisibility(View.GONE);
                    holder.ll_empty_gps_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callGpsPicker(position);
                            } else if (activity instanceof SurveysActivity) {
                                ((SurveysActivity) activity).callGpsPicker(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callGpsPicker(position);
                            } else if (activity instanceof BeatAddOutletQuestionList) {
                                ((BeatAddOutletQuestionList) activity).callGpsPicker(position);
                            }
                        }
                    });
                } else {
                    holder.ll_empty_gps.setVisibility(View.GONE);
                    holder.rl_gps_content.setVisibility(View.VISIBLE);
                    holder.tv_master_clear.setVisibility(View.VISIBLE);
                    List<String> values = new ArrayList<>();
                    if (question.getAnswer() instanceof List) {
                        values = (List<String>) question.getAnswer();
                    }
                    if (values.size() > 0) {
                        // The first value is wrapped in a u tag so it displays underlined, marking
                        // it as tappable.
                        holder.tv_gps_value.setText(Html.fromHtml("<" + "u" + ">" + values.get(0) + "</u>"));
                        holder.tv_gps_value.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity instanceof ApplyClaimActivity) {
                                    ((ApplyClaimActivity) activity).callGpsView(position);
                                } else if (activity instanceof SurveysActivity) {
                                    ((SurveysActivity) activity).callGpsView(position);
                                } else if (activity instanceof BeatCustomSurvey) {
                                    ((BeatCustomSurvey) activity).callGpsView(position);
                                } else if (activity instanceof BeatAddOutletQuestionList) {
                                    ((BeatAddOutletQuestionList) activity).callGpsView(position);
                                }
                            }
                        });
                    }
                    // The address line appears only when a second, non-empty value exists, so
                    // gps_without_address answers with one entry show just the first value.
                    if (values.size() > 1 && !values.get(1).equals("")) {
                        holder.tv_gps_address.setVisibility(View.VISIBLE);
                        holder.tv_gps_address.setText(values.get(1));
                    } else {
                        holder.tv_gps_address.setVisibility(View.GONE);
                    }
                    holder.iv_gps_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                    holder.tv_master_clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            // Phone entry with an OTP check. The field's validated flag switches the action
            // between "Verified" and a tappable verify link.
            case "phone_number_validate":
                holder.ll_validate.setVisibility(View.VISIBLE);
                holder.et_survey_validate.setHint(question.getPlaceholder());
                holder.et_survey_validate.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.et_survey_validate.setText(question.getAnswer().toString());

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
                    // Only SurveysActivity runs the OTP dialog, and validated is checked again at
                    // click time in case it changed after binding.
                    holder.tv_validate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity instanceof SurveysActivity && !question.getValidated()) {
                                ((SurveysActivity) activity).callOtpDialog(position, "PHONE_NUMBER");
                            }
                        }
                    });
                }
                // The watcher stores the trimmed number as the answer; its slot is separate from
                // editWatcher because the EditText is different.
                if (holder.validateWatcher != null) holder.et_survey_validate.removeTextChangedListener(holder.validateWatcher);
                holder.et_survey_validate.addTextChangedListener(holder.validateWatcher = new TextWatcher() {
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
            case "email_validate":
                holder.ll_validate.setVisibility(View.VISIBLE);
                holder.et_survey_validate.setHint(question.getPlaceholder());
                // Same flow as the phone type, with an email keyboard and "EMAIL" passed to the
                // OTP dialog.
                holder.et_survey_validate.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                holder.et_survey_validate.setText(question.getAnswer().toString());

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
                            // The string passed to callOtpDialog tells the host which kind of OTP
                            // check to run.
                            if (activity instanceof SurveysActivity && !question.getValidated()) {
                                ((SurveysActivity) activity).callOtpDialog(position, "EMAIL");
                            }
                        }
                    });
                }
                if (holder.validateWatcher != null) holder.et_survey_validate.removeTextChangedListener(holder.validateWatcher);
                holder.et_survey_validate.addTextChangedListener(holder.validateWatcher = new TextWatcher() {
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
            // Single date. It reuses the range section with the "to" half hidden, and the answer
            // is one sdf_sql date string.
            case "date":
                //Date field
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.ll_start_end_to.setVisibility(View.GONE);
                holder.tv_start_end_desc.setVisibility(View.GONE);
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_start_end_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_start_end_desc.setText(question.getDescription());
                }
                holder.tv_start_end_from.setHint(question.getPlaceholder());

                // Unlike the range types, the answer here is a plain string, and it becomes
                // fromDetails directly.
                if (!question.getAnswer().toString().equals("")) {
                    //From
                    question.setFromDetails(question.getAnswer().toString());

                    //ClearOption
                    if (!question.getMandatory().equals(1)) {
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                    }

                    //Set text in view
                    try {
                        holder.tv_start_end_from.setText(sdf_show_date.format(sdf_sql.parse(question.getFromDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    question.setFromDetails("");
                    holder.tv_start_end_from.setText("");
                }
                if (!question.getMandatory().equals(1)) {
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });
                }
                //Date picker
                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "from" key stores the picked date as both fromDetails and the
                        // answer, with no chained picker.
                        showDatePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, holder.tv_master_clear, "from");
                    }
                });
                break;
            // Single time. The answer is an sdf_time string such as "14:05:00", shown as "02:05
            // PM".
            case "time":
                //Time field
                holder.ll_start_end.setVisibility(View.VISIBLE);
                holder.ll_start_end_to.setVisibility(View.GONE);
                holder.tv_start_end_desc.setVisibility(View.GONE);
                holder.tv_start_end_from.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_start_end_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_start_end_desc.setText(question.getDescription());
                }
                holder.tv_start_end_from.setHint(question.getPlaceholder());

                if (!question.getAnswer().toString().equals("")) {
                    //From
                    question.setFromDetails(question.getAnswer().toString());

                    //ClearOption
                    if (!question.getMandatory().equals(1)) {
                        holder.tv_master_clear.setVisibility(View.VISIBLE);
                    }

                    //Set text in view
                    try {
                        // Parses the HH:mm:ss answer and shows it in 12-hour form; text in another
                        // form leaves the box unchanged.
                        holder.tv_start_end_from.setText(sdf_show_time.format(sdf_time.parse(question.getFromDetails())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    question.setFromDetails("");
                    holder.tv_start_end_from.setText("");
                }
                if (!question.getMandatory().equals(1)) {
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });
                }
                //Time picker
                holder.tv_start_end_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "from" key stores the picked time as HH:mm:ss in both the answer and
                        // fromDetails.
                        showTimePicker(holder.tv_start_end_from, holder.tv_start_end_to, question, holder.tv_master_clear, "from");
                    }
                });
                break;
            case "audio":
                holder.ll_audio.setVisibility(View.VISIBLE);
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    //Visibility View
                    holder.ll_empty_audio.setVisibility(View.VISIBLE);
                    // The answer is the audio file path, or "" before recording; the host's
                    // callRecordAudio receives the position.
                    holder.ll_audio_uploaded.setVisibility(View.GONE);

                    //Listener
                    holder.ll_empty_audio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Call host activity
                            if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callRecordAudio(position);
                            } else if (activity instanceof SurveysActivity) {
                                ((SurveysActivity) activity).callRecordAudio(position);
                            }
                        }
                    });
                } else {
                    //Visibility View
                    holder.ll_audio_uploaded.setVisibility(View.VISIBLE);
                    holder.ll_empty_audio.setVisibility(View.GONE);
                    if (!fieldList.get(position).getAnswer().toString().isEmpty()) {
                        String[] split = fieldList.get(position).getAnswer().toString().split("/");
                        if (split.length > 0) {
                            // Shows the last path segment as the file name.
                            holder.tv_file_name_audio.setText(split[split.length - 1]);
                        }
                    }
                    // Playback goes through the same host method as recording, so the host decides
                    // what to do from the existing answer.
                    holder.rl_audio_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Call host activity
                            if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callRecordAudio(position);
                            } else if (activity instanceof SurveysActivity) {
                                ((SurveysActivity) activity).callRecordAudio(position);
                            }
                        }
                    });
                    holder.iv_audio_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete clears the answer at once, without confirmation or a
                            // mandatory check, and rebinds every row.
                            question.setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                    // Consuming every touch makes the seek bar display-only, so the user cannot
                    // drag it.
                    holder.seek_bar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
                break;
            // The answer is the signature image path, or "" before signing.
            case "signature":
                //Visibility View
                if (question.getAnswer().equals("")) {
                    holder.ll_dummy_signature.setVisibility(View.VISIBLE);
                    holder.rl_signature_content.setVisibility(View.GONE);
                    holder.tv_master_clear.setVisibility(View.GONE);

                    //If desc
                    if (!question.getDescription().equals("")) {
                        holder.tv_signature_desc.setVisibility(View.VISIBLE);
                        holder.tv_signature_desc.setText(question.getDescription());
                    }

                    //Listener
                    holder.ll_dummy_signature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Call host activity
                            if (activity instanceof ApplyClaimActivity) {
                                ((ApplyClaimActivity) activity).callSignature(position);
                            } else if (activity instanceof SurveysActivity) {
                                ((SurveysActivity) activity).callSignature(position);
                            } else if (activity instanceof BeatCustomSurvey) {
                                ((BeatCustomSurvey) activity).callSignature(position);
                            }
                        }
                    });
                } else {
                    holder.ll_dummy_signature.setVisibility(View.GONE);
                    holder.rl_signature_content.setVisibility(View.VISIBLE);
                    // Once signed, the clear link is shown whatever the mandatory flag.
                    holder.tv_master_clear.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(activity, holder.iv_signature, question.getAnswer().toString(), false, false);
                    holder.tv_master_clear.setOnClickListener(view -> {
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });
                    holder.iv_signature_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fieldList.get(position).setAnswer("");
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
            case "radio":
                //removing all views
                holder.rg_survey_modetravel_radiogroup.removeAllViews();
                // Removing the children here matters because the buttons are recreated below on
                // every bind.
                holder.rg_survey_modetravel_radiogroup.removeAllViewsInLayout();
                holder.rg_survey_modetravel_radiogroup.invalidate();
                for (int k = 0; k < question.getValues().size(); k++) {
                    ListDialogResponse workPlace = question.getValues().get(k);
                    RadioButton radioBtn = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.row_survey_radio, null);
                    // The button id is its index in the values list, which lets the change
                    // listener use checkedId directly as an index.
                    radioBtn.setId(k);
                    radioBtn.setText(workPlace.getName());
                    if (question.getValues().get(k).getSelected().equals("1")) {
                        radioBtn.setChecked(true);
                        if (!question.getMandatory().equals(1))
                            holder.tv_master_clear.setVisibility(View.VISIBLE);
                        // A preselected option is reported to SurveysActivity during binding, as
                        // the dropdown types do.
                        if (activity instanceof SurveysActivity) {
                            ((SurveysActivity) activity).callActionButtonView(position, k);
                        }
                    } else {
                        radioBtn.setChecked(false);
                    }
                    holder.rg_survey_modetravel_radiogroup.addView(radioBtn);
                }
                if (!question.getMandatory().equals(1))
                    holder.tv_master_clear.setOnClickListener(view -> {
                        fieldList.get(position).setAnswer("");
                        holder.tv_master_clear.setVisibility(View.GONE);
                        for (ListDialogResponse list : question.getValues()) {
                            list.setSelected("");
                        }
                        notifyItemChanged(position);
                    });

                // The listener is attached after the buttons are added, so restoring a checked
                // button during binding does not run it.
                holder.rg_survey_modetravel_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton checkedView = group.findViewById(checkedId);
                        if (checkedView != null) {
                            checkedView.setChecked(true);
                        }
                        // Every value is reset to "0" before the checked one is set to "1", so
                        // exactly one stays selected.
                        for (ListDialogResponse other : question.getValues()) other.setSelected("0");
                        question.getValues().get(checkedId).setSelected("1");
                        // The answer is the chosen value's id as a string, not its index.
                        fieldList.get(position).setAnswer("" + question.getValues().get(checkedId).getId());

                        if (!question.getMandatory().equals(1))
                            holder.tv_master_clear.setVisibility(View.VISIBLE);

                        if (activity instanceof SurveysActivity) {
                            ((SurveysActivity) activity).callActionButtonView(position, checkedId);
                        }
                    }
                });
                holder.rg_survey_modetravel_radiogroup.setVisibility(View.VISIBLE);
                break;
            // Headers have no input: the content block is hidden and the placeholder text is shown
            // as a heading.
            case "header":
                holder.ll_content.setVisibility(View.GONE);
                holder.tv_heading.setVisibility(View.VISIBLE);
                holder.tv_heading.setText(question.getPlaceholder());
                break;
            // Date plus time. The answer is one sdf_date_time string, split into fromDetails
            // (date) and toDetails (time) for display.
            case "datetime":
            case "date_time":
                //Date field & Time field
                holder.ll_ft_start_end.setVisibility(View.VISIBLE);
                holder.tv_ft_start_end_desc.setVisibility(View.GONE);
                // The second date/time pair is hidden because this type has one moment, not a
                // range.
                holder.ll_to_start_end.setVisibility(View.GONE);
                holder.tv_from_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);
                holder.tv_from_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_ft_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_ft_start_end_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_ft_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_ft_start_end_desc.setText(question.getDescription());
                }

                if (!question.getAnswer().toString().equals("")) {
                    //From
                    try {
                        // Both halves come from the same stored value, read once for the date and
                        // once for the time. If it fails to parse, that half keeps its previous
                        // value.
                        question.setFromDetails(sdf_sql.format(sdf_date_time.parse(question.getAnswer().toString())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //Time
                    try {
                        question.setToDetails(sdf_time.format(sdf_date_time.parse(question.getAnswer().toString())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    //ClearOption
                    if (!question.getMandatory().equals(1))
                        holder.tv_master_clear.setVisibility(View.VISIBLE);

                    //Set text in view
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
                } else {
                    question.setFromDetails("");
                    question.setToDetails("");
                    holder.tv_from_start_end_date.setText("");
                    holder.tv_from_start_end_time.setText("");
                }
                if (!question.getMandatory().equals(1))
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });

                //From
                holder.tv_from_start_end_date.setHint(activity.getString(R.string.date));
                holder.tv_from_start_end_time.setHint(activity.getString(R.string.time));
                holder.tv_from_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking the date chains straight into the time picker ("date_time_to"),
                        // and the date pick also empties the answer until a time is chosen.
                        showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, question, holder.tv_master_clear, "date_time");

                    }
                });
                holder.tv_from_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time box needs a date first, because the answer joins the two.
                        if (!question.getFromDetails().equals("")) {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, question, holder.tv_master_clear, "date_time_to");
                        } else {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_date), false);
                        }
                    }
                });
                break;
            // Date-time range. The answer is a two-element list of "date time" strings. While
            // editing, the halves are held in fromDetails, toDetails, fromEndDetails and
            // toEndDetails as start date, start time, end date and end time.
            case "fromtodatetime":
                //Date field & Time field
                holder.ll_ft_start_end.setVisibility(View.VISIBLE);
                holder.tv_ft_start_end_desc.setVisibility(View.GONE);
                holder.ll_to_start_end.setVisibility(View.VISIBLE);
                holder.tv_from_start_end_date.setHint(activity.getString(R.string.from));
                holder.tv_from_start_end_time.setHint(activity.getString(R.string.from));
                holder.tv_to_start_end_date.setHint(activity.getString(R.string.to));
                holder.tv_to_start_end_time.setHint(activity.getString(R.string.to));
                holder.tv_from_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);
                holder.tv_from_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);
                holder.tv_to_start_end_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.date_survey, 0);
                holder.tv_to_start_end_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_survey, 0);

                //Sub title and Description
                if (!question.getSubTitle().equals("")) {
                    holder.tv_ft_start_end_title.setVisibility(View.VISIBLE);
                    holder.tv_ft_start_end_title.setText(question.getSubTitle());
                }
                if (!question.getDescription().equals("")) {
                    holder.tv_ft_start_end_desc.setVisibility(View.VISIBLE);
                    holder.tv_ft_start_end_desc.setText(question.getDescription());
                }

                if (!question.getAnswer().equals("")) {
                    List<String> dateList = new ArrayList<>();
                    if (question.getAnswer() instanceof List) {
                        dateList = (List<String>) question.getAnswer();
                    }
                    // The halves are only restored when the answer list has both ends.
                    if (dateList.size() > 1) {
                        // Each end is split on its single space. Two parts set a date and a time,
                        // one part sets only the date, and more than two parts are ignored.
                        String[] split = dateList.get(0).split(" ");
                        if (split.length == 2) {
                            //From
                            question.setFromDetails(split[0]);
                            question.setToDetails(split[1]);
                        } else if (split.length < 2) {
                            question.setFromDetails(split[0]);
                        }

                        split = dateList.get(1).split(" ");
                        if (split.length == 2) {
                            //To
                            question.setFromEndDetails(split[0]);
                            question.setToEndDetails(split[1]);
                        } else if (split.length < 2) {
                            question.setFromEndDetails(split[0]);
                        }
                    }

                    //ClearOption
                    if (!question.getMandatory().equals(1))
                        holder.tv_master_clear.setVisibility(View.VISIBLE);

                    //Set text in view
                    if (!question.getFromDetails().equals("")) {
                        // These halves are shown as stored, not converted to the display formats
                        // used by the single date and time types.
                        holder.tv_from_start_end_date.setText("" + question.getFromDetails());
                    }
                    if (!question.getFromDetails().equals("")) {
                        holder.tv_from_start_end_time.setText("" + question.getToDetails());
                    }
                    if (!question.getToDetails().equals("")) {
                        holder.tv_to_start_end_date.setText("" + question.getFromEndDetails());
                    }
                    if (!question.getToDetails().equals("")) {
                        holder.tv_to_start_end_time.setText("" + question.getToEndDetails());
                    }
                } else {
                    question.setFromDetails("");
                    question.setToDetails("");
                    holder.tv_from_start_end_date.setText("");
                    holder.tv_from_start_end_time.setText("");
                    holder.tv_to_start_end_date.setText("");
                    holder.tv_to_start_end_time.setText("");
                }
                if (!question.getMandatory().equals(1))
                    holder.tv_master_clear.setOnClickListener(view -> {
                        holder.tv_master_clear.setVisibility(View.GONE);
                        fieldList.get(position).setAnswer("");
                        notifyItemChanged(position);
                    });

                //From
                holder.tv_from_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking the start date clears every later half and chains into the start
                        // time.
                        showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date,
                                holder.tv_to_start_end_time, question, holder.tv_master_clear, "start_from");
                    }
                });
                holder.tv_from_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!question.getFromDetails().equals("")) {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date,
                                    holder.tv_to_start_end_time, question, holder.tv_master_clear, "start_from");
                        } else {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_date), false);
                        }
                    }
                });
                //To
                holder.tv_to_start_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end date needs both the start date and the start time, because its
                        // picker's earliest date is built from them.
                        if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                            showDatePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date,
                                    holder.tv_to_start_end_time, question, holder.tv_master_clear, "start_to");
                        } else {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_from_date_time), false);
                        }
                    }
                });
                holder.tv_to_start_end_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The end time needs an end date first; its picker then rejects a time
                        // that is not after the start.
                        if (question.getFromEndDetails().equals("")) {
                            NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_sel_to_date), false);
                        } else {
                            showTimePicker(holder.tv_from_start_end_date, holder.tv_from_start_end_time, holder.tv_to_start_end_date,
                                    holder.tv_to_start_end_time, question, holder.tv_master_clear, "start_to");
                        }
                    }
                });
                break;

            // Video capture row. The buttons start capture or audio activities for a result, and
            // the host's onActivityResult handles the codes used here.
            case "VideoRecoder":
                holder.ll_video_recorder.setVisibility(View.VISIBLE);
                holder.btn_capturevideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The capture settings come from createCaptureConfiguration, and an empty
                        // output file name is passed with them.
                        final CaptureConfiguration configuration = createCaptureConfiguration();
                        final Intent intent = new Intent(activity, VideoCaptureActivity.class);
                        intent.putExtra("com.jmolsmobile.extracaptureconfiguration", configuration);
                        intent.putExtra("com.jmolsmobile.extraoutputfilename", "");
                        // Started from the activity, so the result goes to the host activity
                        // rather than the adapter.
                        activity.startActivityForResult(intent, 118);
                    }
                });
                holder.thumbnailIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(activity, AudioRecoderActivity.class);
                        activity.startActivityForResult(intent, 120);
                    }
                });
                break;
        }

        //Hide the row if needed
        if (question.isHideNeeded()) {
            // GONE alone still leaves the row's layout params in place, so zero-size params
            // collapse it completely. The else branch restores full width and wrap height, because
            // the holder may have been hidden on an earlier bind.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Returns the inclusive day count between two sdf_sql dates, or 0 when either date fails to
     * parse. For dates two days apart, diff is 172,800,000 ms, which becomes 2, and the method
     * returns 3. A single day returns 1.
     */
    private int calculateDaysDifference(String start, String end) {
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        long diff;
        try {
            startCalendar.setTime(sdf_sql.parse(start));
            endCalendar.setTime(sdf_sql.parse(end));
            diff = endCalendar.getTime().getTime() - startCalendar.getTime().getTime();
            // A day is 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int. The result is
            // rounded to the nearest whole day.
            diff = Math.round(diff / (1000d * 60 * 60 * 24));
            return ((int) diff) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Skipped unless init found a claim row. Otherwise it recomputes and rebinds every row, so the
     * claim_amount row shows the new total.
     */
    private void calculateTotalAmount() {
        if (claimTypePosition != -1) {
            calculationLogic();
            notifyDataSetChanged();
        }
    }

    /**
     * Total = base + sum of tax percentages of the base, rounded to two decimals and written into
     * every claim_amount row. Any NumberFormatException stops the calculation and leaves the
     * stored total unchanged.
     */
    private void calculationLogic() {
        try {
            double claimAmount = 0, taxamount = 0, inputTaxValue = 0;

            SurveyClaimFields claimfields = fieldList.get(claimTypePosition);
            if (!claimfields.getAnswer().toString().equals("")) {

                // Distance and day claims multiply the rate by the answer, for example 8.5 ×
                // "12.0" km = 102.0. Bill claims use the answer directly as the base. An empty
                // answer leaves the base at 0.
                if (claimfields.getType().equals("per_km_cost") || claimfields.getType().equals("per_day_cost")) {
                    double cut = perKmDayBillCost;
                    double value = Double.valueOf(claimfields.getAnswer().toString());
                    claimAmount = cut * value;
                } else {
                    claimAmount = Double.valueOf(claimfields.getAnswer().toString());
                }
            }
            // Each tax row with an answer adds its own rate applied to the base, so two tax rows
            // add their rates separately.
            for (SurveyClaimFields fields : fieldList) {
                List<ListDialogResponse> checkAnswer = new ArrayList<>();
                if (fields.getType().equals("tax") && !fields.getAnswer().toString().equals("")) {
                    checkAnswer.addAll(fields.getValues());
                    for (ListDialogResponse list : checkAnswer) {
                        // The tax answer holds the id of the chosen entry, and that entry's name
                        // is read as the percentage. For example, id 3 named "18" on a base of 250
                        // adds 45.
                        if (list.getId().equals(Integer.valueOf(fields.getAnswer().toString()))) {
                            inputTaxValue = Double.valueOf(list.getName());
                        }
                    }
                    taxamount += (inputTaxValue / 100) * (claimAmount);
                }
            }
            double amount = claimAmount + taxamount;

            //Round to two decimals
            long value = Math.round(amount * 100);
            // Two-decimal rounding: 123.456 becomes 12345.6, which Math.round turns into 12346,
            // which gives 123.46.
            amount = ((double) value) / 100;
            for (SurveyClaimFields fields : fieldList) {
                if (fields.getType().equals("claim_amount")) {
                    // The total is stored as a string such as "295.0", which the claim_amount
                    // branch of binding prints with the currency.
                    fields.setAnswer(String.valueOf(amount));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the sections that the switch in onBindViewHolder opens, and the hint and clear link,
     * so only the current type's section shows after binding.
     */
    private void setViewGone(SurveyViewHolder holder) {
        holder.tv_sub_title.setVisibility(View.GONE);
        holder.tv_master_clear.setVisibility(View.GONE);
        holder.ll_video_recorder.setVisibility(View.GONE);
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

    @Override
    public int getItemCount() {
        // One row per field, including header and hidden fields.
        return fieldList.size();
    }

    /**
     * Inner, not static, because the constructor needs the adapter's activity to build backgrounds
     * and the layout manager.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        //Details
        LinearLayout ll_parent;
        TextView tv_master_clear;
        TextView tv_title;
        TextView tv_sub_title, tv_profile_title, tv_start_end_title, tv_ft_start_end_title, tv_video_title;

        //Edit Views
        EditText et_survey_edit;
        EditText et_survey_validate;
        EditText et_text_area;

        //Linear Set Data
        TextView tv_survey_spinner, tv_start_end_from, tv_start_end_to, tv_from_start_end_date, tv_from_start_end_time;
        TextView tv_to_start_end_date, tv_to_start_end_time;
        LinearLayout ll_rating, ll_profile, ll_empty_profile_image, ll_survey_checkbox_linear, ll_start_end, ll_start_end_to, ll_ft_start_end, ll_video, ll_video_recorder;
        LinearLayout ll_to_start_end, ll_attachment, ll_empty_upload, ll_gps, ll_dummy_QRScanner;
        LinearLayout ll_empty_gps_content, ll_gps_content;
        RelativeLayout rl_profile_image, rl_gps_content, rl_scanner_content, rl_audio_play,rl_video_image;
        LinearLayout ll_empty_gps, ll_empty_barcode_content, ll_audio, ll_audio_uploaded, ll_empty_audio, ll_dummy_signature,ll_empty_video_image;
        RelativeLayout rl_signature_content;

        //Views
        RatingBar rb_rating;
        ImageView iv_profile_image,iv_video_image, iv_gps_close, iv_profile_close, iv_scanner_close, iv_signature_close, iv_signature, iv_start_play;
        ImageView iv_audio_delete;
        TextView tv_max_amount, tv_gps_value, tv_gps_address;
        TextView tv_profile_desc,tv_video_desc, tv_start_end_desc, tv_ft_start_end_desc;

        RadioGroup rg_survey_modetravel_radiogroup;
        TextView tv_rating_desc;

        //Recycle view
        RecyclerView rv_upload;
        TextView tv_scanner_details;
        TextView tv_scanner_desc, tv_signature_desc;
        ImageView iv_empty_attachment, iv_empty_profile,iv_video_close;
        TextView tv_empty_attachment, tv_empty_profile;
        private ImageView thumbnailIv;
        private TextView statusTv;
        TextView tv_file_name_video;
        private Button btn_capturevideo;
        SeekBar seek_bar;
        TextView tv_file_name_audio, tv_file_name_profile;

        //VALIDATION
        LinearLayout ll_validate;
        TextView tv_validate_desc, tv_validate;

        //ClaimAmount Views
        LinearLayout ll_claims_apply, ll_per_km_cost, ll_per_day_cost, ll_bill_amount, ll_total_claim_amount;
        EditText et_total_km_travelled, et_per_km_cost, et_bill_amount, et_per_day_cost, et_total_days_travelled;
        /**
         * The holder keeps its current watchers so the next bind can remove them before adding new
         * ones to the same EditTexts.
         */
        TextWatcher kmWatcher, billWatcher, editWatcher, textAreaWatcher, validateWatcher;
        TextView tv_total_claim_amount, tv_start_claims_from, tv_start_claims_to, tv_start_claims_title, tv_per_km_text, tv_total_km_travelled_text, tv_per_day_text, tv_day_startend_text, tv_total_days_travelled_text, tv_claim_max_amount;
        TextView tv_heading;
        LinearLayout ll_content;


        /**
         * Looks up every view once per holder and sets the shared backgrounds, so binding only
         * changes content and visibility.
         */
        private SurveyViewHolder(View view) {
            super(view);

            //Details
            ll_parent = view.findViewById(R.id.ll_parent);
            tv_master_clear = view.findViewById(R.id.tv_master_clear);
            tv_title = view.findViewById(R.id.tv_title);
            tv_sub_title = view.findViewById(R.id.tv_sub_title);
            tv_profile_title = view.findViewById(R.id.tv_profile_title);
            tv_video_title = view.findViewById(R.id.tv_video_title);
            tv_video_desc = view.findViewById(R.id.tv_video_desc);
            tv_start_end_title = view.findViewById(R.id.tv_start_end_title);
            tv_ft_start_end_title = view.findViewById(R.id.tv_ft_start_end_title);
            tv_profile_desc = view.findViewById(R.id.tv_profile_desc);
            tv_rating_desc = view.findViewById(R.id.tv_rating_desc);
            tv_start_end_desc = view.findViewById(R.id.tv_start_end_desc);
            tv_ft_start_end_desc = view.findViewById(R.id.tv_ft_start_end_desc);
            tv_max_amount = view.findViewById(R.id.tv_max_amount);
            tv_gps_value = view.findViewById(R.id.tv_gps_value);
            tv_gps_address = view.findViewById(R.id.tv_gps_address);
            tv_scanner_details = view.findViewById(R.id.tv_scanner_details);
            tv_scanner_desc = view.findViewById(R.id.tv_scanner_desc);
            tv_signature_desc = view.findViewById(R.id.tv_signature_desc);
            iv_empty_attachment = view.findViewById(R.id.iv_empty_attachment);
            tv_empty_attachment = view.findViewById(R.id.tv_empty_attachment);
            tv_file_name_profile = view.findViewById(R.id.tv_file_name_profile);
            iv_empty_profile = view.findViewById(R.id.iv_empty_profile);
            tv_empty_profile = view.findViewById(R.id.tv_empty_profile);
            tv_file_name_video =view.findViewById(R.id.tv_file_name_video);
            // The audio file-name view uses the layout id tv_file_name.
            tv_file_name_audio = view.findViewById(R.id.tv_file_name);

            //Edit Views
            et_survey_edit = view.findViewById(R.id.et_survey_edit);
            et_survey_validate = view.findViewById(R.id.et_survey_validate);

            et_text_area = view.findViewById(R.id.et_text_area);

            //Linear Set Data
            tv_survey_spinner = view.findViewById(R.id.tv_survey_spinner);
            tv_start_end_from = view.findViewById(R.id.tv_start_end_from);
            tv_start_end_to = view.findViewById(R.id.tv_start_end_to);
            tv_from_start_end_date = view.findViewById(R.id.tv_from_start_end_date);
            tv_from_start_end_time = view.findViewById(R.id.tv_from_start_end_time);
            tv_to_start_end_date = view.findViewById(R.id.tv_to_start_end_date);
            tv_to_start_end_time = view.findViewById(R.id.tv_to_start_end_time);
            ll_rating = view.findViewById(R.id.ll_rating);
            ll_profile = view.findViewById(R.id.ll_profile);
            ll_empty_profile_image = view.findViewById(R.id.ll_empty_profile_image);
            ll_survey_checkbox_linear = view.findViewById(R.id.ll_survey_checkbox_linear);
            ll_start_end = view.findViewById(R.id.ll_start_end);
            ll_start_end_to = view.findViewById(R.id.ll_start_end_to);
            ll_ft_start_end = view.findViewById(R.id.ll_ft_start_end);
            ll_to_start_end = view.findViewById(R.id.ll_to_start_end);
            ll_attachment = view.findViewById(R.id.ll_attachment);
            ll_empty_upload = view.findViewById(R.id.ll_empty_upload);

            ll_gps = view.findViewById(R.id.ll_gps);

            rl_profile_image = view.findViewById(R.id.rl_profile_image);
            rl_gps_content = view.findViewById(R.id.rl_gps_content);
            rl_scanner_content = view.findViewById(R.id.rl_scanner_content);

            ll_empty_gps = view.findViewById(R.id.ll_empty_gps);
            ll_empty_gps_content = view.findViewById(R.id.ll_empty_gps_content);
            ll_gps_content = view.findViewById(R.id.ll_gps_content);
            ll_dummy_signature = view.findViewById(R.id.ll_dummy_signature);
            rl_signature_content = view.findViewById(R.id.rl_signature_content);
            ll_audio = view.findViewById(R.id.ll_audio);
            ll_audio_uploaded = view.findViewById(R.id.ll_audio_uploaded);
            ll_empty_audio = view.findViewById(R.id.ll_empty_audio);
            rl_audio_play = view.findViewById(R.id.rl_audio_play);

            //Views
            rb_rating = view.findViewById(R.id.rb_rating);

            rg_survey_modetravel_radiogroup = view.findViewById(R.id.rg_survey_modetravel_radiogroup);
            iv_gps_close = view.findViewById(R.id.iv_gps_close);
            iv_profile_close = view.findViewById(R.id.iv_profile_close);
            iv_profile_image = view.findViewById(R.id.iv_profile_image);
            rv_upload = view.findViewById(R.id.rv_upload);
            iv_scanner_close = view.findViewById(R.id.iv_scanner_close);
            iv_signature_close = view.findViewById(R.id.iv_signature_close);
            iv_signature = view.findViewById(R.id.iv_signature);
            iv_start_play = view.findViewById(R.id.iv_start_play);
            iv_audio_delete = view.findViewById(R.id.iv_audio_delete);

            ll_dummy_QRScanner = view.findViewById(R.id.ll_dummy_QRScanner);
            ll_empty_barcode_content = view.findViewById(R.id.ll_empty_barcode_content);
            thumbnailIv = view.findViewById(R.id.iv_thumbnail);
            statusTv = view.findViewById(R.id.tv_status);
            btn_capturevideo = view.findViewById(R.id.btn_capturevideo);
            seek_bar = view.findViewById(R.id.seek_bar);

            //VALIDATION
            ll_validate = view.findViewById(R.id.ll_validate);
            tv_validate_desc = view.findViewById(R.id.tv_validate_desc);
            tv_validate = view.findViewById(R.id.tv_validate);

            //ClaimAmount Views
            ll_claims_apply = view.findViewById(R.id.ll_claims_apply);
            ll_per_km_cost = view.findViewById(R.id.ll_per_km_cost);
            ll_per_day_cost = view.findViewById(R.id.ll_per_day_cost);
            ll_bill_amount = view.findViewById(R.id.ll_bill_amount);
            ll_total_claim_amount = view.findViewById(R.id.ll_total_claim_amount);
            et_total_km_travelled = view.findViewById(R.id.et_total_km_travelled);
            et_per_km_cost = view.findViewById(R.id.et_per_km_cost);
            tv_total_claim_amount = view.findViewById(R.id.tv_total_claim_amount);
            et_bill_amount = view.findViewById(R.id.et_bill_amount);
            et_per_day_cost = view.findViewById(R.id.et_per_day_cost);
            et_total_days_travelled = view.findViewById(R.id.et_total_days_travelled);
            tv_start_claims_from = view.findViewById(R.id.tv_start_claims_from);
            tv_start_claims_to = view.findViewById(R.id.tv_start_claims_to);
            tv_per_km_text = view.findViewById(R.id.tv_per_km_text);
            tv_total_km_travelled_text = view.findViewById(R.id.tv_total_km_travelled_text);
            tv_per_day_text = view.findViewById(R.id.tv_per_day_text);
            tv_day_startend_text = view.findViewById(R.id.tv_day_startend_text);
            tv_total_days_travelled_text = view.findViewById(R.id.tv_total_days_travelled_text);
            tv_claim_max_amount = view.findViewById(R.id.tv_claim_max_amount);
            tv_heading = view.findViewById(R.id.tv_heading);
            ll_content = view.findViewById(R.id.ll_content);

            ll_video = view.findViewById(R.id.ll_video);
            ll_video_recorder = view.findViewById(R.id.ll_video_recorder);
            ll_empty_video_image = view.findViewById(R.id.ll_empty_video_image);
            rl_video_image = view.findViewById(R.id.rl_video_image);
            iv_video_close = view.findViewById(R.id.iv_video_close);
            iv_video_image = view.findViewById(R.id.iv_video_image);


            //Content background
            GradientDrawable gdLine = (GradientDrawable) activity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            // mutate() gives this drawable its own state, so changing its colour and corners does
            // not alter other users of the same drawable resource.
            gdLine.setColor(ContextCompat.getColor(activity, R.color.white));
            gdLine.setCornerRadius(12);
            gdLine.setStroke(0, 0);
            ll_content.setBackground(gdLine);

            //Empty content background with stroke
            GradientDrawable gd = (GradientDrawable) activity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            // One stroked background object is shared by the empty-state blocks set below.
            gd.setColor(ContextCompat.getColor(activity, R.color.white));
            gd.setCornerRadius(12);
            gd.setStroke(2, ContextCompat.getColor(activity, R.color.sr_blue));
            ll_empty_gps_content.setBackground(gd);
            ll_empty_barcode_content.setBackground(gd);
            ll_empty_audio.setBackground(gd);
            ll_empty_upload.setBackground(gd);
            ll_empty_profile_image.setBackground(gd);
            ll_empty_video_image.setBackground(gd);

            GradientDrawable gd_step = (GradientDrawable) activity.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            // A third copy with the sv_bg colour and a zero-width stroke backs the filled GPS
            // block.
            gd_step.setColor(ContextCompat.getColor(activity, R.color.sv_bg));
            gd_step.setCornerRadius(12);
            gd_step.setStroke(0, ContextCompat.getColor(activity, R.color.sv_bg));
            ll_gps_content.setBackground(gd_step);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            // Uploaded attachments in rv_upload are listed vertically.
            rv_upload.setLayoutManager(mLayoutManager);
        }

    }

    //DatePicker
    private void showDatePicker(final TextView tv_from, final TextView tv_to, final SurveyClaimFields question, final TextView tv_master_clear, final String key) {

        //Initialize
        Calendar currentCalendar = Calendar.getInstance();
        // Single date picker. calendarOutput is zeroed first, and only the picked day, month and
        // year are set on it before it is formatted as sdf_sql. currentCalendar decides which date
        // the dialog opens on.
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DATE, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);

        // For the "to" key the dialog opens on the start date instead of today; if that start date
        // fails to parse, it stays on today.
        if (key.equals("to")) {
            if (!question.getFromDetails().equals("")) {
                try {
                    currentCalendar.setTime(sdf_sql.parse(question.getFromDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // The flag lives on this listener instance, so it can chain to the next picker at most
            // once per dialog.
            boolean one_time_click = true;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The callback only acts while the picker view is shown.
                if (view.isShown()) {
                    calendarOutput.set(Calendar.DATE, dayOfMonth);
                    calendarOutput.set(Calendar.MONTH, monthOfYear);
                    calendarOutput.set(Calendar.YEAR, year);
                    String format = "";
                    try {
                        //Set SQL date
                        format = sdf_sql.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //ClearOption
                    if (!question.getMandatory().equals(1))
                        tv_master_clear.setVisibility(View.VISIBLE);

                    // "from_to" stores the start, clears the end and the answer so no stale range
                    // remains, then opens the end picker.
                    if (key.equals("from_to")) {
                        //Date From
                        question.setFromDetails(format);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        question.setToDetails("");
                        tv_to.setText("");
                        question.setAnswer("");
                        if (one_time_click) {
                            one_time_click = false;
                            showDatePicker(tv_from, tv_to, question, tv_master_clear, "to");
                        }
                    } else if (key.equals("to")) {
                        //Date To
                        question.setToDetails(format);
                        try {
                            tv_to.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // For per_day_cost the answer is the inclusive day count as a double
                        // string. For example, a start and an end two days apart give "3.0", which
                        // calculationLogic multiplies by the daily rate.
                        if (question.getType().equals("per_day_cost")) {
                            double days = 0;
                            try {
                                daysdifference = calculateDaysDifference(question.getFromDetails(), question.getToDetails());
                                days = daysdifference;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            question.setAnswer(String.valueOf(days));
                            calculateTotalAmount();
                        } else {
                            // Range rows store both halves as a [from, to] list of sdf_sql dates.
                            List<String> dateList = new ArrayList<>();
                            dateList.add(question.getFromDetails());
                            dateList.add(question.getToDetails());
                            question.setAnswer(dateList);
                        }
                    } else if (key.equals("from")) {
                        // "from" is the single-date case: one sdf_sql string is both fromDetails
                        // and the answer.
                        question.setFromDetails(format);
                        question.setAnswer(format);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (key.equals("date_time")) {
                        //Date From
                        question.setFromDetails(format);
                        try {
                            tv_from.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        question.setToDetails("");
                        tv_to.setText("");
                        question.setAnswer("");
                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from, tv_to, question, tv_master_clear, "date_time_to");
                        }
                    }
                }
            }
        }, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));

        // The field's min and max, when they parse as sdf_sql dates, bound the selectable dates;
        // text that does not parse is ignored.
        if (!question.getMin().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMinDate(sdf_sql.parse(question.getMin()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!question.getMax().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(sdf_sql.parse(question.getMax()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // For "to" this minimum replaces the field's min, so an end date before the chosen start
        // cannot be picked.
        if (key.equals("to")) {
            if (!question.getFromDetails().equals("")) {
                datePickerDialog.getDatePicker().setMinDate(currentCalendar.getTimeInMillis());
            }
        }
        datePickerDialog.show();
    }

    //TimePicker
    private void showTimePicker(final TextView tv_from, final TextView tv_to, final SurveyClaimFields question, final TextView tv_master_clear, final String key) {
        //Initialize
        final Calendar calendarOutput = Calendar.getInstance();
        // Single time picker. calendarOutput is today at midnight, and the picked hour and minute
        // are set on it, so "from_to" values carry today's date.
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);

        // The dialog opens on calendarFrom's hour and minute: the current time by default, or the
        // start time for the "to" key.
        Calendar calendarFrom = Calendar.getInstance();
        NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());
        // For "to", the start's hour, minute and second are copied onto today, so both calendars
        // compare on the same date.
        if (key.equals("to")) {
            if (!question.getFromDetails().equals("")) {
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(sdf_date_time.parse(question.getFromDetails()));
                    calendarFrom.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    calendarFrom.set(Calendar.HOUR, cal.get(Calendar.HOUR));
                    calendarFrom.set(Calendar.AM_PM, cal.get(Calendar.AM_PM));
                    calendarFrom.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                    calendarFrom.set(Calendar.SECOND, cal.get(Calendar.SECOND));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The false argument makes the dialog use the 12-hour clock.
        TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            boolean one_time_click = true;

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                calendarOutput.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendarOutput.set(Calendar.MINUTE, selectedMinute);

                //ClearOption
                if (!question.getMandatory().equals(1))
                    tv_master_clear.setVisibility(View.VISIBLE);

                String format = "";
                if (key.equals("from_to")) {
                    try {
                        // The start is stored as a full sdf_date_time string with today's date,
                        // which the range display and the "to" comparison parse back.
                        format = sdf_date_time.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Time From
                    question.setFromDetails(format);
                    tv_from.setText(sdf_show_time.format(calendarOutput.getTime()));

                    question.setToDetails("");
                    tv_to.setText("");
                    question.setAnswer("");
                    // The start chains into the end picker once, through the per-listener flag.
                    if (one_time_click) {
                        one_time_click = false;
                        showTimePicker(tv_from, tv_to, question, tv_master_clear, "to");
                    }
                } else if (key.equals("to")) {
                    //Time To
                    NativeUtils.ErrorLog("calendarFrom", calendarFrom.getTime().toString());
                    NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());

                    // The end must come after the start. For example, with a start of 10:00, an
                    // end of 09:45 is rejected with an alert and clears the answer, while 11:15 is
                    // stored and the answer becomes [start, end].
                    if (calendarFrom.compareTo(calendarOutput) < 0) {
                        try {
                            format = sdf_date_time.format(calendarOutput.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        question.setToDetails(format);
                        tv_to.setText(sdf_show_time.format(calendarOutput.getTime()));

                        List<String> dateList = new ArrayList<>();
                        dateList.add(question.getFromDetails());
                        dateList.add(question.getToDetails());
                        question.setAnswer(dateList);
                    } else {
                        tv_to.setText("");
                        question.setAnswer("");
                        NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_to_greater_than_from_time), false);
                    }
                } else if (key.equals("from")) {
                    // The "from" key is the single-time case: the answer and fromDetails are both
                    // HH:mm:ss.
                    try {
                        format = sdf_time.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question.setAnswer(format);
                    question.setFromDetails(format);
                    tv_from.setText(sdf_show_time.format(calendarOutput.getTime()));
                } else if (key.equals("date_time_to")) {
                    //Time of the date
                    try {
                        format = sdf_time.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question.setToDetails(format);
                    tv_to.setText(sdf_show_time.format(calendarOutput.getTime()));
                    // Joins the already chosen sdf_sql date and this HH:mm:ss time with a space,
                    // giving an sdf_date_time answer.
                    question.setAnswer(question.getFromDetails() + " " + question.getToDetails());
                }
            }
        }, calendarFrom.get(Calendar.HOUR_OF_DAY), calendarFrom.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    //Two datePicker
    private void showDatePicker(final TextView tv_from1, final TextView tv_to1, final TextView tv_from2, final TextView tv_to2,
                                final SurveyClaimFields question, final TextView tv_master_clear, final String key) {

        //Initialize
        Calendar currentCalendar = Calendar.getInstance();
        // Date picker for the two-part range. calendarOutput is zeroed and then given the picked
        // day, month and year before formatting as sdf_sql.
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DATE, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);

        // For the end date, the dialog opens on the start date and time; if those fail to parse,
        // it opens on today.
        if (key.equals("start_to")) {
            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                try {
                    currentCalendar.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // Limits the chained time picker to one opening per dialog.
            boolean one_time_click = true;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (view.isShown()) {
                    calendarOutput.set(Calendar.DATE, dayOfMonth);
                    calendarOutput.set(Calendar.MONTH, monthOfYear);
                    calendarOutput.set(Calendar.YEAR, year);
                    NativeUtils.ErrorLog("calendarFrom", currentCalendar.getTime().toString());
                    NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());

                    String format = "";
                    try {
                        //Set SQL date
                        format = sdf_sql.format(calendarOutput.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //ClearOption
                    if (!question.getMandatory().equals(1))
                        tv_master_clear.setVisibility(View.VISIBLE);

                    // A new start date clears the start time, both end halves and the answer, so
                    // no half of an older range survives.
                    if (key.equals("start_from")) {
                        //Date From
                        question.setFromDetails(format);
                        try {
                            tv_from1.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        question.setToDetails("");
                        question.setFromEndDetails("");
                        question.setToEndDetails("");
                        question.setAnswer("");
                        tv_to1.setText("");
                        tv_from2.setText("");
                        tv_to2.setText("");
                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from1, tv_to1, tv_from2, tv_to2, question, tv_master_clear, "start_from");
                        }
                    } else if (key.equals("start_to")) {
                        //Date To
                        question.setFromEndDetails(format);
                        try {
                            tv_from2.setText(sdf_show_date.format(sdf_sql.parse(format)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        question.setToEndDetails("");
                        question.setAnswer("");
                        tv_to2.setText("");
                        // The end date clears the end time and the answer, then chains into the
                        // end-time picker.
                        if (one_time_click) {
                            one_time_click = false;
                            showTimePicker(tv_from1, tv_to1, tv_from2, tv_to2, question, tv_master_clear, "start_to");
                        }
                    }
                }
            }
        }, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));

        if (!question.getMin().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMinDate(sdf_sql.parse(question.getMin()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!question.getMax().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(sdf_sql.parse(question.getMax()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The end date's earliest selectable day is the start, replacing the field's min.
        if (key.equals("start_to")) {
            if (!question.getFromDetails().equals("") && !question.getToDetails().equals("")) {
                datePickerDialog.getDatePicker().setMinDate(currentCalendar.getTimeInMillis());
            }
        }
        datePickerDialog.show();
    }

    //TimePicker
    private void showTimePicker(final TextView tv_from1, final TextView tv_to1, final TextView tv_from2, final TextView tv_to2,
                                final SurveyClaimFields question, final TextView tv_master_clear, final String key) {
        //Initialize
        Calendar calendarFrom = Calendar.getInstance();
        // Time picker for the two-part range. calendarFrom sets the dialog's opening time, and for
        // the end it is the start moment that the picked time must follow.
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DATE, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);

        // The start date parses to midnight, so the start-time dialog opens at 00:00.
        if (key.equals("start_from")) {
            if (!question.getFromDetails().equals("")) {
                try {
                    calendarFrom.setTime(sdf_sql.parse(question.getFromDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // For the end time, calendarOutput is moved to the end date so the picked time is compared
        // as a full date and time against the start.
        if (key.equals("start_to")) {
            if (!question.getFromEndDetails().equals("") && !question.getToDetails().equals("")) {
                try {

                    calendarOutput.setTime(sdf_sql.parse(question.getFromEndDetails()));
                    calendarFrom.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // When no end date is set yet, the start date stands in for it in the comparison.
            if (question.getFromEndDetails().equals("") && !question.getToDetails().equals("")) {
                try {

                    calendarOutput.setTime(sdf_sql.parse(question.getFromDetails()));
                    calendarFrom.setTime(sdf_date_time.parse(question.getFromDetails() + " " + question.getToDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // There is no one-time flag here, because neither branch opens another picker.
        TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                calendarOutput.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendarOutput.set(Calendar.MINUTE, selectedMinute);
                NativeUtils.ErrorLog("calendarFrom", calendarFrom.getTime().toString());
                NativeUtils.ErrorLog("calendarOutput", calendarOutput.getTime().toString());

                String format = "";
                try {
                    // Both branches store only the HH:mm:ss part; the date halves were set by the
                    // date picker.
                    format = sdf_time.format(calendarOutput.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //ClearOption
                if (!question.getMandatory().equals(1))
                    tv_master_clear.setVisibility(View.VISIBLE);

                // A new start time clears both end halves and the answer.
                if (key.equals("start_from")) {
                    question.setToDetails(format);
                    tv_to1.setText(sdf_show_time.format(calendarOutput.getTime()));

                    question.setFromEndDetails("");
                    question.setToEndDetails("");
                    question.setAnswer("");
                    tv_from2.setText("");
                    tv_to2.setText("");
                } else if (key.equals("start_to")) {
                    // Full date-times are compared, so an end on a later day may have an earlier
                    // clock time. For example, a start of 18:00 and an end of 08:00 on the next
                    // day is accepted, and the answer becomes [start, end].
                    if (calendarFrom.compareTo(calendarOutput) < 0) {
                        question.setToEndDetails(format);
                        tv_to2.setText(sdf_show_time.format(calendarOutput.getTime()));

                        List<String> dateList = new ArrayList<>();
                        dateList.add(question.getFromDetails() + " " + question.getToDetails());
                        dateList.add(question.getFromEndDetails() + " " + question.getToEndDetails());
                        question.setAnswer(dateList);
                    } else {
                        tv_to2.setText("");
                        question.setAnswer("");
                        NativeUtils.commonHepAlert(activity, activity.getString(R.string.adp_to_greater_than_from_time), false);
                    }
                }
            }
        }, calendarFrom.get(Calendar.HOUR_OF_DAY), calendarFrom.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    /**
     * Builds the capture settings used by the VideoRecoder row, which include showing the
     * recording time.
     */
    private CaptureConfiguration createCaptureConfiguration() {
        // Index 3 in getResolution's array selects RES_360P.
        final PredefinedCaptureConfigurations.CaptureResolution resolution = getResolution(3);
        // Index 2 in getQuality's array selects LOW.
        final PredefinedCaptureConfigurations.CaptureQuality quality = getQuality(2);
        final CaptureConfiguration.Builder builder = new CaptureConfiguration.Builder(resolution, quality);

        try {
            builder.maxDuration(Integer.valueOf(""));
        } catch (final Exception ignored) {
        }

        try {
            builder.maxFileSize(Integer.valueOf(""));
        } catch (final Exception ignored) {
        }

        try {
            builder.frameRate(Integer.valueOf(""));
        } catch (final Exception ignored) {
        }
        builder.showRecordingTime();

        return builder.build();
    }

    /**
     * Maps 0, 1 and 2 to HIGH, MEDIUM and LOW; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private PredefinedCaptureConfigurations.CaptureQuality getQuality(final int pos) {
        final PredefinedCaptureConfigurations.CaptureQuality[] qualities = new PredefinedCaptureConfigurations.CaptureQuality[]{
                PredefinedCaptureConfigurations.CaptureQuality.HIGH,
                PredefinedCaptureConfigurations.CaptureQuality.MEDIUM,
                PredefinedCaptureConfigurations.CaptureQuality.LOW};

        return qualities[pos];
    }

    /**
     * Maps 0 to 3 to 1080p, 720p, 480p and 360p; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private PredefinedCaptureConfigurations.CaptureResolution getResolution(final int pos) {
        final PredefinedCaptureConfigurations.CaptureResolution[] reses = new PredefinedCaptureConfigurations.CaptureResolution[]{
                PredefinedCaptureConfigurations.CaptureResolution.RES_1080P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_720P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_480P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_360P};

        return reses[pos];
    }
}
