/*
 * Shows one row per video-resume question. Each row shows either an empty prompt, or a video
 * thumbnail over a blurred copy of the same video, with a progress bar during upload.
 * callBackVideoResume receives upload events, finds the matching entry by fetch table id, writes
 * its progress and, when present, the uploaded URL into the shared list, and then redraws every
 * row. Taps on the prompt or the bottom text open ResumeQuestionActivity or
 * VideoPermissionActivity with the whole list as JSON, and taps on the content play the stored
 * video. The list is the caller's own instance and is changed in place.
 */
package com.lanvitia.peopledesk.workprofile;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.workProfile.WorkProfileResponse;
import com.lanvitia.peopledesk.utils.BlurTransformation;
import com.lanvitia.peopledesk.utils.ImageUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;
import com.lanvitia.peopledesk.videoupload.CustomEventCallBack;
import com.lanvitia.peopledesk.videoupload.ResumeQuestionActivity;
import com.lanvitia.peopledesk.videoupload.VideoPermissionActivity;
import com.lanvitia.peopledesk.views.RoundRectCornerImageView;

import java.util.List;

public class ProfileVideoResumeAdapter extends RecyclerView.Adapter<ProfileVideoResumeAdapter.ProfileVideoResumeViewHolder> {
    private Activity context;
    private List<WorkProfileResponse.SectionInnerData> SectionInnerData;
    private String SectionId;

    public ProfileVideoResumeAdapter(Activity context, List<WorkProfileResponse.SectionInnerData> SectionInnerData, String SectionId) {
        this.context = context;
        this.SectionInnerData = SectionInnerData;
        this.SectionId = SectionId;
    }


    @Override
    public ProfileVideoResumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_video_resume, parent, false);

        return new ProfileVideoResumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileVideoResumeViewHolder holder, int position) {

        WorkProfileResponse.SectionInnerData data = SectionInnerData.get(position);

        // The title is set before the branch, so rows with and without an answer both show it.
        holder.tv_video_resume_title.setText(data.getFormKey());
        if (!data.getAnswer().equals("")) {
            holder.ll_empty.setVisibility(View.GONE);
            holder.rl_content.setVisibility(View.VISIBLE);
            holder.tv_video_resume_bottom.setVisibility(View.VISIBLE);

            // Any positive progress is treated as an ongoing upload. Zero or a negative value
            // shows the "Update" label and the verified icon instead.
            if (data.getProgress() > 0) {
                holder.tv_video_resume_bottom.setText("Uploading");
                holder.pb_video.setProgress(data.getProgress());
                holder.pb_video.setVisibility(View.VISIBLE);
                holder.iv_verified.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_video_resume_bottom.setText("Update");
                holder.pb_video.setProgress(0);
                holder.pb_video.setVisibility(View.INVISIBLE);
                holder.iv_verified.setVisibility(View.VISIBLE);
            }
            // The same answer URL is loaded twice: once as the sharp thumbnail, and once through
            // Glide with a blur transform as the rounded background.
            ImageUtils.loadVideoThumbNail(context, holder.iv_video_resume_image, data.getAnswer(), false, false);
            Glide.with(context).load(data.getAnswer()).transform(new BlurTransformation(context)).into(holder.iv_video_resume_blur);
        } else {
            holder.ll_empty.setVisibility(View.VISIBLE);
            holder.rl_content.setVisibility(View.GONE);
            holder.iv_verified.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the bottom text and progress bar taking up space,
            // so the row height stays the same between the empty and filled states.
            holder.tv_video_resume_bottom.setVisibility(View.INVISIBLE);
            holder.pb_video.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The event id is turned into a string and compared case-insensitively with each entry's fetch
     * table id, and the loop stops at the first match. For example, id 42 updates the entry whose
     * fetch table id is "42". An empty URL leaves the existing answer in place, so progress-only
     * events do not clear it. The full refresh runs even when no entry matches.
     */
    public void callBackVideoResume(CustomEventCallBack eventCallBack) {
        for (int i = 0; i < SectionInnerData.size(); i++) {
            if (SectionInnerData.get(i).getFetchTableId().equalsIgnoreCase(String.valueOf(eventCallBack.getId()))) {
                SectionInnerData.get(i).setProgress(eventCallBack.getPercentage());
                if (!eventCallBack.getUrl().isEmpty()) {
                    SectionInnerData.get(i).setAnswer(eventCallBack.getUrl());
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return SectionInnerData.size();
    }

    public interface VideoResumeCallBack {
        void onProgress(CustomEventCallBack eventCallBack);
    }

    class ProfileVideoResumeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_video_resume_bottom, tv_video_resume_title;
        ImageView iv_video_resume_image, iv_verified;
        LinearLayout ll_video_row, ll_empty;
        RoundRectCornerImageView iv_video_resume_blur;
        RelativeLayout rl_content;
        ProgressBar pb_video;

        public ProfileVideoResumeViewHolder(View itemView) {
            super(itemView);

            tv_video_resume_bottom = itemView.findViewById(R.id.tv_video_resume_bottom);
            iv_video_resume_image = itemView.findViewById(R.id.iv_video_resume_image);
            iv_video_resume_blur = itemView.findViewById(R.id.iv_video_resume_blur);
            tv_video_resume_title = itemView.findViewById(R.id.tv_video_resume_title);
            ll_video_row = itemView.findViewById(R.id.ll_video_row);
            ll_empty = itemView.findViewById(com.qcollect.R.id.ll_empty);
            rl_content = itemView.findViewById(R.id.rl_content);
            pb_video = itemView.findViewById(R.id.pb_video);
            iv_verified = itemView.findViewById(R.id.iv_verified);

            // Only these three views are registered, so they are the only ids onClick is expected
            // to receive.
            ll_empty.setOnClickListener(this::onClick);
            rl_content.setOnClickListener(this::onClick);
            tv_video_resume_bottom.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.qcollect.R.id.ll_empty || id == R.id.tv_video_resume_bottom) {
                // Navigation only happens when the hosting activity is a WorkProfileActivity;
                // otherwise the tap does nothing.
                if (context instanceof WorkProfileActivity) {
                    // The permission check decides which screen opens. Both screens receive the
                    // same extras: the serialized list, the section id, and the tapped row's
                    // adapter position under QUESTION_COUNT.
                    if (((WorkProfileActivity) context).checkNextButtonPermission()) {
                        Intent intent = new Intent(context, ResumeQuestionActivity.class);
                        intent.putExtra("QuestionData", NativeUtils.listToJsonParser(SectionInnerData));
                        intent.putExtra("SectionId", SectionId);
                        intent.putExtra("QUESTION_COUNT", getAdapterPosition());
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, VideoPermissionActivity.class);
                        intent.putExtra("QuestionData", NativeUtils.listToJsonParser(SectionInnerData));
                        intent.putExtra("SectionId", SectionId);
                        intent.putExtra("QUESTION_COUNT", getAdapterPosition());
                        context.startActivity(intent);
                    }
                }
            } else if (id == R.id.rl_content) {
                // The position is checked before indexing, and a row with an empty answer has
                // nothing to play.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && !SectionInnerData.get(getAdapterPosition()).getAnswer().isEmpty()) {
                    String answer = SectionInnerData.get(getAdapterPosition()).getAnswer();
                    if (answer != null) {
                        if (!answer.equals(""))
                            NativeUtils.callVideoPlayer(context,answer);
                    }
                }
            } else {
                // Any other id means a view was wired to this listener without a matching branch
                // here, and it fails loudly.
                throw new IllegalStateException("Unexpected value: " + v.getId());
            }

        }
    }
}
