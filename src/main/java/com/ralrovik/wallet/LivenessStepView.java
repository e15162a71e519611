package com.ralrovik.wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The action prompts of the liveness check: picks the actions of a run and shows them one after
 * another below the prompt text, on two views that take turns.
 */
public class LivenessStepView {
    /**
     * How many actions one run asks for, at most.
     */
    private static final int STEP_COUNT = 3;

    /**
     * The actions of this run, in order; null until prepareSteps has run.
     */
    public List<Detector.DetectionType> steps;
    /**
     * The two prompt views; the first is the one shown first.
     */
    public View[] stepViews;
    /**
     * Index of the action shown, -1 before the first.
     */
    public int currentStep = -1;

    private final Context context;
    private final RelativeLayout rootLayout;
    private final TextView promptText;

    public LivenessStepView(Context context, RelativeLayout rootLayout, TextView promptText) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.promptText = promptText;
    }

    /**
     * Adds the two hidden prompt views below the prompt text.
     */
    public void initViews() {
        stepViews = new View[2];
        for (int i = 0; i < stepViews.length; i++) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(20f);
            view.setTextColor(Color.parseColor("#2F80ED"));
            view.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, promptText.getId());
            rootLayout.addView(view, params);
            stepViews[i] = view;
        }
    }

    /**
     * Picks the actions of this run in random order from those the detector knows.
     */
    public void prepareSteps() {
        List<Detector.DetectionType> actions = new ArrayList<>();
        for (Detector.DetectionType type : Detector.DetectionType.values()) {
            if (type != Detector.DetectionType.DONE) {
                actions.add(type);
            }
        }
        Collections.shuffle(actions);
        steps = new ArrayList<>(actions.subList(0, Math.min(STEP_COUNT, actions.size())));
    }

    /**
     * Shows the next action's prompt and slides the previous one out. The countdown of the
     * timeout is shown by the screen.
     */
    public void showStep(Detector.DetectionType type, long timeout) {
        currentStep++;
        TextView in = (TextView) stepViews[currentStep % 2];
        View out = stepViews[(currentStep + 1) % 2];
        in.setText(context.getString(R.string.liveness_step_prompt, currentStep + 1));
        in.setVisibility(View.VISIBLE);
        if (currentStep > 0) {
            in.startAnimation(AnimationUtils.loadAnimation(context, R.anim.liveness_rightin));
            out.startAnimation(AnimationUtils.loadAnimation(context, R.anim.liveness_leftout));
            out.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back to before the first action: both prompts hidden.
     */
    public void resetSteps() {
        currentStep = -1;
        for (View view : stepViews) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the shown prompt out and hides both.
     */
    public void hideSteps(Context context) {
        for (View view : stepViews) {
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.liveness_leftout));
            }
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the prompt views off the screen.
     */
    public void onDestroy() {
        if (stepViews != null) {
            for (View view : stepViews) {
                rootLayout.removeView(view);
            }
        }
    }
}
