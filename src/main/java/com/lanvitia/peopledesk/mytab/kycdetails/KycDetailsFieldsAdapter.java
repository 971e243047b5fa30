/*
 * Shows a list of KYC form fields as rows and writes each user edit back into the same
 * SurveyClaimFields objects, so the list passed in is the state the host activity later reads.
 * Every row inflates one layout that holds widgets for all field kinds; onBindViewHolder first
 * hides them all with setViewGone, then shows and wires only the widget for the field's type
 * string. Text-like types store typed text as the answer through a TextWatcher, and dropdowns
 * store the picked item's id. Image, file, attachment and pdf rows pass their position to
 * KycDetailsActivity.callIntentPicker, and the IFSC row's search icon calls
 * KycDetailsActivity.validateIfscDetails.
 */
package com.lanvitia.peopledesk.mytab.kycdetails;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.checkin.ListDialog;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.mytab.MyClaimUploadAdapter;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.InputUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each position gets its own view type, because getItemViewType returns the position, so
 * RecyclerView only reuses a holder for the row at that same position.
 */
public class KycDetailsFieldsAdapter extends RecyclerView.Adapter<KycDetailsFieldsAdapter.KycDetailsFieldsViewHolder> {

    /**
     * Shared with the caller rather than copied, so answers set here are visible to whoever owns
     * the list.
     */
    private final List<SurveyClaimFields> fieldList;
    /**
     * Used to inflate rows, show dialogs and load images, and checked with instanceof
     * KycDetailsActivity before calling back into it.
     */
    private final Activity activity;

    public KycDetailsFieldsAdapter(Activity activity, List<SurveyClaimFields> fieldList) {
        this.fieldList = fieldList;
        this.activity = activity;
    }

    /**
     * Builds the row title. An empty title hides the TextView entirely. If the mandatory string is
     * exactly "1", a red superscript "*" is appended, so the title "PAN" with mandatory 1 shows as
     * "PAN" followed by a raised red star. Any other value, such as "0", shows the plain title.
     */
    private void setSuperscriptTextForValidation(TextView tv_action, String titleString, String ar_isMandatory) {
        if (titleString.equals("")) {
            tv_action.setVisibility(View.GONE);
        } else {
            tv_action.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(titleString);
            sb.append(spannableString);
            if (ar_isMandatory.equals("1")) {
                String requiredText = "*";
                SpannableString ss2 = new SpannableString(requiredText);
                ss2.setSpan(new SuperscriptSpan(), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(ss2);
            }
            // SPANNABLE buffer type keeps the superscript and colour spans attached to the text.
            tv_action.setText(sb, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public KycDetailsFieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_kyc_fields, parent, false);
        return new KycDetailsFieldsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KycDetailsFieldsViewHolder holder, int position) {

        // The field object is captured by the listeners below, so later edits and picks update
        // this element of fieldList directly.
        SurveyClaimFields surveyClaimFields = fieldList.get(position);
        String type = surveyClaimFields.getType();
        // getMandatory is passed through String.valueOf, so the "1" check in the title helper
        // works on its text form whatever type it returns.
        setSuperscriptTextForValidation(holder.tv_title, surveyClaimFields.getTitle(), String.valueOf(surveyClaimFields.getMandatory()));
        // Hides every type-specific widget first, so only the one turned on by the case below is
        // visible. An unknown type string matches no case and leaves the row showing just its
        // title.
        setViewGone(holder);

        switch (type) {
            case ("text"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                // An empty max adds no length filter. A max of "10" passes the spec "LEN_10" to
                // InputUtils.setValidate.
                if (!surveyClaimFields.getMax().equals("")) {
                    holder.et_text.setFilters(InputUtils.setValidate("LEN_" + surveyClaimFields.getMax()));
                }
                // Both branches set enabled and focusable explicitly, because the holder may still
                // carry the state left by an earlier bind.
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                // Added after setText above, so restoring the saved answer does not go through
                // this watcher. Text answers are stored trimmed, so "  abc " is saved as "abc".
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        surveyClaimFields.setAnswer(holder.et_text.getText().toString().trim() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            // Same flow as "text" but with numeric input, and the answer is stored without
            // trimming.
            case ("number"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                holder.et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                if (!surveyClaimFields.getMax().equals("")) {
                    holder.et_text.setFilters(InputUtils.setValidate("LEN_" + surveyClaimFields.getMax()));
                }
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Concatenating with "" turns the Editable into its String content.
                        surveyClaimFields.setAnswer(holder.et_text.getText() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            // Unlike "text" and "number", no length filter is applied here even when max is set.
            // The raw input type value is passed as given.
            case ("decimal_number"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                holder.et_text.setInputType(8194);
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        surveyClaimFields.setAnswer(holder.et_text.getText() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            // Image and file fields share one preview widget: an empty-state placeholder when
            // there is no answer, otherwise a thumbnail with a close button.
            case ("image"):
            case "file":
                holder.ll_profile.setVisibility(View.VISIBLE);
                // Read-only only hides the close button; the preview still shows.
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.iv_profile_close.setVisibility(View.GONE);
                } else {
                    holder.iv_profile_close.setVisibility(View.VISIBLE);
                }
                if (fieldList.get(position).getAnswer().toString().equals("")) {
                    holder.ll_empty_profile_image.setVisibility(View.VISIBLE);
                    holder.rl_profile_image.setVisibility(View.GONE);
                    // The attachment type is stored in NativeUtils before the picker starts, and
                    // the row position tells the activity which field the picked result belongs
                    // to.
                    holder.ll_empty_profile_image.setOnClickListener(v -> {
                        if (activity instanceof KycDetailsActivity) {
                            NativeUtils.setAttachmentType(type);
                            ((KycDetailsActivity) activity).callIntentPicker(position);
                        }
                    });
                } else {
                    holder.ll_empty_profile_image.setVisibility(View.GONE);
                    holder.rl_profile_image.setVisibility(View.VISIBLE);
                    // The answer's string form is the image source handed to ImageUtils.loadImage
                    // and to the popup on tap.
                    ImageUtils.loadImage(activity, holder.iv_profile_image, fieldList.get(position).getAnswer().toString(), false, false);
                    holder.iv_profile_image.setOnClickListener(view -> {
                        ImageUtils.popupImage(activity, fieldList.get(position).getAnswer().toString());
                    });
                    // Clears the answer and rebinds all rows, so this row goes back to the empty
                    // placeholder. The position used is the one captured when the row was bound.
                    holder.iv_profile_close.setOnClickListener(view -> {
                        fieldList.get(position).setAnswer("");
                        notifyDataSetChanged();
                    });
                }
                break;
            case ("dropdown"):
                holder.tv_spinner.setVisibility(View.VISIBLE);
                // A new list, but it holds the same ListDialogResponse objects as the field's
                // values, so setSelected calls in the dialog change the field's own data.
                List<ListDialogResponse> responseList = new ArrayList<>();
                responseList.addAll(surveyClaimFields.getValues());
                holder.tv_spinner.setHint(surveyClaimFields.getPlaceholder());
                // Takes the first value flagged "1" as the current choice: the row shows its name
                // and the answer becomes its id. With values {id 4, "A", "0"} and {id 7, "B",
                // "1"}, the row shows "B" and the answer is "7". With none flagged, the answer is
                // left unchanged.
                for (int i = 0; i < responseList.size(); i++) {
                    if (responseList.get(i).getSelected().equals("1")) {
                        holder.tv_spinner.setText("" + responseList.get(i).getName());
                        surveyClaimFields.setAnswer("" + responseList.get(i).getId());
                        break;
                    }
                }
                holder.tv_spinner.setOnClickListener(view -> {
                    // The dialog reports the tapped index i1, which indexes responseList in the
                    // order the values were copied.
                    ListDialog dialog = new ListDialog(activity, activity.getString(R.string.select), responseList, (dialogInterface, i1) -> {
                        dialogInterface.dismiss();
                        holder.tv_spinner.setText("" + responseList.get(i1).getName());
                        surveyClaimFields.setAnswer("" + responseList.get(i1).getId());
                        // The pick becomes the flagged value, so a later bind keeps it.
                        for (ListDialogResponse other : responseList) other.setSelected("0");
                        responseList.get(i1).setSelected("1");
                    });
                    dialog.show();
                });
                break;
            // Attachment and pdf rows show an upload list when the answer holds items. The answer
            // "[]" is what an empty List prints as, so it counts as empty along with "".
            case ("attachment"):
            case "pdf":
                holder.ll_attachment.setVisibility(View.VISIBLE);
                if (!fieldList.get(position).getAnswer().toString().equals("") && !fieldList.get(position).getAnswer().toString().equals("[]")) {
                    holder.ll_empty_upload.setVisibility(View.GONE);
                    holder.rv_upload.setVisibility(View.VISIBLE);
                    List<String> uploadFields = new ArrayList<>();
                    // A List answer is used as the same object, not a copy, so the insertion below
                    // also changes the field's answer. A non-empty answer that is not a List
                    // leaves uploadFields empty.
                    if (surveyClaimFields.getAnswer() instanceof List) {
                        uploadFields = (List) surveyClaimFields.getAnswer();
                    }

                    // Puts a single "EMPTY" entry at the front. The first-element check stops a
                    // rebind from adding a second one: ["a.jpg"] becomes ["EMPTY", "a.jpg"] and
                    // stays that way on later binds.
                    if (uploadFields.size() > 0) {
                        if (!uploadFields.get(0).equals("EMPTY")) {
                            uploadFields.add(0, "EMPTY");
                        }
                    }

                    MyClaimUploadAdapter uploadAdapter;
                    // Inside this case the type can only be "attachment" or "pdf", so only "pdf"
                    // rows use the constructor that also takes the type.
                    if (type.equals("multiple_image_with_camera") || type.equals("pdf") || type.equals("multiple_image_with_gallery")) {
                        uploadAdapter = new MyClaimUploadAdapter(activity, uploadFields, position, true, type);
                    } else {
                        uploadAdapter = new MyClaimUploadAdapter(activity, uploadFields, position, true);
                    }
                    holder.rv_upload.setAdapter(uploadAdapter);
                } else {
                    holder.ll_empty_upload.setVisibility(View.VISIBLE);
                    holder.rv_upload.setVisibility(View.GONE);
                    // Same picker handoff as the image placeholder, with this row's type and
                    // position.
                    holder.ll_empty_upload.setOnClickListener(v -> {
                        if (activity instanceof KycDetailsActivity) {
                            NativeUtils.setAttachmentType(type);
                            ((KycDetailsActivity) activity).callIntentPicker(position);
                        }
                    });
                }
                break;
            // Like "text", but the filter combines the alphanumeric rule with the optional length
            // spec, and with no max the alphanumeric rule alone is set.
            case ("alpha_number"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                if (!surveyClaimFields.getMax().equals("")) {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC,"LEN_" + surveyClaimFields.getMax()));
                } else {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.ALPHA_NUMERIC));
                }
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        surveyClaimFields.setAnswer(holder.et_text.getText().toString().trim() + "");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            case ("email"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                // The email variation is combined with the text class by bitwise OR. The EMAIL
                // filter is applied with or without a length limit.
                holder.et_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                if (!surveyClaimFields.getMax().equals("")) {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.EMAIL,"LEN_" + surveyClaimFields.getMax()));
                } else {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.EMAIL));
                }
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        surveyClaimFields.setAnswer(holder.et_text.getText().toString().trim() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            // This case sets no input type, so the EditText keeps whatever type it already has.
            // Filtering uses the NAME rule plus the optional length spec.
            case ("text_char"):
                holder.et_text.setHint(surveyClaimFields.getPlaceholder());
                holder.et_text.setText(surveyClaimFields.getAnswer().toString());
                if (!surveyClaimFields.getMax().equals("")) {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.NAME,"LEN_" + surveyClaimFields.getMax()));
                } else {
                    holder.et_text.setFilters(InputUtils.setValidate(InputUtils.NAME));
                }
                if (surveyClaimFields.getReadOnlyFlag() == 1){
                    holder.et_text.setEnabled(false);
                    holder.et_text.setFocusable(false);
                } else {
                    holder.et_text.setEnabled(true);
                    holder.et_text.setFocusable(true);
                }
                holder.et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        surveyClaimFields.setAnswer(holder.et_text.getText().toString().trim() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                holder.et_text.setVisibility(View.VISIBLE);
                break;
            // IFSC codes use their own EditText inside rl_ifsc_search rather than et_text, next to
            // a search icon.
            case ("ifsc_code"):
                holder.rl_ifsc_search.setVisibility(View.VISIBLE);
                holder.edt_ifsc.setHint(surveyClaimFields.getPlaceholder());
                // The AllCaps filter turns typed letters into upper case before they reach the
                // text, and the watcher then stores that upper-cased text unchanged.
                holder.edt_ifsc.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                holder.edt_ifsc.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                holder.edt_ifsc.setText(surveyClaimFields.getAnswer().toString());
                // A read-only code is marked validated here, since its search icon, which starts
                // validation, is hidden and disabled. The editable branch does not change the
                // validated flag.
                if (surveyClaimFields.getReadOnlyFlag() == 1) {
                    holder.edt_ifsc.setEnabled(false);
                    holder.edt_ifsc.setFocusable(false);
                    holder.iv_search_caps.setClickable(false);
                    holder.iv_search_caps.setEnabled(false);
                    holder.iv_search_caps.setVisibility(View.GONE);
                    surveyClaimFields.setValidated(true);
                } else {
                    holder.edt_ifsc.setEnabled(true);
                    holder.edt_ifsc.setFocusable(true);
                    holder.iv_search_caps.setClickable(true);
                    holder.iv_search_caps.setEnabled(true);
                    holder.iv_search_caps.setVisibility(View.VISIBLE);
                }
                holder.edt_ifsc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        surveyClaimFields.setAnswer(holder.edt_ifsc.getText() + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // validateIfscDetails is called without the row position or the typed code.
                holder.iv_search_caps.setOnClickListener(view -> {
                    if (activity instanceof KycDetailsActivity) {
                        ((KycDetailsActivity) activity).validateIfscDetails();
                    }
                });
                holder.edt_ifsc.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One row per field; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    /**
     * Hides every type-specific container but not tv_title. Inner parts such as the empty
     * placeholders are set within each case, so only these outer widgets need resetting.
     */
    private void setViewGone(KycDetailsFieldsViewHolder holder) {
        holder.tv_spinner.setVisibility(View.GONE);
        holder.et_text.setVisibility(View.GONE);
        holder.edt_ifsc.setVisibility(View.GONE);
        holder.ll_profile.setVisibility(View.GONE);
        holder.ll_attachment.setVisibility(View.GONE);
        holder.rl_ifsc_search.setVisibility(View.GONE);
    }

    /**
     * Ids equal positions, the same value returned as the view type.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up every widget once when the row is created. Each row layout holds widgets for all
     * field types, and which of them show is decided per bind.
     */
    public class KycDetailsFieldsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_spinner;
        EditText et_text;
        LinearLayout ll_profile;
        LinearLayout ll_empty_profile_image;
        RelativeLayout rl_profile_image;
        ImageView iv_profile_close;
        ImageView iv_profile_image;
        RelativeLayout rl_ifsc_search;
        EditText edt_ifsc;
        ImageView iv_search_caps;
        LinearLayout ll_attachment;
        RecyclerView rv_upload;
        LinearLayout ll_empty_upload;

        public KycDetailsFieldsViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_spinner = itemView.findViewById(R.id.tv_spinner);
            et_text = itemView.findViewById(R.id.et_text);
            ll_profile = itemView.findViewById(R.id.ll_profile);
            ll_empty_profile_image = itemView.findViewById(R.id.ll_empty_profile_image);
            rl_profile_image = itemView.findViewById(R.id.rl_profile_image);
            iv_profile_close = itemView.findViewById(R.id.iv_profile_close);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);
            rl_ifsc_search = itemView.findViewById(R.id.rl_ifsc_search);
            edt_ifsc = itemView.findViewById(R.id.edt_ifsc);
            iv_search_caps = itemView.findViewById(R.id.iv_search_caps);
            ll_attachment = itemView.findViewById(R.id.ll_attachment);
            rv_upload = itemView.findViewById(R.id.rv_upload);
            ll_empty_upload = itemView.findViewById(R.id.ll_empty_upload);
        }
    }
}
