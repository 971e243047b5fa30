/*
 * Builds each quick-link row in code. onCreateViewHolder creates a horizontal LinearLayout holding
 * a label and a fixed-size icon, and hands both views straight to the holder, which needs no view
 * ids. onBindViewHolder fills the label through LangUtils.checkLangKey and loads the icon through
 * ImageUtils, hiding it when there is no icon URL. The click listener is set through a setter,
 * possibly after rows exist, and each tap reads the field at that moment.
 */
package com.lanvitia.peopledesk.dashboard.quicklink;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;

import java.util.List;

/**
 * Entries of the dashboard's floating quick-link menu: the link's name beside its icon, right
 * aligned above the menu button. A tap hands the row position to the listener, which DashboardActivity
 * uses as an index into the same list.
 */
public class QuickLinkAdapter extends RecyclerView.Adapter<QuickLinkAdapter.QuickLinkViewHolder> {

    public interface QuickLinkOnclickListener {
        void onClick(int pos);
    }

    private final List<QuickLinkModelResponse.QuickLink> quickLinks;
    private final Activity activity;
    /**
     * May stay null, in which case taps are ignored.
     */
    private QuickLinkOnclickListener quickLinkOnclickListener;

    public QuickLinkAdapter(List<QuickLinkModelResponse.QuickLink> quickLinks, Activity activity) {
        this.quickLinks = quickLinks;
        this.activity = activity;
    }

    public void setQuickLinkOnclickListener(QuickLinkOnclickListener quickLinkOnclickListener) {
        this.quickLinkOnclickListener = quickLinkOnclickListener;
    }

    @Override
    public QuickLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Spacing and icon size come from DeviceUtils.dp2px for 8 and 40, computed for each
        // created row.
        int padding = (int) DeviceUtils.dp2px(activity, 8);
        int iconSize = (int) DeviceUtils.dp2px(activity, 40);

        LinearLayout ll_row = new LinearLayout(activity);
        ll_row.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes the label and icon to the row's far edge, and CENTER_VERTICAL lines
        // the label up with the icon.
        ll_row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        ll_row.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams are used because the row is attached to a RecyclerView. Full
        // width gives END gravity room to push the content over.
        ll_row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_name = new TextView(activity);
        tv_name.setPadding(padding, padding / 2, padding, padding / 2);
        tv_name.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color));
        tv_name.setBackgroundResource(R.drawable.rectangle_corner10_white);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.setMarginEnd(padding);
        ll_row.addView(tv_name, nameParams);

        ImageView iv_icon = new ImageView(activity);
        ll_row.addView(iv_icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        return new QuickLinkViewHolder(ll_row, tv_name, iv_icon);
    }

    @Override
    public void onBindViewHolder(QuickLinkViewHolder holder, int position) {
        QuickLinkModelResponse.QuickLink quickLink = quickLinks.get(position);
        holder.tv_name.setText(LangUtils.checkLangKey(activity, quickLink.getName()));
        // An empty icon hides the image. The VISIBLE in the other branch is needed because a
        // recycled row may have been hidden by an earlier bind.
        if (quickLink.getIcon().isEmpty()) {
            holder.iv_icon.setVisibility(View.GONE);
        } else {
            holder.iv_icon.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(activity, holder.iv_icon, quickLink.getIcon(), false, false);
        }
    }

    @Override
    public int getItemCount() {
        return quickLinks.size();
    }

    public class QuickLinkViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_name;
        final ImageView iv_icon;

        QuickLinkViewHolder(View itemView, TextView tv_name, ImageView iv_icon) {
            super(itemView);
            this.tv_name = tv_name;
            this.iv_icon = iv_icon;
            itemView.setOnClickListener(v -> {
                // Reading the position at tap time keeps it in step with the list. NO_POSITION
                // while a layout change is pending drops the tap.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && quickLinkOnclickListener != null) {
                    quickLinkOnclickListener.onClick(position);
                }
            });
        }
    }
}
