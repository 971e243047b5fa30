/*
 * Renders one section of a profile form as RecyclerView rows and writes the user's edits back into
 * the shared nested SectionInnerData lists. The outer list holds sections, each inner list holds
 * fields, and a field can hold option values. The type string picks one of two modes: row mode
 * binds field `position` of section mainPos to a NormalViewHolder, and any type starting with
 * "values" binds option `position` of field subPos as a GridViewHolder button. Row mode builds a
 * grid-mode adapter for yes/no fields and passes it the same outer list, so both modes edit the
 * same objects. Text and date inputs copy their text into the field's answer through TextWatchers,
 * while dialog, tag, remove, add-more and option clicks go to OnItemCallBackRvClickListener with a
 * HashMap whose "CallbackType" entry names the event.
 */
package com.lanvitia.peopledesk.workprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.tagview.TagContainerLayout;
import com.lanvitia.peopledesk.utils.tagview.TagView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Declared over the base RecyclerView.ViewHolder so one class can return either holder type; every
 * bind casts according to type.
 */
public class WorkProfileRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference with every nested grid adapter built in onBindViewHolder, so fields a
     * grid click adds or removes change the list this adapter counts and binds.
     */
    private List<List<WorkProfileResponse.SectionInnerData>> SectionInnerData = new ArrayList<>();
    private Activity context;
    /**
     * Handlers call this without a null check, so it must be set before the user can click a row
     * or button.
     */
    OnItemCallBackRvClickListener clickListener;
    /**
     * Only the first entry is ever read; an empty list turns off the dependent-date check, the
     * add/remove rules and the show/hide rules.
     */
    List<WorkProfileResponse.FormDisplayCond> displayCondList = new ArrayList<>();
    /**
     * A value starting with "values" selects grid mode, where "values_single" and
     * "values_multiple" decide how a click changes selection; any other value selects row mode.
     */
    String type = "";
    /**
     * Parsed from posVal: mainPos indexes the outer list and subPos the field whose values a grid
     * adapter shows; subPos stays -1 when posVal has no second part.
     */
    int mainPos = -1, subPos = -1;
    /**
     * Answers are stored as yyyy-MM-dd (sdf_receive) and shown as dd-MM-yyyy (sdf_need); every
     * date field converts between the two on bind and on edit.
     */
    SimpleDateFormat sdf_receive = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * posVal is split on underscores: "3_5" gives mainPos 3 and subPos 5, and "3" gives mainPos 3
     * and leaves subPos at -1. Each part used must be an integer, or Integer.parseInt throws
     * NumberFormatException; parts after the second are ignored.
     */
    public WorkProfileRowAdapter(Activity context, List<List<WorkProfileResponse.SectionInnerData>> SectionInnerData,
                                 List<WorkProfileResponse.FormDisplayCond> displayCondList, String type, String posVal,
                                 OnItemCallBackRvClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.type = type;
        this.SectionInnerData = SectionInnerData;
        this.displayCondList = displayCondList;
        String[] posSplit = posVal.split("_");
        if (posSplit.length > 0) {
            mainPos = Integer.parseInt(posSplit[0]);
        }
        if (posSplit.length > 1) {
            subPos = Integer.parseInt(posSplit[1]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type.startsWith("values")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_workprofile_grid_row, parent, false);
            return new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_workprofile_row, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (type.startsWith("values")) {
            GridViewHolder holder = (GridViewHolder) viewHolder;
            // The button text is the option's answer; its selected flag decides the colours below.
            holder.tv_yes_no_btn.setVisibility(View.VISIBLE);
            holder.tv_yes_no_btn.setText(SectionInnerData.get(mainPos).get(subPos).getValues().get(position).getAnswer());
            @SuppressLint("UseCompatLoadingForDrawables")
            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            // Only "Y", in any case, counts as selected; any other value draws the background
            // fill, a 2-pixel w_border stroke and the normal text colour.
            if (SectionInnerData.get(mainPos).get(subPos).getValues().get(position).getSelected().equalsIgnoreCase("Y")) {
                gd.setColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));
                gd.setCornerRadius(10);
                // A stroke width of 0 draws no border on a selected button.
                gd.setStroke(0, 0);
                holder.tv_yes_no_btn.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_yes_no_btn.setBackground(gd);
            } else {

                gd.setColor(ContextCompat.getColor(context, R.color.w_bg_color));
                gd.setCornerRadius(10);
                gd.setStroke(2, ContextCompat.getColor(context, R.color.w_border));
                holder.tv_yes_no_btn.setTextColor(ContextCompat.getColor(context, R.color.w_text_color));
                holder.tv_yes_no_btn.setBackground(gd);
            }
        } else {
            // Every child view is hidden first, because a recycled holder keeps whatever the row
            // it last showed made visible; each field-type branch below then shows only its own
            // views.
            final NormalViewHolder holder = (NormalViewHolder) viewHolder;
            holder.ll_parent.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
            holder.rv_profile_sub.setVisibility(View.GONE);
            holder.tv_value.setVisibility(View.GONE);
            holder.edt_text.setVisibility(View.GONE);
            // Watchers are found through the tag set by tagged(). Removing them before the setText
            // calls below keeps this bind from firing an old row's watcher, which would otherwise
            // write this text into the old row's field.
            for (TextView watched : new TextView[]{holder.edt_text, holder.edt_number, holder.tv_date, holder.edt_pan, holder.edt_text_area}) {
                if (watched.getTag() instanceof TextWatcher) {
                    watched.removeTextChangedListener((TextWatcher) watched.getTag());
                    watched.setTag(null);
                }
            }
            holder.edt_number.setVisibility(View.GONE);
            holder.iv_profile_calendar.setVisibility(View.GONE);
            holder.iv_profile_arrow.setVisibility(View.GONE);
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_remove.setVisibility(View.GONE);
            holder.tv_add_more.setVisibility(View.GONE);
            holder.tcl_profile.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.GONE);
            holder.edt_pan.setVisibility(View.GONE);
            holder.edt_text_area.setVisibility(View.GONE);

            // A "hidden" field keeps its row collapsed, and no field-type branch below matches it,
            // so nothing else becomes visible.
            if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("hidden")) {
                holder.ll_parent.setVisibility(View.GONE);
            } else {
                // The border is drawn from the field's alert flag before the row shows;
                // setSuperscriptTextForValidation hides the title again when the label is empty.
                changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                holder.ll_parent.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.VISIBLE);
                setSuperscriptTextForValidation(holder.tv_title, SectionInnerData.get(mainPos).get(position).getFormLabelName(),
                        SectionInnerData.get(mainPos).get(position).getRequiredFlag());
            }

            // The nested adapter gets posVal "mainPos_position", so its subPos is this row and it
            // lists this field's option values; yes_no_dynamic gets single-choice buttons and
            // yes_no_dynamic_multiple multi-choice ones.
            if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("yes_no_dynamic") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("yes_no_dynamic_multiple")) {
                // Options of this field shown as a grid
                WorkProfileRowAdapter workProfileSubRowAdapterSingle = new WorkProfileRowAdapter(context, SectionInnerData, displayCondList,
                        "values_single", mainPos + "_" + position, clickListener);
                WorkProfileRowAdapter workProfileSubRowAdapter = workProfileSubRowAdapterSingle;
                if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("yes_no_dynamic_multiple")) {
                    workProfileSubRowAdapter = new WorkProfileRowAdapter(context, SectionInnerData, displayCondList,
                            "values_multiple", mainPos + "_" + position, clickListener);
                }
                // Two columns with 40 pixels between them and no outer margin;
                // GridSpacingItemDecoration turns these into per-item offsets.
                int spanCount = 2;
                int spacing = 40;
                boolean includeEdge = false;
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, spanCount);
                holder.rv_profile_sub.setLayoutManager(mLayoutManager);
                // The decoration is added only once per RecyclerView; rebinding a recycled holder
                // would otherwise stack another 40-pixel spacing on each bind.
                if (holder.rv_profile_sub.getItemDecorationCount() == 0) {
                    holder.rv_profile_sub.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
                }
                holder.rv_profile_sub.setVisibility(View.VISIBLE);
                // A new adapter is set on every bind, so the buttons always read the values of the
                // field now at this position.
                holder.rv_profile_sub.setAdapter(workProfileSubRowAdapter);
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().startsWith("dialog_single") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().startsWith("dialog_multiple")) {
                // Dialog fields are picked through the ll_parent click, which sends the field type
                // to the listener; this row only shows the result. The display answer wins, an
                // empty one falls back to the raw answer, and if both are empty the value line
                // stays hidden.
                holder.iv_profile_arrow.setVisibility(View.VISIBLE);
                holder.tv_value.setText(SectionInnerData.get(mainPos).get(position).getDisplayAnswer());
                if (SectionInnerData.get(mainPos).get(position).getDisplayAnswer().isEmpty()) {
                    if (SectionInnerData.get(mainPos).get(position).getAnswer().isEmpty()) {
                        holder.tv_value.setVisibility(View.GONE);
                    } else {
                        holder.tv_value.setVisibility(View.VISIBLE);
                        holder.tv_value.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                    }
                } else {
                    holder.tv_value.setVisibility(View.VISIBLE);
                }
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("text") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("pattern_validate")) {
                // The same edt_text serves text, pattern_validate and email fields, so input type,
                // filters, text and hint are all set again on each bind.
                holder.edt_text.setVisibility(View.VISIBLE);
                holder.edt_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                holder.edt_text.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                holder.edt_text.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                // getMaxValue is a length cap: "25" installs LengthFilter(25), while "" or "0"
                // clears any filter left by a previous row; any other non-integer value makes
                // Integer.parseInt throw.
                if (!SectionInnerData.get(mainPos).get(position).getMaxValue().equals("") &&
                        !SectionInnerData.get(mainPos).get(position).getMaxValue().equals("0")) {
                    holder.edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(SectionInnerData.get(mainPos).get(position).getMaxValue()))});
                } else {
                    holder.edt_text.setFilters(new InputFilter[0]);
                }
                // The watcher is added after setText, so loading the stored answer neither writes
                // it back nor clears the alert flag.
                holder.edt_text.addTextChangedListener(tagged(holder.edt_text, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change stores the trimmed text and clears the alert flag;
                        // afterTextChanged runs next and redraws the border, so a red alert border
                        // returns to normal on the first keystroke.
                        if (mainPos >= 0) {
                            SectionInnerData.get(mainPos).get(position).setAnswer(s.toString().trim());
                            SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("number")) {
                // Same flow as the text branch on edt_number: a cap from getMaxValue, the watcher
                // added after setText, and the trimmed text stored on each change.
                holder.edt_number.setVisibility(View.VISIBLE);
                holder.edt_number.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                holder.edt_number.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                if (!SectionInnerData.get(mainPos).get(position).getMaxValue().equals("") &&
                        !SectionInnerData.get(mainPos).get(position).getMaxValue().equals("0")) {
                    holder.edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(SectionInnerData.get(mainPos).get(position).getMaxValue()))});
                } else {
                    holder.edt_number.setFilters(new InputFilter[0]);
                }
                holder.edt_number.addTextChangedListener(tagged(holder.edt_number, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (mainPos >= 0) {
                            SectionInnerData.get(mainPos).get(position).setAnswer(s.toString().trim());
                            SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("date") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("from_date") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("to_date") ||
                    SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("to_date_future")) {
                // The stored yyyy-MM-dd answer is shown as dd-MM-yyyy; an answer that does not
                // parse is shown unchanged.
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                // An empty verified flag means the date is editable: the calendar icon shows and
                // an ll_parent click opens showDatePicker. Grid show/hide rules drive this flag,
                // clearing it to enable the field or setting it to "Y" with display answer
                // "Present".
                if (SectionInnerData.get(mainPos).get(position).getVerifiedFlag().equals("")) {
                    holder.iv_profile_calendar.setVisibility(View.VISIBLE);
                    if (!SectionInnerData.get(mainPos).get(position).getAnswer().equals("")) {
                        try {
                            holder.tv_date.setText(sdf_need.format(sdf_receive.parse(SectionInnerData.get(mainPos).get(position).getAnswer())));
                        } catch (ParseException e) {
                            holder.tv_date.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                        }
                    } else {
                        holder.tv_date.setText("");
                    }
                    // showDatePicker writes the pick into tv_date as dd-MM-yyyy, and this watcher
                    // turns it back into yyyy-MM-dd for the answer. Empty text is skipped, so the
                    // answer is never emptied from here, and text that fails to parse leaves the
                    // answer as it was.
                    holder.tv_date.addTextChangedListener(tagged(holder.tv_date, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!s.toString().trim().equals("")) {
                                try {
                                    if (mainPos >= 0) {
                                        SectionInnerData.get(mainPos).get(position).setAnswer(sdf_receive.format(sdf_need.parse(s.toString().trim())));
                                        SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (mainPos >= 0) {
                                changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                            }
                        }
                    }));
                } else {
                    // Verified date: read-only, no calendar
                    holder.iv_profile_calendar.setVisibility(View.GONE);
                    // A verified date shows only its display answer; its watcher stores nothing
                    // and only redraws the border.
                    holder.tv_date.setText(SectionInnerData.get(mainPos).get(position).getDisplayAnswer());
                    holder.tv_date.addTextChangedListener(tagged(holder.tv_date, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (mainPos >= 0) {
                                changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                            }
                        }
                    }));
                }
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("date_from")) {
                // date_from is bound like an editable date but ignores the verified flag, and its
                // type is not among the date types the ll_parent click handler checks, so that
                // handler does not open a picker for it.
                holder.iv_profile_calendar.setVisibility(View.VISIBLE);
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                if (!SectionInnerData.get(mainPos).get(position).getAnswer().equals("")) {
                    try {
                        holder.tv_date.setText(sdf_need.format(sdf_receive.parse(SectionInnerData.get(mainPos).get(position).getAnswer())));
                    } catch (ParseException e) {
                        holder.tv_date.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                    }
                } else {
                    holder.tv_date.setText("");
                }
                holder.tv_date.addTextChangedListener(tagged(holder.tv_date, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!s.toString().trim().equals("")) {
                            try {
                                if (mainPos >= 0) {
                                    SectionInnerData.get(mainPos).get(position).setAnswer(sdf_receive.format(sdf_need.parse(s.toString().trim())));
                                    SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("remove")) {
                // remove and add_more rows show only their action text; the NormalViewHolder click
                // handlers report them to the listener.
                holder.tv_remove.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.GONE);
            }  else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("add_more")) {
                holder.tv_add_more.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.GONE);
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("tag")) {
                // Tags are the answers of the field's values plus a final entry, "+ Add <label>"
                // when there are none and "+ Add more" otherwise. For values A and B the tags are
                // A, B and "+ Add more", which is why onTagCrossClick ignores the last index.
                holder.tcl_profile.setVisibility(View.VISIBLE);
                List<String> values = new ArrayList<>();
                for (WorkProfileResponse.SectionInnerData i : SectionInnerData.get(mainPos).get(position).getValues()) {
                    values.add(i.getAnswer());
                }
                if (values.size() == 0) {
                    values.add("+ Add "+SectionInnerData.get(mainPos).get(position).getFormLabelName());
                } else {
                    values.add("+ Add more");
                }
                holder.tcl_profile.setTags(values, false);
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("label")) {
                // A label row shows its answer as plain text and has no watcher.
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
            }   else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("email")) {
                // Email reuses edt_text with an email input type and no length cap, clearing any
                // filter set when the holder last showed a text field.
                holder.edt_text.setVisibility(View.VISIBLE);
                holder.edt_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                holder.edt_text.setFilters(new InputFilter[0]);
                holder.edt_text.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                holder.edt_text.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                holder.edt_text.addTextChangedListener(tagged(holder.edt_text, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (mainPos >= 0) {
                            SectionInnerData.get(mainPos).get(position).setAnswer(s.toString().trim());
                            SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("pan_number")) {
                holder.edt_pan.setVisibility(View.VISIBLE);
                // The stored answer is upper-cased when loaded, and the input type asks the
                // keyboard to capitalise every character.
                holder.edt_pan.setAllCaps(true);
                holder.edt_pan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                holder.edt_pan.setText(SectionInnerData.get(mainPos).get(position).getAnswer().toUpperCase());
                holder.edt_pan.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                holder.edt_pan.addTextChangedListener(tagged(holder.edt_pan, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (mainPos >= 0) {
                            SectionInnerData.get(mainPos).get(position).setAnswer(s.toString().trim());
                            SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));
            } else if (SectionInnerData.get(mainPos).get(position).getFormFieldType().equalsIgnoreCase("text_area")) {
                // Same flow as the text branch on edt_text_area, with its own length cap from
                // getMaxValue.
                holder.edt_text_area.setVisibility(View.VISIBLE);
                holder.edt_text_area.setText(SectionInnerData.get(mainPos).get(position).getAnswer());
                holder.edt_text_area.setHint(SectionInnerData.get(mainPos).get(position).getFormHintName());
                if (!SectionInnerData.get(mainPos).get(position).getMaxValue().equals("") &&
                        !SectionInnerData.get(mainPos).get(position).getMaxValue().equals("0")) {
                    holder.edt_text_area.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(SectionInnerData.get(mainPos).get(position).getMaxValue()))});
                } else {
                    holder.edt_text_area.setFilters(new InputFilter[0]);
                }
                holder.edt_text_area.addTextChangedListener(tagged(holder.edt_text_area, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (mainPos >= 0) {
                            SectionInnerData.get(mainPos).get(position).setAnswer(s.toString().trim());
                            SectionInnerData.get(mainPos).get(position).setAlertFlag("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mainPos >= 0) {
                            changeBackgroundColor(holder.ll_parent, SectionInnerData.get(mainPos).get(position));
                        }
                    }
                }));

            }
        }
    }

    /** Records the watcher on its view, so the next bind of a recycled holder can remove it. */
    private static TextWatcher tagged(TextView view, TextWatcher watcher) {
        view.setTag(watcher);
        return watcher;
    }

    /**
     * Draws the row frame from the field type and alert flag; each branch mutates its own copy of
     * the drawable so rows do not share colours. The watchers call this after every edit, so the
     * frame follows the alert flag they clear.
     */
    private void changeBackgroundColor(RelativeLayout ll_parent, WorkProfileResponse.SectionInnerData innerData) {
        // A remove row gets the w_bg_color fill with a border of the same colour, so no edge
        // shows, and 10 dp padding.
        if (innerData.getFormFieldType().equalsIgnoreCase("remove")) {
            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            gd.setColor(ContextCompat.getColor(context, R.color.w_bg_color));
            gd.setCornerRadius(10);
            gd.setStroke(3, ContextCompat.getColor(context, R.color.w_bg_color));
            ll_parent.setBackground(gd);
            int px = (int) DeviceUtils.dp2px(context, 10);
            ll_parent.setPadding(px, px, px, px);
        } else  if (innerData.getFormFieldType().equalsIgnoreCase("tag")) {
            // A tag row is white; an alert flag of "Y" adds a w_text_red border and 10 dp padding,
            // otherwise the border stays white and the padding is zero.
            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            gd.setColor(ContextCompat.getColor(context, R.color.white));
            gd.setCornerRadius(10);
            if (innerData.getAlertFlag().equalsIgnoreCase("Y")) {
                gd.setStroke(3, ContextCompat.getColor(context, R.color.w_text_red));
                int px = (int) DeviceUtils.dp2px(context, 10);
                ll_parent.setPadding(px, px, px, px);
            } else {
                gd.setStroke(3, ContextCompat.getColor(context, R.color.white));
                ll_parent.setPadding(0, 0, 0, 0);
            }
            ll_parent.setBackground(gd);
        } else {
            // All other rows get a white fill, a 3-pixel w_text_red border when the alert flag is
            // "Y" or a w_text_color_16 border otherwise, and 10 dp padding.
            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            gd.setColor(ContextCompat.getColor(context, R.color.white));
            gd.setCornerRadius(10);
            if (innerData.getAlertFlag().equalsIgnoreCase("Y")) {
                gd.setStroke(3, ContextCompat.getColor(context, R.color.w_text_red));
            } else {
                gd.setStroke(3, ContextCompat.getColor(context, R.color.w_text_color_16));
            }
            ll_parent.setBackground(gd);
            int px = (int) DeviceUtils.dp2px(context, 10);
            ll_parent.setPadding(px, px, px, px);
        }
    }

    @Override
    public int getItemCount() {
        if (mainPos >= 0 && subPos >= 0) {
            return SectionInnerData.get(mainPos).get(subPos).getValues().size();
        } else if (mainPos >= 0) {
            return SectionInnerData.get(mainPos).size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the listener for all later callbacks from this adapter; grid adapters already built
     * keep the listener they were given.
     */
    public void SetOnItemClickListener(final OnItemCallBackRvClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }

    //set Tv Validation
    private static void setSuperscriptTextForValidation(TextView tv, String text, String strFlag) {
        // For label "Name" and flag "1" the title reads "Name" followed by a red superscript
        // asterisk. Only the exact string "1" adds the mark, any other flag gives the plain label,
        // and an empty label hides the title.
        if (!text.equals("")) {
            tv.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            SpannableString spannableStr = new SpannableString(text);
            ssBuilder.append(spannableStr);
            if (strFlag.equals("1")) {
                String stm = "*";
                SpannableString redSpannable = new SpannableString(stm);
                redSpannable.setSpan(new SuperscriptSpan(), 0, redSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, redSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.append(redSpannable);
            }
            tv.setText(ssBuilder, TextView.BufferType.SPANNABLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date dialog set to today; a pick writes dd-MM-yyyy into tv_from, whose tagged
     * watcher stores the answer. Bounds come first from the question's min and max values in
     * yyyy-MM-dd, then from its type, and a later setMinDate or setMaxDate call replaces an
     * earlier one. prevValue is the paired from date's answer, yyyy-MM-dd or empty.
     */
    private void showDatePicker(final TextView tv_from, String prevValue, final WorkProfileResponse.SectionInnerData question) {
        final Calendar calendarInputMin = Calendar.getInstance();
        // A pick sets only year, month and day, and only those are formatted, so the other fields
        // it starts with never reach the text.
        final Calendar calendarOutput = Calendar.getInstance();
        calendarOutput.set(Calendar.DAY_OF_MONTH, 0);
        calendarOutput.set(Calendar.MONTH, 0);
        calendarOutput.set(Calendar.YEAR, 0);
        calendarOutput.set(Calendar.HOUR_OF_DAY, 0);
        calendarOutput.set(Calendar.HOUR, 0);
        calendarOutput.set(Calendar.MINUTE, 0);
        calendarOutput.set(Calendar.SECOND, 0);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            boolean one_time_click = true;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (view.isShown()) {
                    // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is set
                    // unchanged.
                    calendarOutput.set(Calendar.DATE, dayOfMonth);
                    calendarOutput.set(Calendar.MONTH, monthOfYear);
                    calendarOutput.set(Calendar.YEAR, year);
                    tv_from.setText(sdf_need.format(calendarOutput.getTime()));
                }
            }
        }, calendarInputMin.get(Calendar.YEAR),
                calendarInputMin.get(Calendar.MONTH),
                calendarInputMin.get(Calendar.DAY_OF_MONTH));
        // A min or max value that does not parse as yyyy-MM-dd only prints a stack trace, leaving
        // that bound unset unless a type rule below sets it.
        if (!question.getMinValue().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMinDate(sdf_receive.parse(question.getMinValue()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!question.getMaxValue().equals("")) {
            try {
                datePickerDialog.getDatePicker().setMaxDate(sdf_receive.parse(question.getMaxValue()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // from_date is capped at today; this call comes after the max-value step, so it replaces
        // any max value the question gave.
        if (question.getFormFieldType().equalsIgnoreCase("from_date")) {
            datePickerDialog.getDatePicker().setMaxDate(calendarInputMin.getTimeInMillis());
        }
        // to_date and to_date_future cannot go before the from date passed as prevValue, which
        // replaces any question min. Only to_date is also capped at today, so to_date_future keeps
        // just the question's own max.
        if (question.getFormFieldType().equalsIgnoreCase("to_date") || question.getFormFieldType().equalsIgnoreCase("to_date_future")) {
            if (!prevValue.isEmpty()) {
                try {
                    datePickerDialog.getDatePicker().setMinDate(sdf_receive.parse(prevValue).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (question.getFormFieldType().equalsIgnoreCase("to_date")) {
            datePickerDialog.getDatePicker().setMaxDate(calendarInputMin.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Splits spacing between an item's two sides so every column keeps the same width; integer
     * division rounds down, so with a spacing not divisible by spanCount the sides can differ by a
     * pixel.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With spanCount 2, spacing 40 and includeEdge false, column 0 gets left 0 and right 20
         * and column 1 gets left 20 and right 0, making a 40-pixel gap between them; each item
         * from position 2 on gets 40 on top.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position alone, which holds because every item
            // spans one column.
            int column = position % spanCount; // item column
            if (includeEdge) {
                // With includeEdge the outer sides also get spacing: column 0 gets left 40 and
                // right 20, column 1 gets left 20 and right 40, and the first row gets 40 above as
                // every item gets 40 below.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Listeners are set once here and read getAdapterPosition at click time, so a recycled holder
     * acts on the field it now shows. Each callback carries the field type as CallbackType, and
     * all but add-more also carry MainPosition.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            TagView.OnTagClickListener {
        TextView tv_title, tv_date, tv_remove, tv_value, tv_label, tv_add_more;
        RelativeLayout ll_parent;
        RecyclerView rv_profile_sub;
        ImageView iv_profile_calendar, iv_profile_arrow;
        EditText edt_text, edt_number, edt_pan, edt_text_area;
        TagContainerLayout tcl_profile;

        public NormalViewHolder(final View itemView) {
            super(itemView);
            iv_profile_arrow = (ImageView) itemView.findViewById(R.id.iv_profile_arrow);
            iv_profile_calendar = (ImageView) itemView.findViewById(R.id.iv_profile_calendar);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            rv_profile_sub = (RecyclerView) itemView.findViewById(R.id.rv_profile_sub);
            ll_parent = (RelativeLayout) itemView.findViewById(R.id.ll_parent);
            edt_text = (EditText) itemView.findViewById(R.id.edt_text);
            edt_number = (EditText) itemView.findViewById(R.id.edt_number);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_remove = (TextView) itemView.findViewById(R.id.tv_remove);
            tcl_profile = (TagContainerLayout) itemView.findViewById(R.id.tcl_profile);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            edt_pan = (EditText) itemView.findViewById(R.id.edt_pan);
            edt_text_area = (EditText) itemView.findViewById(R.id.edt_text_area);
            tv_add_more = (TextView) itemView.findViewById(R.id.tv_add_more);
            // Reports the remove row's field type and section index, then redraws the whole list;
            // the mainPos check guards only the callback.
            tv_remove.setOnClickListener(v -> {
                if (mainPos >= 0) {
                    HashMap<String, String> keyBack = new HashMap<>();
                    keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                    keyBack.put("MainPosition", String.valueOf(mainPos));
                    clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                }
                notifyDataSetChanged();
            });
            tv_add_more.setOnClickListener(this);
            ll_parent.setOnClickListener(this);
            tcl_profile.setOnClickListener(this);
            tcl_profile.setOnTagClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_parent:
                    // Dialog fields do not open anything here; the listener gets the field type
                    // and section index and handles the choice.
                    if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().startsWith("dialog_single") ||
                            SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().startsWith("dialog_multiple")) {
                        HashMap<String, String> keyBack = new HashMap<>();
                        keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                        keyBack.put("MainPosition", String.valueOf(mainPos));
                        clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                    } else if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("date") ||
                            SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("from_date") ||
                            SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("to_date") ||
                            SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("to_date_future")) {
                        // Only unverified dates open a picker. If the first condition lists this
                        // field's type as a toKey, the matching fromKey field in the section
                        // decides: an empty answer there passes that field's alert name to
                        // commonHepAlert, otherwise the picker opens bounded below by that answer.
                        // A toKey match with no fromKey field opens nothing, since isShow is
                        // already false.
                        if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getVerifiedFlag().isEmpty()) {
                            //Date open
                            boolean isShow = true;
                            if (displayCondList.size() > 0) {
                                for (int i = 0; i < displayCondList.get(0).getDependentFormFields().size(); i++) {
                                    if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getToKey())) { //If found dependent form key
                                        isShow = false;
                                        for (int j = 0; j < SectionInnerData.get(mainPos).size(); j++) {
                                            if (SectionInnerData.get(mainPos).get(j).getFormFieldType().equalsIgnoreCase(displayCondList.get(0).getDependentFormFields().get(i).getFromKey())) { //If found dependent from key
                                                // The from date must be answered before the to date can be picked
                                                if (SectionInnerData.get(mainPos).get(j).getAnswer().isEmpty()) {
                                                    ((WorkProfileDetailActivity) context).commonHepAlert(SectionInnerData.get(mainPos).get(j).getFormAlertName());
                                                } else {
                                                    showDatePicker(tv_date, SectionInnerData.get(mainPos).get(j).getAnswer(), SectionInnerData.get(mainPos).get(getAdapterPosition()));
                                                }
                                                // Only the first matching fromKey field, and below,
                                                // the first matching toKey rule, are used.
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            if (isShow) {
                                // With no matching rule the picker opens with only the question's
                                // own bounds and type rules.
                                showDatePicker(tv_date, "", SectionInnerData.get(mainPos).get(getAdapterPosition()));
                            }
                        }
                    } else if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("tag")) {
                        // A click on the frame of a tag row sends the same callback as a click on
                        // its tags.
                        HashMap<String, String> keyBack = new HashMap<>();
                        keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                        keyBack.put("MainPosition", String.valueOf(mainPos));
                        clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                    }
                    break;
                case R.id.tcl_profile:
                    // tcl_profile reports only for tag rows, the only rows where it is shown.
                    if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("tag")) {
                        HashMap<String, String> keyBack = new HashMap<>();
                        keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                        keyBack.put("MainPosition", String.valueOf(mainPos));
                        clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                    }
                    break;
                case R.id.tv_add_more:
                    // Add-more clicks send only the field type, without MainPosition.
                    HashMap<String, String> keyBack = new HashMap<>();
                    keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                    clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                    break;
            }
        }

        /**
         * Any tag, including the final add entry, sends the same callback; the tag's own index and
         * text are not passed on.
         */
        @Override
        public void onTagClick(int position, String text) {
            if (SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType().equalsIgnoreCase("tag")) {
                HashMap<String, String> keyBack = new HashMap<>();
                keyBack.put("CallbackType", SectionInnerData.get(mainPos).get(getAdapterPosition()).getFormFieldType());
                keyBack.put("MainPosition", String.valueOf(mainPos));
                clickListener.onItemClick(tcl_profile, getAdapterPosition(), keyBack);
            }
        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onSelectedTagDrag(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {
            // The last tag is the add entry, so only earlier indexes map to values, and tag index
            // i is value index i because the values were added in order. notifyItemChanged rebinds
            // the row, rebuilding the tags from the shortened list.
            if (position < tcl_profile.getTags().size() - 1) {
                SectionInnerData.get(mainPos).get(getAdapterPosition()).getValues().remove(position);
                notifyItemChanged(getAdapterPosition());
            }
        }

    }

    /**
     * One option button; a click changes the selected flags and the field's answer in the shared
     * lists, then tells the listener.
     */
    class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_yes_no_btn;
        LinearLayout ll_parent;

        public GridViewHolder(final View itemView) {
            super(itemView);
            tv_yes_no_btn = (TextView) itemView.findViewById(R.id.tv_yes_no_btn);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            tv_yes_no_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_yes_no_btn:
                    // Single choice: the loop stops at the first "Y", so one earlier selection is
                    // cleared; then the clicked value is selected, its formKey becomes the field's
                    // answer and its answer text the display answer.
                    if (type.equalsIgnoreCase("values_single")) {
                        //Unselect already selected
                        for (int i = 0; i < SectionInnerData.get(mainPos).get(subPos).getValues().size(); i++) {
                            if (SectionInnerData.get(mainPos).get(subPos).getValues().get(i).getSelected().equalsIgnoreCase("Y")) {
                                SectionInnerData.get(mainPos).get(subPos).getValues().get(i).setSelected("N");
                                break;
                            }
                        }
                        SectionInnerData.get(mainPos).get(subPos).setAlertFlag("");
                        SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).setSelected("Y");
                        SectionInnerData.get(mainPos).get(subPos).setAnswer(SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey());
                        SectionInnerData.get(mainPos).get(subPos).setDisplayAnswer(SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getAnswer());
                        if (displayCondList.size() > 0) {
                            // The add and remove rules apply only when this field's key equals the
                            // first condition's mobile display formKey; the show/hide rules below
                            // are checked for any field.
                            if (SectionInnerData.get(mainPos).get(subPos).getFormFieldKey().equalsIgnoreCase(displayCondList.get(0).getMobileDisplay().getFormKey())) {
                                //If Add
                                if (SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey().equalsIgnoreCase(displayCondList.get(0).getMobileDisplay().getAddFormKey())) {
                                    // Remove fields of this option already added after subPos, then append them again
                                    for (int i = subPos + 1; i < SectionInnerData.get(mainPos).size(); i++) {
                                        // Each later field whose key matches one of the clicked
                                        // option's formFields is removed and i steps back, since
                                        // remove shifts the next field into index i. Picking the
                                        // add option again so replaces those fields instead of
                                        // adding a second copy.
                                        for (int j = 0; j < SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormFields().size(); j++) {
                                            if (SectionInnerData.get(mainPos).get(i).getFormFieldKey().equalsIgnoreCase(SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormFields().get(j).getFormFieldKey())) {
                                                SectionInnerData.get(mainPos).remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                    // The option's formFields are appended at the end of the
                                    // section, after any fields already there.
                                    SectionInnerData.get(mainPos).addAll(SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormFields());
                                    // SHOW_ADD_MORE, with the option's formKey, is sent only while
                                    // the outer list holds at most one section.
                                    if (SectionInnerData.size() <= 1) {
                                        HashMap<String, String> keyBack = new HashMap<>();
                                        keyBack.put("CallbackType", "SHOW_ADD_MORE");
                                        keyBack.put("ValueFormKey", SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey());
                                        clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                                    }
                                } else if (SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey().equalsIgnoreCase(displayCondList.get(0).getMobileDisplay().getRemoveFormKey())) {
                                    //If Remove: drop every field after subPos and every later section
                                    for (int i = subPos + 1; i < SectionInnerData.get(mainPos).size(); i++) {
                                        // Stepping i back after each remove keeps i at subPos + 1
                                        // until the section ends at subPos: for six fields and
                                        // subPos 2, fields 3, 4 and 5 are removed one by one at
                                        // index 3.
                                        SectionInnerData.get(mainPos).remove(i);
                                        i--;
                                    }
                                    // The same pattern drops every section after mainPos, so the
                                    // outer list ends with this section.
                                    for (int i = mainPos + 1; i < SectionInnerData.size(); i++) {
                                        SectionInnerData.remove(i);
                                        i--;
                                    }
                                    HashMap<String, String> keyBack = new HashMap<>();
                                    keyBack.put("CallbackType", "HIDE_ADD_MORE");
                                    keyBack.put("ValueFormKey", SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey());
                                    clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                                }
                            }
                            // Show or hide the fields that depend on the selected value
                            if (displayCondList.get(0).getDependentHideFormFields().size() > 0) {
                                // Rules match on formId: the rule whose fromKey is this field's
                                // formId is checked against the clicked option. The showKeyValue
                                // option clears the verified flag, display answer and answer of
                                // the field whose formId is showKey; the hideKeyValue option marks
                                // the hideKey field verified with display answer "Present" and an
                                // empty answer, which a date row then shows as read-only text.
                                for (int j = 0; j < displayCondList.get(0).getDependentHideFormFields().size(); j++) {
                                    if (SectionInnerData.get(mainPos).get(subPos).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(j).getFromKey())) {
                                        if (SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(j).getShowKeyValue())) {
                                            for (int i = 0; i < SectionInnerData.get(mainPos).size(); i++) {
                                                if (SectionInnerData.get(mainPos).get(i).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(j).getShowKey())) {
                                                    SectionInnerData.get(mainPos).get(i).setVerifiedFlag("");
                                                    SectionInnerData.get(mainPos).get(i).setDisplayAnswer("");
                                                    SectionInnerData.get(mainPos).get(i).setAnswer("");
                                                    break;
                                                }
                                            }
                                        } else if (SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getFormKey().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(j).getHideKeyValue())) {
                                            for (int i = 0; i < SectionInnerData.get(mainPos).size(); i++) {
                                                if (SectionInnerData.get(mainPos).get(i).getFormId().equalsIgnoreCase(displayCondList.get(0).getDependentHideFormFields().get(j).getHideKey())) {
                                                    SectionInnerData.get(mainPos).get(i).setVerifiedFlag("Y");
                                                    SectionInnerData.get(mainPos).get(i).setDisplayAnswer("Present");
                                                    SectionInnerData.get(mainPos).get(i).setAnswer("");
                                                    break;
                                                }
                                            }
                                        }
                                        // Only the first rule whose fromKey matches is applied,
                                        // even when the option matched neither of its values.
                                        break;
                                    }
                                }
                                // Within the condition branch VALUES_CLICK is sent only when
                                // show/hide rules exist; without them the click reports nothing
                                // beyond any add or remove callback.
                                HashMap<String, String> keyBack = new HashMap<>();
                                keyBack.put("CallbackType", "VALUES_CLICK");
                                clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                            }

                        } else {
                            //Values Click
                            HashMap<String, String> keyBack = new HashMap<>();
                            keyBack.put("CallbackType", "VALUES_CLICK");
                            clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                        }
                        // Redraws this grid's buttons; the row adapter that built this grid shares
                        // the lists but is not notified from here.
                        notifyDataSetChanged();
                    } else if (type.equalsIgnoreCase("values_multiple")) {
                        //Already Selected Then remove else add as in list
                        if (SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).getSelected().equalsIgnoreCase("Y")) {
                            // Multiple choice toggles only the clicked value's flag; the field's
                            // answer is left as is, only its alert flag is cleared, and the
                            // listener gets VALUES_CLICK.
                            SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).setSelected("N");
                        } else {
                            SectionInnerData.get(mainPos).get(subPos).getValues().get(getAdapterPosition()).setSelected("Y");
                        }
                        notifyDataSetChanged();
                        SectionInnerData.get(mainPos).get(subPos).setAlertFlag("");
                        HashMap<String, String> keyBack = new HashMap<>();
                        keyBack.put("CallbackType", "VALUES_CLICK");
                        clickListener.onItemClick(v, getAdapterPosition(), keyBack);
                    }
                    break;
            }
        }
    }
}
