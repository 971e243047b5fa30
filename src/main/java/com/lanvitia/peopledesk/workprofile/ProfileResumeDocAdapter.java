/*
 * Shows a list of resume document entries, where each row is either an "add" prompt or the
 * document's name, last-update date and preview image, chosen by whether the entry's answer is
 * empty. Taps on the prompt or on the update text build a string map that identifies the form
 * field and pass it to the click listener, with "resume" or "resume_remove" as the callback type.
 * Taps on the content area open the stored answer. The adapter keeps a reference to the caller's
 * list, so later changes to that list show up after a notify call.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProfileResumeDocAdapter extends RecyclerView.Adapter<ProfileResumeDocAdapter.ProfileResumeDocViewHolder> {

    private Activity context;
    private List<WorkProfileResponse.SectionInnerData> SectionInnerData;
    private OnItemCallBackRvClickListener clickListener;
    private String sectionId;
    /**
     * The two formats convert the received timestamp into a date-only label: the time part is
     * parsed and then dropped, and day-month-year is kept in the same order. SimpleDateFormat
     * keeps internal state, so these instances should only be used from the binding thread.
     */
    SimpleDateFormat sdf_receive = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public ProfileResumeDocAdapter(Activity context, List<WorkProfileResponse.SectionInnerData> SectionInnerData, OnItemCallBackRvClickListener clickListener, String sectionId) {
        this.context = context;
        this.SectionInnerData = SectionInnerData;
        this.clickListener = clickListener;
        this.sectionId = sectionId;
    }


    @Override
    public ProfileResumeDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_profile_resume, parent, false);

        return new ProfileResumeDocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileResumeDocViewHolder holder, int position) {

        WorkProfileResponse.SectionInnerData data = SectionInnerData.get(position);
        // An empty answer means no document is stored for this row, so the empty layout replaces
        // the content layout; the two are always toggled together so a recycled row never shows
        // both.
        if (data.getAnswer().isEmpty()) {
            holder.ll_content.setVisibility(View.GONE);
            holder.ll_empty.setVisibility(View.VISIBLE);
            // An empty action label falls back to the fixed "Add Resume" text.
            holder.tv_empty.setText(data.getAction().isEmpty() ? "Add Resume" : data.getAction());
        } else {
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.ll_empty.setVisibility(View.GONE);
            holder.tv_profile_resume_name.setText(data.getDocumentName());
            try {
                // If the date does not match the received pattern, the label is blanked instead of
                // keeping text left over from a recycled row.
                holder.tv_profile_resume_date.setText("Last updated on : " + sdf_need.format(sdf_receive.parse(data.getDocumentDate())));
            } catch (ParseException e) {
                holder.tv_profile_resume_date.setText("");
                e.printStackTrace();
            }
            if (data.getAnswer() != null) {
                // The preview loads only when a document URL is present, so an empty URL clears
                // the image view.
                if (!data.getDocumentUrl().equals("")) {
                    ImageUtils.loadImage(context, holder.iv_resume_image_view, data.getDocumentUrl(), false, false);
                } else {
                    holder.iv_resume_image_view.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return SectionInnerData.size();
    }

    /**
     * Replaces the listener passed to the constructor; every click callback reads this field at
     * tap time.
     */
    public void SetOnItemClickListener(final OnItemCallBackRvClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }

    /**
     * Routes taps from the empty prompt, the content area and the update text to a single onClick,
     * which branches on the view id.
     */
    class ProfileResumeDocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_profile_resume_name, tv_profile_resume_update, tv_profile_resume_date, tv_empty;
        ImageView iv_resume_image_view;
        LinearLayout ll_content, ll_empty;

        public ProfileResumeDocViewHolder(View itemView) {
            super(itemView);
            tv_profile_resume_name = itemView.findViewById(R.id.tv_profile_resume_name);
            tv_profile_resume_update = itemView.findViewById(R.id.tv_profile_resume_update);
            tv_profile_resume_date = itemView.findViewById(R.id.tv_profile_resume_date);
            iv_resume_image_view = itemView.findViewById(R.id.iv_resume_image_view);
            tv_empty = itemView.findViewById(com.qcollect.R.id.tv_empty);
            ll_content = itemView.findViewById(com.qcollect.R.id.ll_content);
            ll_empty = itemView.findViewById(com.qcollect.R.id.ll_empty);
            tv_empty.setOnClickListener(this);
            ll_content.setOnClickListener(this);
            tv_profile_resume_update.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.qcollect.R.id.tv_empty) {
                // The whole lookup is wrapped, so a tap while the row has no position
                // (getAdapterPosition returns -1) throws inside get, is only logged, and sends no
                // callback.
                try {
                    WorkProfileResponse.SectionInnerData data = SectionInnerData.get(getAdapterPosition());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("FetchTableId", data.getFetchTableId());
                    map.put("FormTableName", data.getFormTableName());
                    map.put("FormId", data.getFormId());
                    map.put("FormFieldKey", data.getFormFieldKey());
                    map.put("SectionId", sectionId);
                    // Both tap branches send the same keys. Only CallbackType differs: "resume"
                    // for the empty prompt and "resume_remove" for the update text.
                    map.put("Type", "image");
                    map.put("CallbackType", "resume");
                    clickListener.onItemClick(v, getAdapterPosition(), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.tv_profile_resume_update) {
                try {
                    WorkProfileResponse.SectionInnerData data = SectionInnerData.get(getAdapterPosition());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("FetchTableId", data.getFetchTableId());
                    map.put("FormTableName", data.getFormTableName());
                    map.put("FormId", data.getFormId());
                    map.put("FormFieldKey", data.getFormFieldKey());
                    map.put("SectionId", sectionId);
                    map.put("Type", "image");
                    map.put("CallbackType", "resume_remove");
                    clickListener.onItemClick(v, getAdapterPosition(), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (id == com.qcollect.R.id.ll_content) {
                // Rows that are being removed or are not yet laid out report NO_POSITION, which
                // would make the list lookup fail.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String answer = SectionInnerData.get(getAdapterPosition()).getAnswer();
                if (!answer.equals("")) {
                    // Only answers containing "https" react to a tap; any other non-empty answer
                    // is ignored.
                    if (answer.contains("https")) {
                        // The extension check is case-insensitive. For example, an answer ending
                        // in ".PDF" opens in custom tabs, while one ending in ".png" falls through
                        // to the image popup.
                        if (answer.toLowerCase().endsWith(".pdf")) {
                            NativeUtils.openUrlInCustomTabs(context, answer);
                        } else if (answer.toLowerCase().endsWith(".doc") || answer.toLowerCase().endsWith(".docx")) {
                            NativeUtils.openUrlInCustomTabs(context, answer);
                        } else {
                            ImageUtils.popupImage(context, answer);
                        }
                    }
                }
            }

        }
    }
}
