/*
 * Lays out dashboard explore tiles in one of two modes chosen by mainType: "tl_activity" uses the
 * team row layout with a pending count, and any other value uses the sub menu layout. Tile widths
 * are worked out once in the constructor from the device width and applied in onBindViewHolder,
 * which switches to finalWidth once the list passes three or four items. A tap does nothing for an
 * empty type, shows a prompt for blocked items, hands help_desk to IamOffcallBack, or logs the
 * event and calls ProjectUtils.redirect with a source tag that depends on the mode.
 */
package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.CommonCustomDialog;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.utils.ProjectUtils;

import java.util.List;

public class ExplorGridView extends RecyclerView.Adapter<ExplorGridView.ExploreViewHolder> {
    /**
     * Tile widths in the units returned by DeviceUtils.getWidth, set only in the constructor and
     * read on every bind.
     */
    int finalWidth, singleWidth;
    private List<DashboardResult.ExploreList> exploreLists;
    private Activity activity;
    private String mainType;
    private HomeAdapter.IamOffcallBack iamOffcallBack;

    public ExplorGridView(Activity activity, List<DashboardResult.ExploreList> exploreLists, String mainType, HomeAdapter.IamOffcallBack iamOffcallBack) {
        this.activity = activity;
        this.exploreLists = exploreLists;
        this.iamOffcallBack = iamOffcallBack;
        this.mainType = mainType;
        int widthOffset = DeviceUtils.getWidth(activity);

        // Team mode with a width of 1080: singleWidth 360, finalWidth (1080 + 180) / 4 = 315, and
        // then singleWidth is also set to 315, so in this mode the two widths are the same.
        if (mainType.equals("tl_activity")) {
            singleWidth = (widthOffset / 3);
            finalWidth = (singleWidth * 3) + (singleWidth / 2);
            finalWidth = finalWidth / 4;
            singleWidth = finalWidth;
        } else {
            // Other modes with a width of 1080: singleWidth 270, finalWidth (1080 + 135) / 4 = 303
            // after integer division, so with more than four items each tile is a bit wider than a
            // quarter and about 3.5 tiles fit across.
            singleWidth = (widthOffset / 4);
            finalWidth = (singleWidth * 4) + (singleWidth / 2);
            finalWidth = finalWidth / 4;
        }
    }


    @NonNull
    @Override
    public ExploreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (mainType.equals("tl_activity")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_my_team, parent, false);
            return new ExploreViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_sub_exploremenu, parent, false);
            return new ExploreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreViewHolder holder, int position) {
        DashboardResult.ExploreList dashboard = exploreLists.get(position);

        if (mainType.equals("tl_activity")) {
            LinearLayout.LayoutParams param;
            // The threshold here is three items. Because both widths are equal in this mode, only
            // the MATCH_PARENT height and the 10 dp margins on the top, left and bottom differ
            // from the other mode.
            if (exploreLists.size() > 3) {
                param = new LinearLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                param = new LinearLayout.LayoutParams(singleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            param.topMargin = NativeUtils.convertDpToPx(activity, 10);
            param.leftMargin = NativeUtils.convertDpToPx(activity, 10);
            param.bottomMargin = NativeUtils.convertDpToPx(activity, 10);
            holder.linear_menu1.setLayoutParams(param);

            // The badge appears only for a positive count; a count of 3 shows "3 Pending", and 0
            // or less hides it.
            if (dashboard.getTlCount() > 0) {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText(dashboard.getTlCount() + " Pending");
            } else {
                holder.tv_count.setVisibility(View.GONE);
            }
        } else {

            LinearLayout.LayoutParams param;
            if (exploreLists.size() > 4) {
                param = new LinearLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                param = new LinearLayout.LayoutParams(singleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            holder.linear_menu1.setLayoutParams(param);

            holder.tv_count.setVisibility(View.GONE);

            // The first item's flag sets the minimum title lines for every tile, so all tiles
            // share one setting.
            if (exploreLists.get(0).getLinesFlag()) {
                holder.tv_title.setMinLines(2);
            } else {
                holder.tv_title.setMinLines(1);
            }
        }

        ImageUtils.loadImage(activity, holder.iv_icon, dashboard.getIcon(), false,false);
        // The title is passed through LangUtils.checkLangKey before it is shown.
        holder.tv_title.setText(LangUtils.checkLangKey(activity, dashboard.getTitle()));

        // The listener captures this bind's dashboard item, so a recycled holder is rebound with
        // the item it now shows.
        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty type makes the tap do nothing: no log, no dialog, no redirect.
                if (dashboard.getType().isEmpty()) {

                } else {
                    // Blocked items show getPromptMessage in a cancelable dialog whose Ok button
                    // only dismisses it; nothing is logged and no redirect follows.
                    if (dashboard.getBlockCheckin()) {
                        CommonCustomDialog commonCustomDialog = new CommonCustomDialog(activity, "", dashboard.getPromptMessage(), "OK_ACTION_BLUE", false, "Ok", "", new DialogCallBackClickListener() {
                            @Override
                            public void onSelect(DialogInterface dialog, int position) {
                                dialog.dismiss();
                            }
                        });
                        commonCustomDialog.setCancelable(true);
                        commonCustomDialog.show();
                    } else {
                        switch (dashboard.getType()) {
                            case "help_desk":
                                // help_desk is logged with the "popup" action and passed to the
                                // callback together with the mode, with no redirect.
                                ProjectUtils.callEventLog(activity, mainType, dashboard.getType(), "", "popup");
                                iamOffcallBack.callHelpDesk(dashboard, mainType);
                                break;
                            default:
                                ProjectUtils.callEventLog(activity, mainType, dashboard.getType(), "", "click");
                                // The redirect source tag is TL_ACTIVITIES in team mode and
                                // QUICKLINKS otherwise; the URL, option type and untranslated
                                // title are passed along unchanged.
                                if (mainType.equals("tl_activity")) {
                                    ProjectUtils.redirect(activity, 0, 0, dashboard.getType(), "TL_ACTIVITIES", dashboard.getUrl(), dashboard.getOptionType(), dashboard.getTitle());
                                } else {
                                    ProjectUtils.redirect(activity, 0, 0, dashboard.getType(), "QUICKLINKS", dashboard.getUrl(), dashboard.getOptionType(), dashboard.getTitle());
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exploreLists.size();
    }

    /**
     * The same holder fits both layouts; tv_count is looked up in each layout and is hidden
     * outside team mode.
     */
    class ExploreViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_count;
        LinearLayout linear_menu1;
        RelativeLayout rl_parent;

        public ExploreViewHolder(View itemView) {
            super(itemView);
            linear_menu1 = (LinearLayout) itemView.findViewById(R.id.linear_menu1);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            rl_parent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
