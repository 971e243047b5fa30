/*
 * Lists feedback options in a RecyclerView, with each row showing an image and a round background
 * tinted by selection. flagClick picks between two row layouts and decides whether a tap records
 * the tapped row as selected before the CalBackListener is called. The selection lives in
 * selectedPosition. onBindViewHolder reads it, while the view holder's click handler and
 * setSelectedPosition write it.
 */
package com.lanvitia.peopledesk.dashboard.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.FeedbackViewHolder> {
    private DashboardActivity dashboardActivity;
    /**
     * True makes rows selectable and uses the row_feedback_list_bsd layout; false only forwards
     * taps.
     */
    private boolean flagClick;
    private List<DashboardResult.FeedbackMaster> feedbackMaster;
    /**
     * -1 means no row is selected, so every row binds gray until a tap or setSelectedPosition
     * changes it.
     */
    private int selectedPosition = -1;
    private CalBackListener calBackListener;
    public FeedBackAdapter(DashboardActivity context, List<DashboardResult.FeedbackMaster> feedbackMaster, boolean flagClick, CalBackListener calBackListener) {
        dashboardActivity = context;
        this.feedbackMaster = feedbackMaster;
        this.flagClick = flagClick;
        this.calBackListener = calBackListener;
    }

    /**
     * This only stores the index, and rows change color on their next bind, so the caller must
     * refresh the list to see the change at once.
     */
    public void setSelectedPosition(int selPos) {
        this.selectedPosition = selPos;
    }
    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(flagClick){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feedback_list_bsd, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feedback_list, parent, false);
        }
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        DashboardResult.FeedbackMaster imageData = feedbackMaster.get(position);
        // The text label is hidden on every bind, though its color is still set below.
        holder.tv_feedback_content.setVisibility(View.GONE);
        String img_url = imageData.getImageUrl();
        if (img_url != null && !img_url.equals("")) {
            ImageUtils.loadImage(dashboardActivity, holder.iv_feedback_smiley, img_url, false,false);
        }
        // Only the selected row gets the blue background and dark-blue text. All other rows are
        // reset to gray, which also clears colors left on recycled holders.
        if(selectedPosition ==position){
            holder.tv_feedback_background.setImageResource(R.drawable.ic_round_unselect_blue);
            holder.tv_feedback_content.setTextColor(dashboardActivity.getResources().getColor(R.color.w_color_dark_blue));
        }else {
            holder.tv_feedback_background.setImageResource(R.drawable.ic_round_unselect_gray);
            holder.tv_feedback_content.setTextColor(dashboardActivity.getResources().getColor(R.color.w_text_color_light));

        }

    }

    @Override
    public int getItemCount() {
        return feedbackMaster.size();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout fl_feedback_base;
        private ImageView iv_feedback_smiley;
        private ImageView tv_feedback_background;
        private TextView tv_feedback_content;

        public FeedbackViewHolder(@NonNull View itemView) {
            super(itemView);
            fl_feedback_base = itemView.findViewById(R.id.fl_feedback_base);
            iv_feedback_smiley = itemView.findViewById(R.id.iv_feedback_smiley);
            tv_feedback_background = itemView.findViewById(R.id.tv_feedback_background);
            tv_feedback_content = itemView.findViewById(R.id.tv_feedback_content);
            fl_feedback_base.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // A tapped holder can have no adapter position, for example after its item is removed
            // and before layout catches up; such taps are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if(flagClick){
                // notifyDataSetChanged rebinds every row, so the old selection turns gray and the
                // new one blue; tapping row 2 after row 0 repaints both.
                selectedPosition = getAdapterPosition();
                calBackListener.onclicked(feedbackMaster.get(getAdapterPosition()), getAdapterPosition());
                notifyDataSetChanged();
            }
            else{
                calBackListener.onclicked(feedbackMaster.get(getAdapterPosition()), getAdapterPosition());
            }

        }
    }

    /**
     * Receives the tapped option and its adapter position, whether or not rows are selectable.
     */
    public interface CalBackListener {
        void onclicked(DashboardResult.FeedbackMaster feedbackMaster, int position);

    }

}
