package com.lanvitia.peopledesk.videoupload;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video resume's question step, opened with QuestionData (the section's questions as JSON),
 * SectionId and QUESTION_COUNT (the question to answer). The screen itself belongs to the larger
 * program outside this commit; this class does the part the flow relies on: it hands the same
 * three extras to the recorder (VideoCameraRecoderActivity), which shows the question, records
 * the answer and comes back here for the next question or a retake.
 */
public class ResumeQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VideoCameraRecoderActivity.class);
        intent.putExtra("QuestionData", getIntent().getStringExtra("QuestionData"));
        intent.putExtra("SectionId", getIntent().getStringExtra("SectionId"));
        intent.putExtra("QUESTION_COUNT", getIntent().getIntExtra("QUESTION_COUNT", -1));
        startActivity(intent);
        finish();
    }
}
