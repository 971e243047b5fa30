/*
 * Builds a non-cancellable bottom sheet whose only action is a submit button with a blue rounded
 * background. The constructor calls onCreate(context) directly, so the layout is set and styled as
 * soon as the dialog is constructed. Tapping the button dismisses the sheet and then reports to
 * the listener with position 0.
 */
package com.lanvitia.peopledesk.teamleader.teams.attendance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;

public class SwipeToolTipDialog extends BottomSheetDialog {
    OnItemRecycleViewClickListener onItemRecycleViewClickListener;
    public SwipeToolTipDialog(@NonNull Context context, OnItemRecycleViewClickListener onItemRecycleViewClickListener) {
        super(context, R.style.SheetDialog);
        this.onItemRecycleViewClickListener = onItemRecycleViewClickListener;
        // With setCancelable(false), back or an outside tap won't close it, so the submit button
        // is the only way out.
        setCancelable(false);
        onCreate(context);

    }

    protected void onCreate(Context context) {
        setContentView(R.layout.dialog_swipe_tool_tip);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tv_submit = findViewById(R.id.tv_submit);
        // mutate() gives this button its own drawable state, so the colour changes don't affect
        // other views that use the same drawable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.sr_blue));
        // A stroke width of 0 draws no border.
        gradientDrawable.setStroke(0, ContextCompat.getColor(context, R.color.sr_blue));
        gradientDrawable.setCornerRadius(10f);
        tv_submit.setBackground(gradientDrawable);
        tv_submit.setOnClickListener(view -> {
            // The sheet is dismissed before the listener runs, so the listener sees it closed.
            dismiss();
            onItemRecycleViewClickListener.onItemClick(view, 0);
        });
    }
}
