/*
 * Plays a Lottie success animation with a status message in a transparent, non-cancelable dialog,
 * then dismisses itself and restarts the app at DashboardActivity. A ValueAnimator sweeps the
 * animation's progress from 0 to 1 over 1500 ms. The Lottie view's end event triggers the exit, so
 * no caller needs to close the dialog.
 */
package com.lanvitia.peopledesk.checkin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.dashboard.DashboardActivity;

public class CheckInOutSuccessDialog extends Dialog {

    private Activity activity;
    /**
     * pageFrom picks the animation through a substring test; message is shown as given in
     * tv_status.
     */
    String pageFrom, message;

    public CheckInOutSuccessDialog(Activity activity, String pageFrom, String message) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.pageFrom = pageFrom;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // A transparent window background lets the layout's own shapes show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getWindow()!=null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(R.layout.dialog_check_in_out_success);

        final LottieAnimationView lav_animation = findViewById(R.id.lav_animation);
        final TextView tv_status = findViewById(R.id.tv_status);
        // Any pageFrom containing "check_in" matches, for example "check_in_face". pageFrom must
        // be non-null because contains is called on it.
        if (pageFrom.contains("check_in")){
            lav_animation.setAnimation("checkin.json");
        }else{
            lav_animation.setAnimation("checkin.json");
        }
        tv_status.setText(message);
        lav_animation.playAnimation();

        // Each animated fraction is copied into setProgress. With the default
        // accelerate-decelerate interpolator, the value is 0.5 at 750 ms, showing the animation's
        // midpoint whatever its own length.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lav_animation.setProgress((Float) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();

        lav_animation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
                Intent i = new Intent(activity, DashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
                activity.finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        setTitle("");
        initViews();

    }

    private void initViews() {
    }

    /**
     * Lets the owning screen dismiss the dialog from outside.
     */
    public void closeDialog() {
        dismiss();
    }
}
