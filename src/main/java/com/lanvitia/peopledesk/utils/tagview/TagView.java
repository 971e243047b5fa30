/*
 * Builds one tag as a horizontal row: a single-line label that ends in an ellipsis when too long,
 * then an optional cross, over a rounded drawable whose fill, border and text colors are set
 * through setColors and setTagSelected. Clicks, long clicks and cross clicks reach the listener
 * only while the tag is a child of a TagContainerLayout, with its current index there as the
 * position.
 */
package com.lanvitia.peopledesk.utils.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tag (chip) of a TagContainerLayout: a rounded label, optionally with a cross that asks for
 * the tag's removal. Its position in the container is what the listener is told.
 */
public class TagView extends LinearLayout {

    /** What happens on the tags of a TagContainerLayout. */
    public interface OnTagClickListener {
        /**
         * position is the tag's child index at the moment of the click, and text is its label as
         * shown.
         */
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * Opaque ARGB defaults: the background and text ones are applied in the constructor, the
     * border one through borderColor.
     */
    static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFFFF;
    static final int DEFAULT_BORDER_COLOR = 0xFFBDBDBD;
    static final int DEFAULT_TEXT_COLOR = 0xFF212121;

    private final TextView tvText;
    private final TextView tvCross;
    private final GradientDrawable background;
    private OnTagClickListener listener;
    private boolean selected;
    private int borderColor = DEFAULT_BORDER_COLOR;

    public TagView(Context context, String text, boolean enableCross) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int horizontalPadding = dp(12);
        int verticalPadding = dp(6);
        // With a cross the right padding is 8dp instead of 12dp; the cross carries its own 8dp on
        // its left, which separates it from the text.
        setPadding(horizontalPadding, verticalPadding, enableCross ? dp(8) : horizontalPadding, verticalPadding);

        background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        setBackground(background);

        tvText = new TextView(context);
        tvText.setText(text);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvText.setSingleLine(true);
        tvText.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvCross = new TextView(context);
        tvCross.setText("\u2715");
        tvCross.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCross.setPadding(dp(8), 0, 0, 0);
        tvCross.setVisibility(enableCross ? VISIBLE : GONE);
        addView(tvCross, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Called only after both text views exist, since setColors writes their text colors;
        // selected is still false here, so the border takes borderColor.
        setColors(DEFAULT_BACKGROUND_COLOR, DEFAULT_TEXT_COLOR);

        setOnClickListener(v -> {
            // getPosition is -1 when the tag is outside a TagContainerLayout, so such clicks are
            // dropped.
            if (listener != null && getPosition() >= 0) {
                listener.onTagClick(getPosition(), getText());
            }
        });
        setOnLongClickListener(v -> {
            if (listener != null && getPosition() >= 0) {
                listener.onTagLongClick(getPosition(), getText());
                // true consumes the long click; false is returned when no listener was told, so
                // the long click stays unhandled.
                return true;
            }
            return false;
        });
        tvCross.setOnClickListener(v -> {
            if (listener != null && getPosition() >= 0) {
                listener.onTagCrossClick(getPosition());
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels for this screen and truncates toward zero: at density 2.0, dp(12)
        // gives 24 and dp(1.3) gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Position among the container's tags, -1 when not in a container. */
    public int getPosition() {
        // Read from the parent on each call, so the position follows tags that were added or
        // removed before this one.
        if (getParent() instanceof TagContainerLayout) {
            return ((TagContainerLayout) getParent()).indexOfChild(this);
        }
        return -1;
    }

    public String getText() {
        return tvText.getText().toString();
    }

    void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    void setColors(int backgroundColor, int textColor) {
        background.setColor(backgroundColor);
        // A selected tag's border takes its fill color, so no separate outline shows; otherwise
        // borderColor is drawn 1dp wide.
        background.setStroke(dp(1), selected ? backgroundColor : borderColor);
        tvText.setTextColor(textColor);
        tvCross.setTextColor(textColor);
    }

    boolean isTagSelected() {
        return selected;
    }

    void setTagSelected(boolean selected, int backgroundColor, int textColor) {
        // Assigned before setColors because setColors reads selected to pick the border color.
        this.selected = selected;
        setColors(backgroundColor, textColor);
    }
}
