/*
 * Builds fixed-width announcement cards from the dashboard data, each with an optional image, a
 * date, a subject, a message and a pin icon. The card size comes from the screen width and is
 * applied when each holder is created. Heights are then made equal on later binds through
 * commonHeight. Only the last card shows the "view all" part. Taps are passed to
 * ProjectUtils.redirect, with the target chosen by the announcement's type.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder> {
    private List<DashboardResult.Announcement> announcementList;
    private Activity activity;
    private String title, pinUrl;
    /**
     * createdAt is parsed with the first pattern and shown with the second, which gives
     * day/month/year without the time.
     */
    final SimpleDateFormat sdf_date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final SimpleDateFormat sdf_shw_date_time = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * For example, on a screen 1080 pixels wide, sliderWidth is 1080 / 1.8 = 600 and sliderHeight
     * is 300, so the image keeps a 2:1 ratio.
     */
    int sliderWidth = 0, sliderHeight = 0;
    /**
     * The tallest card height measured so far. It only ever grows, and every bound card uses it as
     * a minimum height.
     */
    int commonHeight = 0;
    private String dummyImageUrl;

    /**
     * dashboard must not be null. dummyImageUrl must not be null either, because onBindViewHolder
     * calls isEmpty on it whenever an announcement has no image of its own.
     */
    public AnnouncementAdapter(Activity activity, List<DashboardResult.Announcement> list, DashboardResult.Dashboard dashboard) {
        this.activity = activity;
        this.announcementList = list;
        this.pinUrl = dashboard.getPin_icon();
        this.title = dashboard.getName();
        this.dummyImageUrl = dashboard.getDefaultImage();
        sliderWidth = (int) ((float) DeviceUtils.getWidth(activity) / 1.8);
        sliderHeight = sliderWidth / 2;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_announcement, parent, false);
        return new AnnouncementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AnnouncementViewHolder holder, int position) {
        DashboardResult.Announcement announcement = announcementList.get(position);

        // The announcement's own image is used first. When it is empty, the dashboard's default
        // image is used, and only when both are empty is the image frame hidden.
        if (announcement.getAnnouncementImage().equals("")) {
            if (dummyImageUrl.isEmpty()) {
                holder.fl_image.setVisibility(View.GONE);
            } else {
                holder.fl_image.setVisibility(View.VISIBLE);
                holder.tv_details_content.setMaxLines(2);
                ImageUtils.loadImage(activity, holder.iv_details_image, dummyImageUrl, false, false);
            }
        } else {
            holder.fl_image.setVisibility(View.VISIBLE);
            holder.tv_details_content.setMaxLines(2);
            ImageUtils.loadImage(activity, holder.iv_details_image, announcement.getAnnouncementImage(), false, false);

        }
        try {
            // A createdAt that does not match the parse pattern is only logged, and the date text
            // is left unset.
            holder.tv_announce_duration.setText("" + sdf_shw_date_time.format(sdf_date_time.parse(announcement.getCreatedAt())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_view_all.setText(LangUtils.getLangData("view_announcements"));

        holder.tv_details_heading.setText(announcement.getSubject());
        holder.tv_details_content.setText(announcement.getMessage());
        // Only the last position shows "view all". The view is set to GONE in the other branch
        // because holders are recycled and may have shown it before.
        if (announcementList.size() == position + 1) {
            holder.ll_announce_viewAll.setVisibility(View.VISIBLE);
        } else {
            holder.ll_announce_viewAll.setVisibility(View.GONE);
        }

        // keep all cards at the height of the tallest one measured so far
        holder.ll_announce_details.post(() -> {
            if (holder.ll_announce_details.getHeight() > commonHeight) {
                commonHeight = holder.ll_announce_details.getHeight();
                notifyDataSetChanged();
            }
        });
        holder.ll_announce_details.setMinimumHeight(commonHeight);

        // The pin icon is shown for a flag of 1 but is loaded only when the dashboard gives a
        // non-empty pin URL.
        if (announcement.getIs_pinned_flag().intValue() == 1) {
            holder.iv_announ_pin_icon.setVisibility(View.VISIBLE);
            if (pinUrl != null && !pinUrl.equals("")) {
                ImageUtils.loadImage(activity, holder.iv_announ_pin_icon, pinUrl, false, false);
            }
        } else {
            holder.iv_announ_pin_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }


    /**
     * The image size and the card widths are set once, when the holder is created.
     */
    class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout ll_announce_details, ll_dummy, ll_announce_viewAll;
        private ImageView iv_details_image, iv_announ_pin_icon;
        private TextView tv_announce_duration, tv_details_heading, tv_details_content, tv_details_view_all, tv_view_all;
        private FrameLayout fl_image;


        public AnnouncementViewHolder(View itemView) {
            super(itemView);

            fl_image = itemView.findViewById(R.id.fl_image);
            iv_details_image = itemView.findViewById(R.id.iv_details_image);
            tv_details_heading = itemView.findViewById(R.id.tv_details_heading);
            tv_details_content = itemView.findViewById(R.id.tv_details_content);
            tv_details_view_all = itemView.findViewById(R.id.tv_details_view_all);
            tv_announce_duration = itemView.findViewById(R.id.tv_announce_duration);
            ll_announce_details = itemView.findViewById(R.id.ll_announce_details);
            ll_announce_viewAll = itemView.findViewById(R.id.ll_announce_viewAll);
            ll_dummy = itemView.findViewById(R.id.ll_dummy);
            iv_announ_pin_icon = itemView.findViewById(R.id.iv_announ_pin_icon);
            tv_view_all = itemView.findViewById(R.id.tv_view_all);

            // The image frame is fixed at sliderWidth by sliderHeight for every card.
            iv_details_image.setLayoutParams(new FrameLayout.LayoutParams(sliderWidth, sliderHeight));
            // A set width (not a minimum) measures the card's texts at the width they are shown in.
            ll_announce_details.getLayoutParams().width = sliderWidth;
            ll_announce_viewAll.setMinimumWidth(sliderWidth);
            tv_details_view_all.setOnClickListener(this);
            ll_announce_details.setOnClickListener(this);
            ll_announce_viewAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the card or its text opens that announcement: the detail screen when its
            // type is empty, otherwise a redirect carrying its type and URL. The guard skips taps
            // while the holder has no adapter position.
            switch (v.getId()) {
                case R.id.tv_details_view_all:
                case R.id.ll_announce_details:
                    if (getAdapterPosition() != -1) {
                        if (announcementList.size() > 0) {
                            if (announcementList.get(getAdapterPosition()).getType().isEmpty())
                                ProjectUtils.redirect(activity, 0, announcementList.get(getAdapterPosition()).getId(), "announcement_detail", "DASHBOARD");
                            else
                                ProjectUtils.redirect(activity, 0, announcementList.get(getAdapterPosition()).getId(), announcementList.get(getAdapterPosition()).getType(), "DASHBOARD", announcementList.get(getAdapterPosition()).getUrl());

                        }
                    }
                    break;
                // When the type is empty, "view all" opens the announcement list with id 0;
                // otherwise it redirects like a tap on the card.
                case R.id.ll_announce_viewAll:
                    if (getAdapterPosition() != -1) {
                        if (announcementList.size() > 0) {
                            if (announcementList.get(getAdapterPosition()).getType().isEmpty())
                                ProjectUtils.redirect(activity, 0, 0, "announcement", "DASHBOARD");
                            else
                                ProjectUtils.redirect(activity, 0, announcementList.get(getAdapterPosition()).getId(), announcementList.get(getAdapterPosition()).getType(), "DASHBOARD", announcementList.get(getAdapterPosition()).getUrl());

                        }
                    }
                    break;
            }
        }
    }
}
