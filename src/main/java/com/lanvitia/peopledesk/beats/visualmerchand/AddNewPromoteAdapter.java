/*
 * Binds a list of product stock records to editable rows and writes whatever the user types back
 * into those same record objects, so the caller reads the edits from the list it passed in. The
 * caller sets the three column titles and the sub-module id before rows are bound, because
 * onBindViewHolder reads them on every bind. Binding fills the three numeric fields os, cs and
 * ret, hides cs and ret for certain sub-module ids, and enables or disables the inputs from the
 * edit flag. Text watchers attached once per ViewHolder find the row's current item through its
 * adapter position and store each change as an int.
 */
package com.lanvitia.peopledesk.beats.visualmerchand;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.visualmerchand.model.AddNewPromoteStockResponse;

import java.util.List;

public class AddNewPromoteAdapter extends RecyclerView.Adapter<AddNewPromoteAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied; the watchers below change its items in place.
     */
    List<AddNewPromoteStockResponse.Product> products;
    Activity addSaleActivity;
    String title1, title2, title3;
    /**
     * With the default of -1 no id in the hide list matches, so cs and ret stay visible.
     */
    private int sub_module_id = -1;
    boolean isEdit;

    public AddNewPromoteAdapter(Activity ma, List<AddNewPromoteStockResponse.Product> products, boolean isEdit) {
        this.products = products;
        this.addSaleActivity = ma;
        this.isEdit = isEdit;
    }

    /**
     * Rows that are already bound keep their old visibility until they are bound again.
     */
    public void setSub_module_id(int sub_module_id) {
        this.sub_module_id = sub_module_id;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    @NonNull
    @Override
    public AddNewPromoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_new_promote, parent, false);
        return new AddNewPromoteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddNewPromoteAdapter.ViewHolder holder, int position) {
        AddNewPromoteStockResponse.Product item = products.get(position);
        holder.tv_title1.setText(title1);
        holder.tv_title2.setText(title2);
        holder.tv_title3.setText(title3);

        // These sub-modules hide the closing stock and return fields
        if (sub_module_id == 3
                || sub_module_id == 4
                || sub_module_id == 7
                || sub_module_id == 10
                || sub_module_id == 12
                || sub_module_id == 19) {
            holder.et_cs.setVisibility(View.GONE);
            holder.et_ret.setVisibility(View.GONE);
        } else {
            holder.et_cs.setVisibility(View.VISIBLE);
            holder.et_ret.setVisibility(View.VISIBLE);
        }

        holder.tv_product_name.setText(item.getProduct_name());
        // A value of zero or less shows as a hint over empty text, so typing replaces it without
        // first deleting digits; for example, os 0 gives empty text with hint "0". Calling setText
        // also runs this row's watcher, which stores 0 for empty text while the holder has an
        // adapter position.
        if (item.getOs() <= 0) {
            holder.et_os.setText("");
            holder.et_os.setHint(String.valueOf(item.getOs()));
        } else {
            holder.et_os.setText(String.valueOf(item.getOs()));
        }

        if (item.getCs() <= 0) {
            holder.et_cs.setText("");
            holder.et_cs.setHint(String.valueOf(item.getCs()));
        } else {
            holder.et_cs.setText(String.valueOf(item.getCs()));
        }

        if (item.getRet() <= 0) {
            holder.et_ret.setText("");
            holder.et_ret.setHint(String.valueOf(item.getRet()));
        } else {
            holder.et_ret.setText(String.valueOf(item.getRet()));
        }

        // Enabled state is set on every bind because a recycled holder keeps the state of its
        // previous row.
        if (isEdit) {
            holder.et_os.setEnabled(true);
            holder.et_cs.setEnabled(true);
            holder.et_ret.setEnabled(true);
        } else {
            holder.et_os.setEnabled(false);
            holder.et_cs.setEnabled(false);
            holder.et_ret.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so an item's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title1, tv_title2, tv_product_name, tv_title3;
        EditText et_os, et_cs, et_ret;
        LinearLayout ll_ret_stock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title1 = itemView.findViewById(R.id.tv_title1);
            tv_title2 = itemView.findViewById(R.id.tv_title2);
            tv_title3 = itemView.findViewById(R.id.tv_title3);
            ll_ret_stock = itemView.findViewById(R.id.ll_ret_stock);
            et_os = itemView.findViewById(R.id.et_os);
            et_cs = itemView.findViewById(R.id.et_cs);
            et_ret = itemView.findViewById(R.id.et_ret);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);

            // The watchers are added once in the constructor rather than in onBindViewHolder, so
            // they do not pile up on recycled holders. Each call looks up getAdapterPosition to
            // find the item the holder shows at that moment.
            et_os.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Non-empty text is parsed, so typing "12" calls setOs(12). Empty text stores
                    // 0, and no position (the holder is detached) writes nothing. Text that is not
                    // a valid int makes Integer.valueOf throw NumberFormatException.
                    if (!charSequence.toString().isEmpty() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setOs(Integer.valueOf(charSequence.toString()));
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setOs(0);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Same rule as for os, applied to ret: empty text stores 0 and parsed text stores its
            // int value.
            et_ret.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!charSequence.toString().isEmpty() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setRet(Integer.valueOf(charSequence.toString()));
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setRet(0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Same rule again for cs. It still runs while cs is hidden for the listed sub-modules,
            // but a hidden field only changes text through binding.
            et_cs.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!charSequence.toString().isEmpty() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setCs(Integer.valueOf(charSequence.toString()));
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        products.get(getAdapterPosition()).setCs(0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

}
