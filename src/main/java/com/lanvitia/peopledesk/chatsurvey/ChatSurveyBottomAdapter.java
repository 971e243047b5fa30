package com.lanvitia.peopledesk.chatsurvey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.utils.DeviceUtils;

import java.util.List;

/**
 * Answer panel of the chat survey for the question in valueResponse (the screen keeps at most one
 * there). A radio or checkbox question shows one row per option, checked when the option's
 * selected flag is "Y"; a drop-down question (value size 1) shows a single row with its
 * placeholder, whose tap opens the screen's search list. Taps go to the listener with the row
 * position; the screen toggles the selection and calls notifyDataSetChanged.
 */
public class ChatSurveyBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RADIO = 1;
    private static final int TYPE_CHECKBOX = 2;
    private static final int TYPE_DROPDOWN = 3;

    private final ChatSurveyActivity activity;
    private final List<SurveyClaimFields> valueResponse;
    private OnItemRecycleViewClickListener mItemClickListener;

    public ChatSurveyBottomAdapter(ChatSurveyActivity activity, List<SurveyClaimFields> valueResponse) {
        this.activity = activity;
        this.valueResponse = valueResponse;
    }

    public void SetOnItemClickListener(OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        String type = valueResponse.get(0).getType();
        if (type.equalsIgnoreCase("radio")) {
            return TYPE_RADIO;
        } else if (type.equalsIgnoreCase("checkbox")) {
            return TYPE_CHECKBOX;
        }
        return TYPE_DROPDOWN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_RADIO) {
            view = LayoutInflater.from(activity).inflate(R.layout.row_survey_radio, parent, false);
        } else if (viewType == TYPE_CHECKBOX) {
            view = LayoutInflater.from(activity).inflate(R.layout.row_survey_checkbox, parent, false);
        } else {
            int padding = (int) DeviceUtils.dp2px(activity, 12);
            TextView tv_dropdown = new TextView(activity);
            tv_dropdown.setPadding(padding, padding, padding, padding);
            tv_dropdown.setTextColor(ContextCompat.getColor(activity, R.color.w_text_color));
            tv_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down, 0);
            tv_dropdown.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = tv_dropdown;
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurveyClaimFields question = valueResponse.get(0);
        if (getItemViewType(position) == TYPE_DROPDOWN) {
            TextView tv_dropdown = (TextView) holder.itemView;
            tv_dropdown.setHint(question.getPlaceholder().isEmpty()
                    ? activity.getString(R.string.select) : question.getPlaceholder());
            return;
        }
        ListDialogResponse option = question.getValues().get(position);
        // The tap toggles the button itself; the screen's selection flag then decides the state
        // on the rebind it triggers.
        CompoundButton button = (CompoundButton) holder.itemView;
        button.setText(option.getName());
        button.setChecked(option.getSelected().equals("Y"));
    }

    @Override
    public int getItemCount() {
        if (valueResponse.isEmpty()) {
            return 0;
        }
        // The screen sets the value size: the option count, or 1 for a drop-down question.
        return valueResponse.get(0).getValueSize();
    }
}
