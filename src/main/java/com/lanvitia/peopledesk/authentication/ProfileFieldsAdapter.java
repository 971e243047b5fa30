/*
 * Builds each row in code from the same three views: a title, a text box, and a tappable text used
 * for drop-downs and dates. onBindViewHolder hides both inputs, clears the previous binding's
 * filters and click listener, and then hands the row to one binder chosen by the question's type
 * string. Only bindText links the holder to its question for the text watcher; drop-down and date
 * rows write their answers from their own pickers. Dates are converted between the stored form and
 * the shown form by showDate.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The questions of the chosen profile type on FindProfileActivity, one input per question. Each
 * input writes its value straight into the question through setAnswer; the screen reads the
 * answers back from the list it passed in when it validates and submits them.
 * Answers are stored as the forms elsewhere store them: text as typed (trimmed), a drop-down as
 * the chosen value's id, a date as yyyy-MM-dd and a date and time as yyyy-MM-dd HH:mm:ss.
 */
public class ProfileFieldsAdapter extends RecyclerView.Adapter<ProfileFieldsAdapter.FieldViewHolder> {

    private final Activity activity;
    private final List<SurveyClaimFields> fieldList;
    /**
     * Storage and display formats come in pairs: yyyy-MM-dd is shown as dd-MM-yyyy, and HH:mm:ss
     * is shown as hh:mm with an AM/PM marker, so 14:30:00 is shown as 02:30 PM. Locale.ENGLISH
     * keeps the digits and the marker independent of the device language.
     */
    private final SimpleDateFormat sdf_sql = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat sdf_show_date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_show_date_time = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);

    public ProfileFieldsAdapter(Activity activity, ArrayList<SurveyClaimFields> fieldList) {
        this.activity = activity;
        this.fieldList = fieldList;
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = (int) DeviceUtils.dp2px(activity, 10);
        LinearLayout ll_row = new LinearLayout(activity);
        ll_row.setOrientation(LinearLayout.VERTICAL);
        ll_row.setPadding(0, padding, 0, padding);
        // The row is the item view itself, so it needs RecyclerView.LayoutParams to span the
        // list's width.
        ll_row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_title = new TextView(activity);
        tv_title.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color));
        ll_row.addView(tv_title);

        EditText et_text = new EditText(activity);
        ll_row.addView(et_text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_spinner = new TextView(activity);
        tv_spinner.setPadding(padding, padding, padding, padding);
        tv_spinner.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color));
        tv_spinner.setBackgroundResource(R.drawable.rectangle_corner_stroke_disabled);
        ll_row.addView(tv_spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new FieldViewHolder(ll_row, tv_title, et_text, tv_spinner);
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        SurveyClaimFields field = fieldList.get(position);
        // The watcher writes into holder.field, so it must point at this row's question before any
        // text is set below.
        holder.field = null;
        // The mandatory flag is passed as its string form, and the helper uses it to decide
        // whether the title gets the required marker.
        NativeUtils.setSuperscriptTextForValidation(holder.tv_title, field.getTitle(), String.valueOf(field.getMandatory()));
        holder.et_text.setVisibility(View.GONE);
        holder.tv_spinner.setVisibility(View.GONE);
        // A recycled row would otherwise still open the previous question's list or date picker.
        holder.tv_spinner.setOnClickListener(null);
        // An empty filter array drops any length or character filter that this view's previous
        // question installed.
        holder.et_text.setFilters(new android.text.InputFilter[]{});

        String type = field.getType();
        // Types not listed here leave both inputs hidden, so the row shows only its title.
        switch (type) {
            case "text":
            case "text_area":
            case "alpha_number":
            case "text_char":
            case "email":
            case "number":
            case "decimal_number":
                bindText(holder, field, type);
                break;
            case "drop_down":
            case "dropdown":
                bindDropDown(holder, field);
                break;
            case "date":
                bindDate(holder, field, false);
                break;
            case "date_time":
            case "datetime":
                bindDate(holder, field, true);
                break;
        }
    }

    private void bindText(FieldViewHolder holder, SurveyClaimFields field, String type) {
        holder.et_text.setVisibility(View.VISIBLE);
        holder.et_text.setHint(field.getPlaceholder());
        // A max of "50" becomes the rule "LEN_50"; an empty max means no length limit.
        String lengthRule = field.getMax().equals("") ? null : "LEN_" + field.getMax();
        switch (type) {
            case "number":
                holder.et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "decimal_number":
                holder.et_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "email":
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "text_area":
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            default:
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // alpha_number and text_char combine a character rule with the optional length rule, while
        // the other text types get only the length rule.
        if (type.equals("alpha_number")) {
            holder.et_text.setFilters(lengthRule == null ? InputUtils.setValidate(InputUtils.ALPHA_NUMERIC)
                    : InputUtils.setValidate(InputUtils.ALPHA_NUMERIC, lengthRule));
        } else if (type.equals("text_char")) {
            holder.et_text.setFilters(lengthRule == null ? InputUtils.setValidate(InputUtils.NAME)
                    : InputUtils.setValidate(InputUtils.NAME, lengthRule));
        } else if (lengthRule != null) {
            holder.et_text.setFilters(InputUtils.setValidate(lengthRule));
        }
        // This runs while holder.field is still null, so setting the stored text does not trigger
        // a write back into the question; the next line links the row once its text is in place.
        holder.et_text.setText(field.getAnswer().toString());
        holder.field = field;
    }

    private void bindDropDown(FieldViewHolder holder, SurveyClaimFields field) {
        holder.tv_spinner.setVisibility(View.VISIBLE);
        holder.tv_spinner.setHint(field.getPlaceholder());
        holder.tv_spinner.setText("");
        // The dialog's callback index i refers to this list, so the same copy is used both for the
        // dialog and for the lookups in the callback.
        List<ListDialogResponse> values = new ArrayList<>(field.getValues());
        // The value whose id is the stored answer is shown as chosen.
        for (ListDialogResponse value : values) {
            // Answers are stored as strings, so the ids are compared in string form.
            if (String.valueOf(value.getId()).equals(field.getAnswer().toString())) {
                holder.tv_spinner.setText(value.getName());
                break;
            }
        }
        holder.tv_spinner.setOnClickListener(view -> new ListDialog(activity, activity.getString(R.string.select), values, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            holder.tv_spinner.setText(values.get(i).getName());
            field.setAnswer(String.valueOf(values.get(i).getId()));
        }).show());
    }

    private void bindDate(FieldViewHolder holder, SurveyClaimFields field, boolean withTime) {
        holder.tv_spinner.setVisibility(View.VISIBLE);
        holder.tv_spinner.setHint(field.getPlaceholder());
        holder.tv_spinner.setText(showDate(field.getAnswer().toString(), withTime));
        holder.tv_spinner.setOnClickListener(view -> {
            // The picker opens on the current date and time unless the stored answer parses; a
            // parse failure keeps "now" and only prints the trace.
            Calendar calendar = Calendar.getInstance();
            try {
                if (!field.getAnswer().toString().equals("")) {
                    calendar.setTime((withTime ? sdf_date_time : sdf_sql).parse(field.getAnswer().toString()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            new DatePickerDialog(activity, (datePicker, year, month, day) -> {
                // Only the date fields change here; the hour and minute still come from the parsed
                // answer or from "now", and they seed the time picker.
                calendar.set(year, month, day);
                if (withTime) {
                    // The final false argument gives a 12-hour clock, matching the hh:mm aa
                    // display. Seconds are zeroed so the stored value always ends in :00.
                    new TimePickerDialog(activity, (timePicker, hour, minute) -> {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        field.setAnswer(sdf_date_time.format(calendar.getTime()));
                        holder.tv_spinner.setText(showDate(field.getAnswer().toString(), true));
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                } else {
                    field.setAnswer(sdf_sql.format(calendar.getTime()));
                    holder.tv_spinner.setText(showDate(field.getAnswer().toString(), false));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /**
     * An empty answer stays empty, and an answer that does not parse in the expected format is
     * shown as it is.
     */
    private String showDate(String answer, boolean withTime) {
        if (answer.equals("")) {
            return "";
        }
        try {
            return withTime ? sdf_show_date_time.format(sdf_date_time.parse(answer))
                    : sdf_show_date.format(sdf_sql.parse(answer));
        } catch (ParseException e) {
            return answer;
        }
    }

    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    public class FieldViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final EditText et_text;
        final TextView tv_spinner;
        /**
         * The question this row's text field currently writes into; null while rebinding.
         */
        SurveyClaimFields field;

        FieldViewHolder(View itemView, TextView tv_title, EditText et_text, TextView tv_spinner) {
            super(itemView);
            this.tv_title = tv_title;
            this.et_text = et_text;
            this.tv_spinner = tv_spinner;
            // The watcher is attached once per holder and writes into whichever question is bound
            // at that moment. For drop-down and date rows holder.field stays null, so editing
            // those rows through the hidden text box changes nothing.
            et_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (field != null) {
                        field.setAnswer(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
