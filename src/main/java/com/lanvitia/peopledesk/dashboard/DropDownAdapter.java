/*
 * Each row is a full-width TextView built in code with no margins or border, so the choices sit
 * flush as one list. Decryption happens on every bind, so a recycled row always shows its own
 * position's label. A label without the marker characters is shown exactly as received.
 */
package com.lanvitia.peopledesk.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.utils.DeviceUtils;
import com.lanvitia.peopledesk.utils.LanvitiaCipher;

import java.util.List;

/**
 * Choices of a bot "Dropdown" message, one label per row. Labels follow the bot's rule used in
 * BotListAdapter: text holding ~, ? or + is encrypted, with ~ and ? standing for = and /. A tap
 * hands the row position to the listener, which sends the choice.
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.OptionViewHolder> {

    public interface DropDownInterface {
        void OnItemClick(View v, int itemPosition);
    }

    private final BotActivity context;
    private final List<BotResponse.Option> options;
    /**
     * Created once in the constructor and reused for every row's decryption.
     */
    private final LanvitiaCipher lanvitiaCipher;
    private DropDownInterface dropDownInterface;

    public DropDownAdapter(BotActivity context, List<BotResponse.Option> options) {
        this.context = context;
        this.options = options;
        lanvitiaCipher = new LanvitiaCipher();
    }

    public void SetOnItemClickListener(DropDownInterface dropDownInterface) {
        this.dropDownInterface = dropDownInterface;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = (int) DeviceUtils.dp2px(context, 10);
        TextView tv_option = new TextView(context);
        tv_option.setPadding(padding, padding, padding, padding);
        tv_option.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        tv_option.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(tv_option);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        String label = options.get(position).getLabel();
        // Only these three characters mark encrypted text. For example, a label "ab?c~" is passed
        // to the cipher as "ab/c=", while "Yes" skips decryption.
        if (label.contains("~") || label.contains("?") || label.contains("+")) {
            try {
                // replaceAll takes a regex, so ? must be escaped while ~ needs no escaping. A +
                // only marks encryption and reaches the cipher unchanged.
                label = lanvitiaCipher.decryptForBot(label.replaceAll("~", "=").replaceAll("\\?", "/"));
            } catch (Exception e) {
                // If decryption throws, label is never reassigned, so the row shows the original
                // text with its ~ and ? intact.
                e.printStackTrace();
            }
        }
        holder.tv_option.setText(label);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_option;

        OptionViewHolder(TextView itemView) {
            super(itemView);
            tv_option = itemView;
            // The position is read at tap time, so recycled rows report their current index. Taps
            // with no position or no listener are dropped.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && dropDownInterface != null) {
                    dropDownInterface.OnItemClick(v, position);
                }
            });
        }
    }
}
