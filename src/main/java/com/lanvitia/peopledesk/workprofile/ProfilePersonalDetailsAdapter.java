/*
 * Lists the personal-detail fields of a work profile, each row showing either an empty-state
 * prompt or a bordered card with the answer, its label, a status text and a verified tick. Taps
 * are routed by form field key: "contact_no" and "email_id" open verification flows through
 * ProjectUtils.redirect, and a filled contact number goes to Truecaller verification on
 * WorkProfileActivity when the SDK is usable and the stored flag is "1". Other field keys do
 * nothing on tap.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager;
import com.lanvitia.peopledesk.utils.ProjectUtils;
import com.truecaller.android.sdk.TruecallerSDK;

import java.util.List;

public class ProfilePersonalDetailsAdapter extends RecyclerView.Adapter<ProfilePersonalDetailsAdapter.InnerWorkProfileViewModel> {

    private Activity context;
    private List<WorkProfileResponse.SectionInnerData> SectionInnerData;

    public ProfilePersonalDetailsAdapter(Activity context, List<WorkProfileResponse.SectionInnerData> SectionInnerData) {
        this.context = context;
        this.SectionInnerData = SectionInnerData;
    }

    @Override
    public InnerWorkProfileViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_profile_details, parent, false);
        return new InnerWorkProfileViewModel(view);
    }

    @Override
    public void onBindViewHolder(InnerWorkProfileViewModel holder, int position) {
        WorkProfileResponse.SectionInnerData data = SectionInnerData.get(position);
        // An empty answer shows the action text as a prompt in place of the card.
        if (data.getAnswer().isEmpty()) {
            holder.ll_content.setVisibility(View.GONE);
            holder.tv_empty.setVisibility(View.VISIBLE);
            holder.tv_empty.setText(data.getAction());
        } else {

            // mutate() gives this row its own drawable state, so the colour and stroke set here do
            // not change other views sharing the resource; radius 10 and stroke width 3 are in
            // pixels.
            GradientDrawable w_add_input = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            w_add_input.setColor(Color.WHITE);
            w_add_input.setCornerRadius(10);
            w_add_input.setStroke(3, ContextCompat.getColor(context, R.color.w_text_color_16));
            holder.ll_content.setBackground(w_add_input);

            holder.ll_content.setVisibility(View.VISIBLE);
            holder.tv_empty.setVisibility(View.GONE);
            holder.tv_title_text.setText(data.getAnswer());
            holder.tv_title_pgtitle.setText(data.getFormKey());
            holder.tv_title_pgstatus.setText(data.getAction());
            // Only a case-insensitive "Y" marks a field verified, giving dark blue status text and
            // the tick; any other flag gives orange text and no tick.
            if (data.getVerifiedFlag().equalsIgnoreCase("Y")) {
                holder.tv_title_pgstatus.setTextColor(ContextCompat.getColor(context, R.color.w_color_dark_blue));
                holder.iv_verified.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title_pgstatus.setTextColor(ContextCompat.getColor(context, R.color.w_text_orange));
                holder.iv_verified.setVisibility(View.GONE);
            }
        }

        // The divider is hidden on the last row only, so it only appears between rows.
        if (SectionInnerData.size() - 1 == position) {
            holder.vw_divider.setVisibility(View.GONE);
        } else {
            holder.vw_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return SectionInnerData.size();
    }

    class InnerWorkProfileViewModel extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_content;
        TextView tv_title_text, tv_title_pgtitle, tv_title_pgstatus, tv_empty;
        ImageView iv_verified;
        View vw_divider;

        public InnerWorkProfileViewModel(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(com.qcollect.R.id.ll_content);
            tv_empty = itemView.findViewById(com.qcollect.R.id.tv_empty);
            tv_title_text = itemView.findViewById(R.id.tv_title_text);
            tv_title_pgtitle = itemView.findViewById(R.id.tv_title_pgtitle);
            tv_title_pgstatus = itemView.findViewById(R.id.tv_title_pgstatus);
            vw_divider = itemView.findViewById(R.id.vw_divider);
            iv_verified = itemView.findViewById(R.id.iv_verified);

            // Both states share one handler, which tells them apart by view id.
            tv_empty.setOnClickListener(this::onClick);
            ll_content.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // The row's data is looked up by getAdapterPosition at click time, so it follows the
            // current position of the holder.
            int id = v.getId();
            if (id == com.qcollect.R.id.ll_content) {
                if (SectionInnerData.get(getAdapterPosition()).getFormFieldKey().equalsIgnoreCase("contact_no")) {
                    // Both the SDK check and the stored flag "1" are needed for Truecaller; the
                    // context is cast to WorkProfileActivity, so this path needs the adapter to be
                    // built with that activity.
                    if (TruecallerSDK.getInstance().isUsable() &&
                            LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskemp_details",
                                    "com_lanvitia_people_deskemp_ft_true_caller_flag").equals("1")) {
                        ((WorkProfileActivity) context).callTrueCaller(SectionInnerData.get(getAdapterPosition()).getAnswer());
                    } else {
                        // Falls back to the mobile verification screen, passing the current number
                        // so it can be shown there.
                        ProjectUtils.redirect(context, 1234, 0, "verify_mobile", "PROFILE", "", SectionInnerData.get(getAdapterPosition()).getAnswer());
                    }
                } else if (SectionInnerData.get(getAdapterPosition()).getFormFieldKey().equalsIgnoreCase("email_id")) {
                    ProjectUtils.redirect(context, 1234, 0, "verify_email", "PROFILE", "", SectionInnerData.get(getAdapterPosition()).getAnswer());
                }
            } else if (id == com.qcollect.R.id.tv_empty) {
                // Empty-state taps open the same verification screens but pass no existing value,
                // since the answer is empty.
                if (SectionInnerData.get(getAdapterPosition()).getFormFieldKey().equalsIgnoreCase("contact_no")) {
                    ProjectUtils.redirect(context, 1234, 0, "verify_mobile");
                } else if (SectionInnerData.get(getAdapterPosition()).getFormFieldKey().equalsIgnoreCase("email_id")) {
                    ProjectUtils.redirect(context, 1234, 0, "verify_email");
                }
            }

        }
    }
}
