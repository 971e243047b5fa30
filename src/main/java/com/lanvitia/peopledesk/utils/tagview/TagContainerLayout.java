package com.lanvitia.peopledesk.utils.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags (TagView) out left to right, wrapping to a new line when a row is full. setTags
 * replaces the tags (with or without a cross on each), addTag/removeTag change them one at a
 * time. When tags are selectable, selectTagView/deselectTagView mark a tag and colour it, and
 * getSelectedTagViewPositions lists the marked ones.
 */
public class TagContainerLayout extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private TagView.OnTagClickListener onTagClickListener;
    private boolean enableCross;
    private boolean tagViewSelectable;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        verticalSpacing = horizontalSpacing;
    }

    /** Replaces every tag with these, each with a cross when enableCross is set. */
    public void setTags(List<String> tags, boolean enableCross) {
        this.enableCross = enableCross;
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    /** Adds a tag at the end (with a cross when the last setTags asked for crosses). */
    public void addTag(String text) {
        TagView tagView = new TagView(getContext(), text, enableCross);
        tagView.setOnTagClickListener(onTagClickListener);
        addView(tagView);
    }

    /** Removes the tag at position; an out-of-range position is ignored. */
    public void removeTag(int position) {
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    /** The tags' texts, in order. */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getText());
        }
        return tags;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    public void setIsTagViewSelectable(boolean selectable) {
        this.tagViewSelectable = selectable;
    }

    /** Marks the tag selected and gives it these colours (only when tags are selectable). */
    public void selectTagView(int position, int backgroundColor, int textColor) {
        TagView tagView = getTagView(position);
        if (tagViewSelectable && tagView != null) {
            tagView.setTagSelected(true, backgroundColor, textColor);
        }
    }

    /** Marks the tag not selected and gives it these colours (only when tags are selectable). */
    public void deselectTagView(int position, int backgroundColor, int textColor) {
        TagView tagView = getTagView(position);
        if (tagViewSelectable && tagView != null) {
            tagView.setTagSelected(false, backgroundColor, textColor);
        }
    }

    public boolean isTagSelect(int position) {
        TagView tagView = getTagView(position);
        return tagView != null && tagView.isTagSelected();
    }

    /** Positions of the selected tags, in order. */
    public List<Integer> getSelectedTagViewPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).isTagSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    private TagView getTagView(int position) {
        if (position >= 0 && position < getChildCount()) {
            return (TagView) getChildAt(position);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
