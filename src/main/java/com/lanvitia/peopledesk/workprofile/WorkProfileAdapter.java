/*
 * Shows work-profile sections in a RecyclerView with two row kinds. Sections of type
 * "personal_details_sync" or "label_header" get a sync card or hint row, and every other section
 * gets an expandable menu row. Tapping a menu row flips that section's expand flag in the shared
 * list and rebinds the row. An expanded row builds a nested RecyclerView whose adapter is chosen
 * by section type. Video progress events reach the video-resume inner adapter that was bound most
 * recently, through callBackVideoResume. Taps on a sync row's action view go to the listener given
 * to SetOnItemClickListener, so that listener is expected to be set before such a tap.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemCallBackRvClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.videoupload.CustomEventCallBack;

import java.util.ArrayList;
import java.util.List;

public class WorkProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "WorkProfileAdapter";

    /**
     * View-type code that getItemViewType returns for sync and label-header rows; every other row
     * reports -1, which onCreateViewHolder treats as a menu row.
     */
    private static int SYNC_VIEW = 101;

    /**
     * Used for image loading, dp conversion, drawable lookup and building the nested adapters.
     */
    private Activity context;
    private OnItemRecycleViewClickListener onItemRecycleViewClickListener;
    private OnItemCallBackRvClickListener clickListener;
    /**
     * Assigned when an expanded "video_resume" section is bound, pointing at that inner adapter's
     * callBackVideoResume. Each such bind replaces it, so it tracks the last one bound, and it
     * stays null until one is bound.
     */
    ProfileVideoResumeAdapter.VideoResumeCallBack videoResumeCallBack;

    /**
     * The list is stored by reference, so expand toggles and the placeholder inner data written
     * during bind change the caller's section objects too.
     */
    public WorkProfileAdapter(Activity mActivity, List<WorkProfileResponse.SectionDetail> list, OnItemCallBackRvClickListener clsListener) {
        this.context = mActivity;
        this.sectionDetail = list;
        this.clickListener = clsListener;
    }

    private List<WorkProfileResponse.SectionDetail> sectionDetail;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides the layout: SYNC_VIEW inflates the sync row, and anything else
        // inflates the expandable menu row.
        if (viewType == SYNC_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work_profile_sync, parent, false);
            return new SyncView(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work_profile_menu, parent, false);
            return new WorkProfileViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorkProfileResponse.SectionDetail data = sectionDetail.get(position);

        // The view type is recomputed from the section type, so the cast below matches the holder
        // that onCreateViewHolder created for this type.
        if (getItemViewType(position) == SYNC_VIEW) {

            SyncView syncView = (SyncView) holder;

            // A label header hides the card and shows only its hint text. Because holders are
            // recycled, both visibilities are set on every bind.
            if (data.getSectionType().equalsIgnoreCase("label_header")) {
                syncView.cv_parent.setVisibility(View.GONE);
                syncView.tv_hint.setVisibility(View.VISIBLE);
                syncView.tv_hint.setText(data.getHintText());
            } else {
                syncView.cv_parent.setVisibility(View.VISIBLE);
                syncView.tv_hint.setVisibility(View.GONE);

                syncView.tv_profile_title.setText(data.getSectionName());
                // Description and action come from the first inner item only. With no inner items,
                // these TextViews are cleared on this bind.
                if (data.getSectionInnerData().size() > 0) {
                    syncView.tv_profile_desc.setText(data.getSectionInnerData().get(0).getFormTableName());
                    syncView.tv_action.setText(data.getSectionInnerData().get(0).getAction());
                } else {
                    syncView.tv_profile_desc.setText("");
                    syncView.tv_action.setText("");
                }

                // An empty image string skips loading, and the ImageView is cleared.
                if (!data.getSectionImage().equals("")) {
                    ImageUtils.loadImage(context, syncView.iv_profile_title_icon,
                            data.getSectionImage(), false, false);
                } else {
                    syncView.iv_profile_title_icon.setImageDrawable(null);
                }
            }
        } else {

            WorkProfileViewHolder workProfileViewHolder = (WorkProfileViewHolder) holder;
            workProfileViewHolder.tv_profile_title.setText(data.getSectionName());
            // The badge shows only for a flag of "Y" in any letter case; every other value hides
            // it.
            if (data.getSectionNewFlag().equalsIgnoreCase("Y")) {
                workProfileViewHolder.tv_new.setVisibility(View.VISIBLE);
            } else {
                workProfileViewHolder.tv_new.setVisibility(View.GONE);
            }

            if (!data.getSectionImage().equals("")) {
                ImageUtils.loadImage(context, workProfileViewHolder.iv_profile_title_icon,
                        data.getSectionImage(), false, false);
            } else {
                workProfileViewHolder.iv_profile_title_icon.setImageDrawable(null);
            }

            //change layout width
            switch (data.getSectionType()) {
                case "video_resume":
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins((int) DeviceUtils.dp2px(context, 15), 0, 0, (int) DeviceUtils.dp2px(context, 12));
                    workProfileViewHolder.rv_profile_inner.setLayoutParams(layoutParams1);
                    break;

                default:
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) DeviceUtils.dp2px(context, 15), 0, (int) DeviceUtils.dp2px(context, 15), (int) DeviceUtils.dp2px(context, 12));
                    workProfileViewHolder.rv_profile_inner.setLayoutParams(layoutParams);
                    break;

            }


            // Expanded state: the description shows only when it is non-empty, the arrow points
            // up, and a fresh layout manager and adapter are built on every bind.
            if (data.getSectionExpandFlag().equalsIgnoreCase("Y")) {

                if (!data.getSectionDesc().isEmpty()) {
                    workProfileViewHolder.tv_profile_desc.setText(data.getSectionDesc());
                    workProfileViewHolder.tv_profile_desc.setVisibility(View.VISIBLE);
                } else {
                    workProfileViewHolder.tv_profile_desc.setVisibility(View.GONE);
                }
                workProfileViewHolder.iv_profile_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up));
                workProfileViewHolder.rv_profile_inner.setVisibility(View.VISIBLE);

                switch (data.getSectionType()) {

                    case "resume":
                        // Resume documents get the shared click listener and the section id, and
                        // they use a vertical list.
                        ProfileResumeDocAdapter profileResumeDocAdapter = new ProfileResumeDocAdapter(context, data.getSectionInnerData(), clickListener, data.getSectionId());
                        LinearLayoutManager layoutManager0 = new LinearLayoutManager(context);
                        workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManager0);
                        workProfileViewHolder.rv_profile_inner.setAdapter(profileResumeDocAdapter);
                        break;

                    case "video_resume":
                        ProfileVideoResumeAdapter profileVideoResumeAdapter = new ProfileVideoResumeAdapter(context, data.getSectionInnerData(), data.getSectionId());
                        // Video resumes scroll horizontally, which matches the missing right
                        // margin set above.
                        LinearLayoutManager layoutManagerNew = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManagerNew);
                        workProfileViewHolder.rv_profile_inner.setAdapter(profileVideoResumeAdapter);
                        // Keeps this adapter reachable so that callBackVideoResume can forward
                        // progress events to it.
                        videoResumeCallBack = profileVideoResumeAdapter::callBackVideoResume;
                        break;

                    case "personal_details":
                        ProfilePersonalDetailsAdapter profilePersonalDetailsAdapter = new ProfilePersonalDetailsAdapter(context, data.getSectionInnerData());
                        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
                        workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManager3);
                        workProfileViewHolder.rv_profile_inner.setAdapter(profilePersonalDetailsAdapter);
                        break;

                    default:

                        // With inner items present, the adapter receives the whole section as it
                        // is.
                        if (data.getSectionInnerData().size() > 0) {
                            ExpEduDetailsAdapter expEduDetailsAdapter = new ExpEduDetailsAdapter(context, data, "main", 0, clickListener);
                            LinearLayoutManager layoutManager5 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManager5);
                            workProfileViewHolder.rv_profile_inner.setAdapter(expEduDetailsAdapter);
                        } else if (data.getSectionInnerGroupData().size() > 0 && data.getSectionInnerGroupData().get(0).size() > 0) {
                            List<WorkProfileResponse.SectionInnerData> dataN = new ArrayList<>();
                            dataN.add(new WorkProfileResponse().new SectionInnerData());
                            data.setSectionInnerData(dataN);

                            ExpEduDetailsAdapter expEduDetailsAdapter = new ExpEduDetailsAdapter(context, data, "main", 0, clickListener);
                            LinearLayoutManager layoutManager5 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManager5);
                            workProfileViewHolder.rv_profile_inner.setAdapter(expEduDetailsAdapter);
                        } else {
                            List<WorkProfileResponse.SectionInnerData> dataN = new ArrayList<>();
                            dataN.add(new WorkProfileResponse().new SectionInnerData());
                            data.setSectionInnerData(dataN);

                            ExpEduDetailsAdapter expEduDetailsAdapter = new ExpEduDetailsAdapter(context, data, "main", 0, clickListener);
                            LinearLayoutManager layoutManager5 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            workProfileViewHolder.rv_profile_inner.setLayoutManager(layoutManager5);
                            workProfileViewHolder.rv_profile_inner.setAdapter(expEduDetailsAdapter);
                        }
                        break;
                }

            } else {
                // Collapsed state: the description and inner list are hidden, the arrow points
                // down, and the inner list's child views are removed.
                workProfileViewHolder.tv_profile_desc.setVisibility(View.GONE);
                workProfileViewHolder.iv_profile_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down));
                workProfileViewHolder.rv_profile_inner.setVisibility(View.GONE);
                workProfileViewHolder.rv_profile_inner.removeAllViewsInLayout();
                workProfileViewHolder.rv_profile_inner.removeAllViews();
            }

        }

    }



    /**
     * Ignores events whose section id is zero or negative. Otherwise it looks for a section whose
     * id string matches the id, ignoring case (an event id of 7 matches "7"). On a match it
     * forwards the event to the last bound video adapter, whichever section matched.
     */
    public void callBackVideoResume(CustomEventCallBack callBack) {

        if (callBack.getSectionId() > 0) {
            //find section
            boolean isSectionFound = false;
            for (int i = 0; i < sectionDetail.size(); i++) {
                if (sectionDetail.get(i).getSectionId().equalsIgnoreCase(String.valueOf(callBack.getSectionId()))) {
                    isSectionFound = true;
                    break;
                }
            }

            if(isSectionFound && videoResumeCallBack!=null) {
                videoResumeCallBack.onProgress(callBack);
            }
        }
    }


    @Override
    public int getItemCount() {
        return sectionDetail.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(sectionDetail.get(position).getSectionType().equalsIgnoreCase("personal_details_sync") ||
                sectionDetail.get(position).getSectionType().equalsIgnoreCase("label_header"))
            return SYNC_VIEW;
        else {
            return -1;
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the menu row's views; only ll_profile_row reacts to taps.
     */
    class WorkProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_profile_title, tv_profile_desc, tv_new;
        private ImageView iv_profile_arrow, iv_profile_title_icon;
        private LinearLayout ll_profile_row;
        private RecyclerView rv_profile_inner;

        public WorkProfileViewHolder(View view) {
            super(view);

            tv_profile_title = view.findViewById(R.id.tv_profile_title);
            iv_profile_arrow = view.findViewById(R.id.iv_profile_arrow);
            iv_profile_title_icon = view.findViewById(R.id.iv_profile_title_icon);
            ll_profile_row = view.findViewById(R.id.ll_profile_row);
            rv_profile_inner = view.findViewById(R.id.rv_profile_inner);
            tv_profile_desc = view.findViewById(R.id.tv_profile_desc);
            tv_new = (TextView) view.findViewById(R.id.tv_new);

            ll_profile_row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if(v.getId() == R.id.ll_profile_row) {
                // Toggles the flag in the shared list: "Y" in any case becomes "", and any other
                // value becomes "Y". notifyItemChanged then rebinds only this row, which builds or
                // clears its inner list.
                if(sectionDetail.get(pos).getSectionExpandFlag().equalsIgnoreCase("Y"))
                    sectionDetail.get(pos).setSectionExpandFlag("");
                else
                    sectionDetail.get(pos).setSectionExpandFlag("Y");
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Holds the sync row's views; only tv_action reacts to taps.
     */
    class SyncView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_profile_title, tv_profile_desc, tv_action, tv_hint;
        private ImageView iv_profile_title_icon;
        CardView cv_parent;

        public SyncView(View view) {
            super(view);

            iv_profile_title_icon = view.findViewById(R.id.iv_profile_title_icon);
            tv_profile_title = (TextView) view.findViewById(R.id.tv_profile_title);
            tv_profile_desc = (TextView) view.findViewById(R.id.tv_profile_desc);
            tv_action = (TextView) view.findViewById(com.qcollect.R.id.tv_action);
            cv_parent = (CardView) view.findViewById(R.id.cv_parent);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);

            tv_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and the row's current adapter position to the listener from
            // SetOnItemClickListener.
            onItemRecycleViewClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Sets the listener that receives sync-row action taps.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.onItemRecycleViewClickListener = mItemClickListener;
    }


}
