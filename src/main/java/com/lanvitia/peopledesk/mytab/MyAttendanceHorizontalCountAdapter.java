package com.lanvitia.peopledesk.mytab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.youtab.HorizontalCountResponse;

import java.util.List;

/**
 * The month's attendance counts (present, absent, leave...) as chips above the attendance
 * calendar. A tap marks that chip as chosen (a border in its colour) and tells the screen, which
 * filters the calendar by the chip's colour. The list is the screen's own.
 */
public class MyAttendanceHorizontalCountAdapter extends RecyclerView.Adapter<MyAttendanceHorizontalCountAdapter.CountsViewHolder> {

    private final Context context;
    private final List<HorizontalCountResponse> response;
    private OnClickListener onClickListener;
    /** The chosen chip, -1 for none. */
    private int selectedPosition = -1;

    public MyAttendanceHorizontalCountAdapter(Context context, List<HorizontalCountResponse> response) {
        this.context = context;
        this.response = response;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class CountsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_count, tv_type;

        CountsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_type = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A chip without a colour clears the filter, so it is not kept as chosen.
                selectedPosition = response.get(position).getColor().isEmpty() ? -1 : position;
                if (onClickListener != null) {
                    onClickListener.onCLick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public CountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_counts, parent, false);
        return new CountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountsViewHolder holder, int position) {
        HorizontalCountResponse count = response.get(position);
        holder.tv_count.setText(count.getCount());
        holder.tv_type.setText(count.getTitle());

        int color = parseColor(count.getColor());
        holder.tv_count.setTextColor(color);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(10f);
        if (position == selectedPosition) {
            shape.setStroke(4, color);
        } else {
            shape.setStroke(2, ContextCompat.getColor(context, R.color.w_text_color_20));
        }
        holder.itemView.setBackground(shape);
    }

    /**
     * The count's colour is hex without '#' (as the calendar reads it); text colour when absent.
     */
    private int parseColor(String hex) {
        if (hex != null && !hex.isEmpty()) {
            try {
                return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return ContextCompat.getColor(context, R.color.w_text_color);
    }

    @Override
    public int getItemCount() {
        return response.size();
    }

    /**
     * Told of the tapped chip's position.
     */
    public interface OnClickListener {
        void onCLick(int position);
    }
}
