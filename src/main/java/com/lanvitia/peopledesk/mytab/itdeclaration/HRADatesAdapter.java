/*
 * Shows financial-year dates as selectable rows and keeps the host fragment in step with the
 * selected one. A row shows a tick when its filled flag is 1 and uses a blue background when
 * selected. Tapping a row makes it the only selected row, sends its date to the fragment with a
 * question reload, and then rebinds all rows. Binding a selected row also sends its date, but
 * without a reload, so the fragment's year and label match what is shown. The host fragment must
 * be a DeclarationFragment or an Actualsfragment.
 */
package com.lanvitia.peopledesk.mytab.itdeclaration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.itdeclaration.SectionQuestionResponse;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.Actualsfragment;
import com.lanvitia.peopledesk.mytab.itdeclaration.fragment.DeclarationFragment;

import java.util.List;

public class HRADatesAdapter extends RecyclerView.Adapter<HRADatesAdapter.ViewHolder> {
    List<SectionQuestionResponse.FinanceYearDate> list;
    Context context;
    /**
     * This fragment's year, date label and question list follow the selection, and setData casts
     * it to one of the two fragment types.
     */
    Fragment fragment;

    public HRADatesAdapter(Context context, List<SectionQuestionResponse.FinanceYearDate> list, Fragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_finance_dates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SectionQuestionResponse.FinanceYearDate data = list.get(position);

        holder.tv_date_text.setText(data.getFormatdate());

        // A filled flag of 1 shows a tick: the white icon on a selected row and the regular icon
        // otherwise. Any other value hides the tick but keeps its space, because the view is set
        // to INVISIBLE.
        if (data.getFilledFlag() == 1) {
            if (data.isSelected()) {
                holder.iv_tick.setVisibility(View.VISIBLE);
                holder.iv_tick.setImageResource(R.drawable.ic_tick_white_icon);
                // With callFlag false, only the fragment's year and label are updated, and no
                // questions are reloaded during binding.
                setData(data, false);
            } else {
                holder.iv_tick.setVisibility(View.VISIBLE);
                holder.iv_tick.setImageResource(R.drawable.ic_tick_itdec);
            }
        } else {
            holder.iv_tick.setVisibility(View.INVISIBLE);
        }

        if (data.isSelected()) {
            holder.ll_click.setBackgroundResource(R.drawable.rectangle_corner5_blue);
            holder.tv_date_text.setTextColor(context.getResources().getColor(R.color.white));
            // Runs for every selected row, filled or not. A filled selected row therefore reaches
            // setData twice per bind, both times with the same values.
            setData(data, false);

        } else {
            holder.ll_click.setBackgroundResource(R.drawable.rectangle_corner10_white);
            holder.tv_date_text.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with three dates: tapping position 1 selects it and clears positions 0
                // and 2, so at most one row stays selected.
                data.setSelected(true);
                for (int i = 0; i < list.size(); i++) {
                    if (i != position) {
                        list.get(i).setSelected(false);
                    }
                }
                // The question reload happens only on a tap. The notifyDataSetChanged that follows
                // rebinds the rows, which calls setData again with callFlag false.
                setData(data, true);
                notifyDataSetChanged();
            }
        });


    }

    // Pushes the selected date to the hosting fragment; callFlag also reloads its questions.
    private void setData(SectionQuestionResponse.FinanceYearDate data, boolean callFlag) {
        // Any fragment that is not a DeclarationFragment goes to the else branch and is cast to
        // Actualsfragment, so a fragment of any other type there throws ClassCastException.
        if (fragment instanceof DeclarationFragment) {
            ((DeclarationFragment) fragment).setFinanceYear(data.getDate());
            ((DeclarationFragment) fragment).setDateDisplay(data.getFormatdate());
            if (callFlag)
                ((DeclarationFragment) fragment).callDeclarationQuestion(true);
        } else {
            ((Actualsfragment) fragment).setFinanceYear(data.getDate());
            ((Actualsfragment) fragment).setDateDisplay(data.getFormatdate());
            if (callFlag)
                ((Actualsfragment) fragment).callActualsQuestion(true);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_click;
        TextView tv_date_text;
        ImageView iv_tick;

        public ViewHolder(final View itemView) {
            super(itemView);
            tv_date_text = itemView.findViewById(R.id.tv_date_text);
            ll_click = itemView.findViewById(R.id.ll_click);
            iv_tick = itemView.findViewById(R.id.iv_tick);
        }
    }
}
