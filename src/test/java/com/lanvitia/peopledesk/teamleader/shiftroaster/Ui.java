package com.lanvitia.peopledesk.teamleader.shiftroaster;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Finds views of screens, dialogs and list rows by id name, as the tests of these areas need. */
public final class Ui {

    private Ui() {
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Lays the tree out at phone width with room for every list row. */
    public static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    public static View root(Activity activity) {
        return laidOut(activity.getWindow().getDecorView());
    }

    /** The dialog on top (bottom sheets too; the last shown that still shows), laid out; null when none. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing()) {
                laidOut(d.getWindow().getDecorView());
                return d;
            }
        }
        return null;
    }

    public static View root(Dialog dialog) {
        return laidOut(dialog.getWindow().getDecorView());
    }

    public static <T extends View> T find(View root, String idName) {
        return root.findViewById(id(idName));
    }

    /** The item view of a list's row. */
    public static View row(View root, String listId, int position) {
        RecyclerView list = find(laidOut(root.getRootView()), listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static int count(View root, String listId) {
        RecyclerView list = find(root, listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    public static void click(View root, String idName) {
        find(root, idName).performClick();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown dialog's texts joined with " | ", "" when none is showing. */
    public static String dialogText() {
        Dialog d = dialog();
        return d == null ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** Taps the first shown text under root that starts with the given text, as a finger would. */
    public static boolean tapText(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v != null && v.performClick();
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
