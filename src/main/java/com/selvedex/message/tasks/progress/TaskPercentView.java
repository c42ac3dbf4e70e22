/*
 * Lets the user pick a completion percentage on a 0–100 seek bar inside a progress dialog and
 * reports it, rounded to tens, to a TaskProgressCallback. bindContent must run first, because it
 * looks up the seek bar and tip views and stores them in fields. updateTipPosition, getProgress
 * and onPositiveClick then read those fields without null checks. A label above the thumb shows
 * the rounded value and is moved to follow the thumb on each progress change, and once after the
 * first layout.
 */
package com.selvedex.message.tasks.progress;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.attofficeathand.android.R;
import com.selvedex.message.tasks.TaskProgressCallback;
import com.selvedex.widgets.utils.AccessibilityUtils;

public class TaskPercentView extends TaskStatusDelegate {

    public static final int LAYOUT_ID = R.layout.task_percent_view;

    /**
     * Value put on the bar by bindContent; it is rounded there, not when stored.
     */
    private int initialProgress;
    private SeekBar seekBar;
    private TextView percentTip;
    private FrameLayout percentTipLayout;

    public TaskPercentView(TaskProgressCallback listener, int initialProgress) {
        super(listener);
        this.initialProgress = initialProgress;
    }

    /**
     * With no listener, onPositiveClick reports nothing.
     */
    public TaskPercentView(int progress) {
        this(null, progress);
    }

    // Rounds down to a multiple of ten; non-zero values below ten become ten.
    private int roundPercent(int percent) {
        // Zero is returned as is; for example 7 gives 10, 47 gives 40, 100 gives 100, and a
        // negative value also gives 10.
        if (percent == 0) {
            return percent;
        }
        return percent >= 10 ? (percent/10)*10 : 10;
    }

    private void updateTipPosition() {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        int offset = seekBar.getThumbOffset();
        // Thumb centre is the progress fraction times the track width between the two offsets,
        // plus one offset; half the tip width is then taken off to centre the label. For example,
        // progress 50 of 100, width 400, offset 20 and tip 40 give 0.5×360+20−20 = 180.
        float left = (((float) progress / max)*(seekBar.getWidth() - 2*offset) + offset)
                     - percentTip.getWidth() / 2f;
        // Adds the bar's left edge so the x is measured in the bar's parent, not the bar itself.
        percentTipLayout.setX(left + seekBar.getLeft());
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public int getTitleRes() {
        return R.string.update_completion;
    }

    @Override
    public int getLayoutRes() {
        return LAYOUT_ID;
    }

    @Override
    public void onNegativeClick(TaskProgressDialogFragment fragment) {
    }

    @Override
    public void onPositiveClick(TaskProgressDialogFragment fragment) {
        // Sends the rounded value, so a bar left at 47 reports 40.
        if (null != listener) {
            listener.onPercentageChanged(roundPercent(seekBar.getProgress()));
        }
    }

    @Override
    public void bindContent(final View view) {
        final Context context = view.getContext();
        seekBar = view.findViewById(R.id.task_percent);
        // Set before setMax, while the bar still has its earlier maximum; SeekBar clamps progress
        // to whatever max is current.
        seekBar.setProgress(roundPercent(initialProgress));
        seekBar.setMax(100);
        seekBar.setPadding(0,
                view.getResources().getDimensionPixelSize(R.dimen.dialog_percent_padding_top),
                0, 0);
        percentTip = view.findViewById(R.id.percent_tip);
        percentTipLayout = view.findViewById(R.id.percent_tip_layout);
        percentTip.setText(roundPercent(seekBar.getProgress()) + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTipPosition();
                percentTip.setText(roundPercent(progress) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // do nothing here
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The spoken announcement is made only when the helper reports touch exploration
                // on.
                if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                    TaskPercentView.this.seekBar.announceForAccessibility(roundPercent(TaskPercentView.this.seekBar.getProgress()) + "%");
                }
            }
        });
        // Layout is not completed here, need to set tip position after layout updated
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTipPosition();
                // Removes itself so the tip is placed only once here; later moves come from
                // onProgressChanged.
                view.removeOnLayoutChangeListener(this);
            }
        });
    }
}
