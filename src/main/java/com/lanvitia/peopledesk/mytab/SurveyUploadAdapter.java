/*
 * Shows a list of attachment URLs as tiles in a RecyclerView, where each "EMPTY" entry becomes an
 * add-attachment tile and every other entry becomes a preview with its file name. The list is
 * shared with the caller: the close icon removes an entry from it and hands the list back to the
 * hosting activity. Tapping the add tile stores the type string in NativeUtils and asks the host
 * to open its picker. Only ApplyClaimActivity, SurveysActivity and BeatCustomSurvey hosts are
 * served; with any other Activity these taps do nothing.
 */
package com.lanvitia.peopledesk.mytab;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.beats.customsurvey.BeatCustomSurvey;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.tasks.surveys.SurveysActivity;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.List;

public class SurveyUploadAdapter extends RecyclerView.Adapter<SurveyUploadAdapter.UploadViewHolder> {

    /**
     * Gets taps on whole rows; it stays null until SetOnItemClickListener is called, and the row's
     * onClick checks for that.
     */
    OnItemRecycleViewClickListener mItemClickListener;
    private Activity context;
    /**
     * The adapter keeps the caller's list reference rather than a copy, so the remove and clear in
     * the close handler change the caller's own list.
     */
    private List<String> urlList;
    /**
     * Not a row index into urlList: it is passed back unchanged to the host's callIntentPicker and
     * removeAttachmentView on every pick and removal.
     */
    int selectedUploadPosition;
    /**
     * When false, filled tiles hide the close icon, so no entry can be removed from this view.
     */
    boolean closeFlag;
    private String typeStringType= "null";


    /**
     * type_string picks the empty tile's icon and label and is stored in NativeUtils before a
     * pick; it must not be null, because onBindViewHolder calls equals on it.
     */
    public SurveyUploadAdapter(Activity context, List<String> urlList, int selectedUploadPosition, boolean closeFlag,
                               String type_string) {
        init(context, urlList, selectedUploadPosition, closeFlag);
        this.typeStringType = type_string;
    }

    private void init(Activity context, List<String> urlList, int selectedUploadPosition, boolean closeFlag) {
        this.context = context;
        this.urlList = urlList;
        this.selectedUploadPosition = selectedUploadPosition;
        this.closeFlag = closeFlag;
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload_survey, parent, false);
        return new UploadViewHolder(view);
    }


    public class UploadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_empty_upload;
        RelativeLayout rl_content;
        ImageView iv_empty_attachment, iv_image, iv_close;
        TextView tv_empty_attachment, tv_file_name;

        public UploadViewHolder(View itemView) {
            super(itemView);
            ll_empty_upload = itemView.findViewById(R.id.ll_empty_upload);
            rl_content = itemView.findViewById(R.id.rl_content);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_close = itemView.findViewById(R.id.iv_close);
            iv_empty_attachment = itemView.findViewById(R.id.iv_empty_attachment);
            tv_empty_attachment = itemView.findViewById(R.id.tv_empty_attachment);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);

            // mutate() gives this holder its own drawable state, so changing color, radius and
            // stroke does not change other views that use the same drawable resource.
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.w_rect_bg_white_dynamic).mutate();
            drawable.setColor(ContextCompat.getColor(context, R.color.white));
            drawable.setCornerRadius(12f);
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.sr_blue));
            ll_empty_upload.setBackground(drawable);

            // Row taps go to mItemClickListener; the image, close icon and empty tile have their
            // own listeners, set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or changed, so listeners may get -1.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(final UploadViewHolder holder, final int position) {

        // The exact string "EMPTY" marks the add-attachment placeholder; any other string is
        // treated as a file URL and shown as a preview.
        if (!urlList.get(position).equals("EMPTY")) {
            holder.ll_empty_upload.setVisibility(View.GONE);
            holder.rl_content.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, holder.iv_image, urlList.get(position), false, false);

            if (closeFlag) {
                holder.iv_close.setVisibility(View.VISIBLE);
            } else {
                holder.iv_close.setVisibility(View.GONE);
            }

            String[] attachmentsSplt = urlList.get(position).split("/");
            if (attachmentsSplt.length > 0) {
                holder.tv_file_name.setText(attachmentsSplt[attachmentsSplt.length - 1]);
            }

            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match is case-sensitive, so only names ending in lower-case ".pdf" open
                    // in the web view; every other entry, including ".PDF", goes to the image
                    // popup.
                    if (urlList.get(position).endsWith(".pdf")) {
                        NativeUtils.openUrlInWebView(context, urlList.get(position), "Pdf Viewer", true);
                    } else {
                        ImageUtils.popupImage(context, urlList.get(position));
                    }
                }
            });

            holder.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the position captured when the row was bound and edits the shared
                    // list in place before the host is told.
                    urlList.remove(position);

                    notifyDataSetChanged();

                    // If only the placeholder is left, the list is emptied. For example,
                    // ["a.jpg","EMPTY"] becomes ["EMPTY"] after removing index 0, and then [],
                    // which is the list the host receives.
                    if (urlList.size() == 1 && urlList.get(0).equals("EMPTY")) {
                        urlList.clear();
                    }
                    // ((ApplyClaimActivity) context) is used to call the activity file based on type(survey or claim) in survey upload adapter
                    if (context instanceof ApplyClaimActivity) {
                        ((ApplyClaimActivity) context).removeAttachmentView(selectedUploadPosition, urlList);
                    } else if (context instanceof SurveysActivity) {
                        ((SurveysActivity) context).removeAttachmentView(selectedUploadPosition, urlList);
                    } else if (context instanceof BeatCustomSurvey) {
                        ((BeatCustomSurvey) context).removeAttachmentView(selectedUploadPosition, urlList);
                    }
                }
            });


        } else {
            holder.ll_empty_upload.setVisibility(View.VISIBLE);
            holder.rl_content.setVisibility(View.GONE);
            // "multiple_image_with_camera" shows the camera tile and "pdf" shows the document
            // tile; any other value, including the default "null", shows the upload-image tile.
            if (typeStringType.equals("multiple_image_with_camera")) {
                holder.iv_empty_attachment.setImageResource(R.drawable.camera_survey);
                holder.tv_empty_attachment.setText("Capture Image");
            } else if (typeStringType.equals("pdf")) {
                holder.iv_empty_attachment.setImageResource(R.drawable.attach_survey);
                holder.tv_empty_attachment.setText("Attach Doc");
            } else {
                holder.iv_empty_attachment.setImageResource(R.drawable.upload_survey);
                holder.tv_empty_attachment.setText("Upload Image");
            }

            holder.ll_empty_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In each branch the type is stored in NativeUtils before the host's
                    // callIntentPicker runs; if the host is none of the three classes, nothing is
                    // stored and no picker opens.
                    if (context instanceof ApplyClaimActivity) {
                        NativeUtils.setAttachmentType(typeStringType);
                        ((ApplyClaimActivity) context).callIntentPicker(selectedUploadPosition);
                    } else if (context instanceof SurveysActivity) {
                        NativeUtils.setAttachmentType(typeStringType);
                        ((SurveysActivity) context).callIntentPicker(selectedUploadPosition);
                    } else if (context instanceof BeatCustomSurvey) {
                        NativeUtils.setAttachmentType(typeStringType);
                        ((BeatCustomSurvey) context).callIntentPicker(selectedUploadPosition);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count includes any "EMPTY" placeholder entries, since each one is bound as an add
        // tile.
        return urlList.size();
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
