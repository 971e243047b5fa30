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
import com.lanvitia.peopledesk.mytab.claims.ApplyExpenseActivity;
import com.lanvitia.peopledesk.mytab.claims.ApplySingleClaimActivity;
import com.lanvitia.peopledesk.mytab.claims.MultipleClaimAdapter;
import com.lanvitia.peopledesk.mytab.itdeclaration.SectionQuestionActivity;
import com.lanvitia.peopledesk.mytab.kycdetails.KycDetailsActivity;
import com.lanvitia.peopledesk.mytab.seperation.ApplyNDCActivity;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.List;

/**
 * Horizontal strip of attachments (leave, claim, KYC, no-due certificate, IT declaration, and the
 * read-only lists of leave and claim approvals). One tile per entry of the list: the entry
 * "EMPTY" is the add tile, which asks the host screen to pick a file; any other entry is a file
 * URL shown with its file name, opened on tap (PDF in the web view, else the image popup), and,
 * when closeFlag is true, removable. A removal changes the list passed in (it is held, not
 * copied) and hands it back to the host's removeAttachmentView.
 */
public class MyClaimUploadAdapter extends RecyclerView.Adapter<MyClaimUploadAdapter.UploadViewHolder> {

    private Activity context;
    /** The host's own list; its elements are the URLs (or "EMPTY"). */
    private List<?> urlList;
    /** Handed back to the host to say which field this list belongs to. */
    private int selectedUploadPosition;
    /** False: filled tiles have no close icon (read-only lists). */
    private boolean closeFlag;
    /**
     * The field type, which picks the add tile's look and the picker kind; "null" (any other
     * value) is the general picker.
     */
    private String typeStringType = "null";
    /**
     * The claim form adapter of the field, for the single-claim and expense screens, which take it
     * back in their picker and removal calls.
     */
    private MultipleClaimAdapter multipleClaimAdapter;

    public MyClaimUploadAdapter(Activity context, List<?> urlList, int selectedUploadPosition, boolean closeFlag) {
        init(context, urlList, selectedUploadPosition, closeFlag);
    }

    public MyClaimUploadAdapter(Activity context, List<?> urlList, int selectedUploadPosition, boolean closeFlag,
                                String fieldType) {
        init(context, urlList, selectedUploadPosition, closeFlag);
        this.typeStringType = fieldType;
    }

    public MyClaimUploadAdapter(Activity context, List<?> urlList, int selectedUploadPosition, boolean closeFlag,
                                MultipleClaimAdapter multipleClaimAdapter) {
        init(context, urlList, selectedUploadPosition, closeFlag);
        this.multipleClaimAdapter = multipleClaimAdapter;
        // The field's own type, as the claim form's empty box uses for the first file.
        if (multipleClaimAdapter.fieldList != null && selectedUploadPosition >= 0
                && selectedUploadPosition < multipleClaimAdapter.fieldList.size()) {
            this.typeStringType = multipleClaimAdapter.fieldList.get(selectedUploadPosition).getType();
        }
    }

    private void init(Activity context, List<?> urlList, int selectedUploadPosition, boolean closeFlag) {
        this.context = context;
        this.urlList = urlList;
        this.selectedUploadPosition = selectedUploadPosition;
        this.closeFlag = closeFlag;
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload_survey, parent, false);
        return new UploadViewHolder(view);
    }

    public class UploadViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_empty_upload;
        RelativeLayout rl_content;
        ImageView iv_empty_attachment, iv_image, iv_close;
        TextView tv_empty_attachment, tv_file_name;

        UploadViewHolder(View itemView) {
            super(itemView);
            ll_empty_upload = itemView.findViewById(R.id.ll_empty_upload);
            rl_content = itemView.findViewById(R.id.rl_content);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_close = itemView.findViewById(R.id.iv_close);
            iv_empty_attachment = itemView.findViewById(R.id.iv_empty_attachment);
            tv_empty_attachment = itemView.findViewById(R.id.tv_empty_attachment);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(context, R.color.white));
            drawable.setCornerRadius(12f);
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.sr_blue));
            ll_empty_upload.setBackground(drawable);
        }
    }

    @Override
    public void onBindViewHolder(final UploadViewHolder holder, final int position) {
        final String url = String.valueOf(urlList.get(position));
        if (!url.equals("EMPTY")) {
            holder.ll_empty_upload.setVisibility(View.GONE);
            holder.rl_content.setVisibility(View.VISIBLE);
            if (url.toLowerCase().endsWith(".pdf")) {
                holder.iv_image.setImageResource(R.drawable.dummy_pdf);
            } else {
                ImageUtils.loadImage(context, holder.iv_image, url, false, false);
            }
            holder.iv_close.setVisibility(closeFlag ? View.VISIBLE : View.GONE);

            // The label is the text after the last '/': ".../docs/bill.pdf" shows "bill.pdf".
            String[] parts = url.split("/");
            holder.tv_file_name.setText(parts.length > 0 ? parts[parts.length - 1] : url);

            holder.iv_image.setOnClickListener(v -> {
                if (url.toLowerCase().endsWith(".pdf")) {
                    NativeUtils.openUrlInWebView(context, url, "Pdf Viewer", true);
                } else {
                    ImageUtils.popupImage(context, url);
                }
            });

            holder.iv_close.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                urlList.remove(adapterPosition);
                // With only the add tile left, the list is emptied so the host shows its own empty
                // box again.
                if (urlList.size() == 1 && String.valueOf(urlList.get(0)).equals("EMPTY")) {
                    urlList.clear();
                }
                notifyDataSetChanged();
                callRemoveAttachment();
            });
        } else {
            holder.ll_empty_upload.setVisibility(View.VISIBLE);
            holder.rl_content.setVisibility(View.GONE);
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
            holder.ll_empty_upload.setOnClickListener(v -> {
                NativeUtils.setAttachmentType(typeStringType);
                callIntentPicker();
            });
        }
    }

    /**
     * Asks the host screen to open its picker for this list.
     */
    private void callIntentPicker() {
        if (multipleClaimAdapter != null) {
            if (context instanceof ApplySingleClaimActivity) {
                ((ApplySingleClaimActivity) context).callIntentPicker(selectedUploadPosition, multipleClaimAdapter);
            } else if (context instanceof ApplyExpenseActivity) {
                ((ApplyExpenseActivity) context).callIntentPicker(selectedUploadPosition, multipleClaimAdapter);
            }
        } else if (context instanceof ApplyClaimActivity) {
            ((ApplyClaimActivity) context).callIntentPicker(selectedUploadPosition);
        } else if (context instanceof KycDetailsActivity) {
            ((KycDetailsActivity) context).callIntentPicker(selectedUploadPosition);
        } else if (context instanceof ApplyLeaveActivity) {
            ((ApplyLeaveActivity) context).callIntentPicker();
        } else if (context instanceof ApplyNDCActivity) {
            ((ApplyNDCActivity) context).callIntentPicker();
        } else if (context instanceof SectionQuestionActivity) {
            ((SectionQuestionActivity) context).callIntentPicker(selectedUploadPosition, "");
        }
    }

    /**
     * Hands the changed list back to the host screen.
     */
    @SuppressWarnings("unchecked")
    private void callRemoveAttachment() {
        List<String> list = (List<String>) urlList;
        if (multipleClaimAdapter != null) {
            if (context instanceof ApplySingleClaimActivity) {
                ((ApplySingleClaimActivity) context).removeAttachmentView(selectedUploadPosition, list, multipleClaimAdapter);
            } else if (context instanceof ApplyExpenseActivity) {
                ((ApplyExpenseActivity) context).removeAttachmentView(selectedUploadPosition, list, multipleClaimAdapter);
            }
        } else if (context instanceof ApplyClaimActivity) {
            ((ApplyClaimActivity) context).removeAttachmentView(selectedUploadPosition, list);
        } else if (context instanceof KycDetailsActivity) {
            ((KycDetailsActivity) context).removeAttachmentView(selectedUploadPosition, list);
        } else if (context instanceof ApplyLeaveActivity) {
            ((ApplyLeaveActivity) context).removeAttachmentView(list);
        } else if (context instanceof ApplyNDCActivity) {
            ((ApplyNDCActivity) context).removeAttachmentView(list);
        } else if (context instanceof SectionQuestionActivity) {
            ((SectionQuestionActivity) context).removeAttachmentView(selectedUploadPosition, list);
        }
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }
}
