/*
 * Shows a dialog of meeting question-and-answer settings: each option click sends a numeric
 * command through ConfMgr.handleConfCmd and changes the matching check or show/hide indicator only
 * when that call returns true. The content view is built either by onCreateDialog through
 * inflateDialogView or by onCreateView; both bind the same fields and then call updateState, which
 * reads the current settings back from ConfMgr. updateViewAllState enables or greys the show/hide
 * pair from the conference context's changeability flags, and shows the answer and upvote rows
 * only while viewing all questions is allowed. While resumed, a ConfUI listener re-runs
 * updateState on a few status events.
 */
package com.belrozo.videobox.fragment.meeting.qa.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;

import app.resources2.ColorRes2;
import app.resources2.ViewIds;
import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.StyleRes;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.CustomizeDialog.CustomizeDialogBuilder;

public class QuestionSettingsDialog extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Also serves as the "views are bound" marker: updateState returns early while this is still
     * null.
     */
    private CheckedTextView anonymousCheck;

    private CheckedTextView upvoteCheck;

    private CheckedTextView answerCheck;
    private View anonymousRow;
    private View answerRow;
    private View upvoteRow;
    private TextView answerLabel;
    private TextView upvoteLabel;
    private ImageButton closeButton;

    /**
     * Works with hideAllOption as a two-way choice; updateViewAllState keeps exactly one of their
     * icons visible.
     */
    private View showAllOption;

    private View hideAllOption;

    private ImageView showAllIcon;

    private ImageView hideAllIcon;

    private TextView viewAllLabel;

    private TextView hideAllLabel;

    /**
     * Hidden with GONE together with the answer and upvote rows when viewing all questions is off.
     */
    private View separator;

    /**
     * Created once in onResume and kept, so onPause removes the same instance that was added.
     */
    @Nullable
    private ConfUI.IConfUIListener confListener;

    public QuestionSettingsDialog() {
        setCancelable(true);
    }

    /**
     * Skipped for a null or destroyed activity; the class-name tag is what refreshDialog and
     * dismissFrom search for.
     */
    private static void showDialog(@Nullable ZMActivity zmActivity) {
        if (zmActivity != null && !zmActivity.isDestroyed()) {
            QuestionSettingsDialog dialog = new QuestionSettingsDialog();
            dialog.show(zmActivity.getSupportFragmentManager(), QuestionSettingsDialog.class.getName());
        }
    }

    /**
     * Only refreshes a dialog that is found under the class-name tag and is currently added, so
     * its views exist.
     */
    private static void refreshDialog(@Nullable ZMActivity zmActivity) {
        if (zmActivity != null && zmActivity.isActive()) {
            QuestionSettingsDialog dialog = (QuestionSettingsDialog) zmActivity.getSupportFragmentManager().findFragmentByTag(QuestionSettingsDialog.class.getName());

            if (dialog != null && dialog.isAdded()) {
                dialog.updateState();
            }
        }
    }

    /**
     * Sends command 126 only when the setting is currently on; the icons change only if the
     * command is accepted, so a rejected command leaves the display matching ConfMgr.
     */
    private void disallowViewAll() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isAllowAttendeeViewAllQuestion()) {
            if (confMgr.handleConfCmd(126)) {
                updateViewAllState(false);
            }
        }
    }

    /**
     * Mirror of disallowViewAll: command 125 is sent only when the setting is currently off.
     */
    private void allowViewAll() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isAllowAttendeeViewAllQuestion()) {
            if (confMgr.handleConfCmd(125)) {
                updateViewAllState(true);
            }
        }
    }

    /**
     * Reads the current value and sends 124 when it is on or 123 when it is off; e.g. currently
     * true sends 124, and on success the check becomes unchecked.
     */
    private void toggleAnonymous() {
        boolean isAllowAnonymous = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
        if (ConfMgr.getInstance().handleConfCmd(isAllowAnonymous ? 124 : 123)) {
            anonymousCheck.setChecked(!isAllowAnonymous);
        }
    }

    /**
     * Same pattern with 130 when answering is on and 129 when off.
     */
    private void toggleAnswer() {
        boolean isAllowAnswer = ConfMgr.getInstance().isAllowAttendeeAnswerQuestion();
        if (ConfMgr.getInstance().handleConfCmd(isAllowAnswer ? 130 : 129)) {
            answerCheck.setChecked(!isAllowAnswer);
        }
    }

    /**
     * Same pattern with 128 when upvoting is on and 127 when off.
     */
    private void toggleUpvote() {
        boolean isAllowUpvote = ConfMgr.getInstance().isAllowAttendeeUpvoteQuestion();
        if (ConfMgr.getInstance().handleConfCmd(isAllowUpvote ? 128 : 127)) {
            upvoteCheck.setChecked(!isAllowUpvote);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // The clicked rows themselves carry these ids, so the whole row is the tap target; each
        // branch returns after its action.
        int i = v.getId();

        if (i == ViewIds.optionAnonymous) {
            toggleAnonymous();
            return;
        }
        if (i == ViewIds.optionAnswerQuestion) {
            toggleAnswer();
            return;
        }
        if (i == ViewIds.optionUpvote) {
            toggleUpvote();
            return;
        }
        if (i == ViewIds.optionHideAll) {
            disallowViewAll();
            return;
        }
        if (i == ViewIds.optionShowAll) {
            allowViewAll();
            return;
        }
        if (i == ViewIds.closeButton) {
            closeDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view comes from inflateDialogView, which also binds the fields and applies
        // the current state before the dialog exists.
        CustomizeDialogBuilder builder = new CustomizeDialogBuilder(getLifecycleActivity());
        builder.setCancelable(true);
        builder.setTheme(StyleRes.Dialog);
        builder.setView(inflateDialogView());
        // The OK listener has no body, so pressing OK adds no action beyond what the dialog itself
        // does on a button press.
        builder.setPositiveButton(StringRes2.btn_ok, (dialog, which) -> {
        });
        Dialog dialog = builder.create();
        // Lets a tap outside the dialog cancel it, in addition to the cancelable flag set on the
        // builder.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes2.dialog_qa_settings, container, false);
        anonymousRow = contentView.findViewById(ViewIds.optionAnonymous);
        answerRow = contentView.findViewById(ViewIds.optionAnswerQuestion);
        upvoteRow = contentView.findViewById(ViewIds.optionUpvote);
        closeButton = contentView.findViewById(ViewIds.closeButton);
        anonymousRow.setOnClickListener(this);
        answerRow.setOnClickListener(this);
        upvoteRow.setOnClickListener(this);
        anonymousCheck = contentView.findViewById(ViewIds.optionAnonymousCheck);
        upvoteCheck = contentView.findViewById(ViewIds.optionUpvoteCheck);
        answerCheck = contentView.findViewById(ViewIds.optionAnswerQuestionCheck);
        answerLabel = contentView.findViewById(ViewIds.optionTxtAnswerQuestion);
        upvoteLabel = contentView.findViewById(ViewIds.optionTxtUpvote);
        showAllOption = contentView.findViewById(ViewIds.optionShowAll);
        hideAllOption = contentView.findViewById(ViewIds.optionHideAll);
        showAllIcon = contentView.findViewById(ViewIds.optionShowAllIcon);
        hideAllIcon = contentView.findViewById(ViewIds.optionHideAllIcon);
        viewAllLabel = contentView.findViewById(ViewIds.optionTxtShowAll);
        hideAllLabel = contentView.findViewById(ViewIds.optionTxtHideAll);
        separator = contentView.findViewById(ViewIds.separatorShowAll);
        showAllOption.setOnClickListener(this);
        hideAllOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Fills the checks from ConfMgr right away so the first frame shows the real settings.
        updateState();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops status events from touching the views while the dialog is not in the foreground.
        ConfUI.getInstance().removeListener(confListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (confListener == null) {
            confListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int event, long result) {
                    // Conference status codes that affect the Q&A settings
                    if (event == 30
                            || event == 32
                            || event == 33
                            || event == 34) {
                        updateState();
                    }
                    // Returns true for every event, whether or not it triggered a refresh.
                    return true;
                }
            };
        }

        ConfUI.getInstance().addListener(confListener);
        // Refreshes on each resume because events arriving while paused were not received.
        updateState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Passes this class's name, an empty Bundle and 0 to SimpleActivity.c8.
     */
    public static void show6(@NonNull ZMActivity activity) {
        Bundle args = new Bundle();
        SimpleActivity.c8(activity, QuestionSettingsDialog.class.getName(), args, 0);
    }

    /**
     * Does nothing for a null manager or when no fragment carries the class-name tag.
     */
    public static void dismissFrom(@Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }

        QuestionSettingsDialog dialog = (QuestionSettingsDialog) fm.findFragmentByTag(QuestionSettingsDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets only the anonymous check directly; the upvote and answer checks are refreshed inside
     * updateViewAllState, and only when viewing all is allowed.
     */
    private void updateState() {
        if (anonymousCheck == null) {
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        anonymousCheck.setChecked(confMgr.isAllowAskQuestionAnonymously());
        updateViewAllState(confMgr.isAllowAttendeeViewAllQuestion());
    }

    private void closeDialog() {
        finishFragment(true);
    }

    private View inflateDialogView() {
        // The ContextThemeWrapper applies the dialog style to the inflated views; the parent is
        // null because the builder attaches the view.
        View v = View.inflate(new ContextThemeWrapper(getLifecycleActivity(), StyleRes.Dialog), LayoutRes2.dialog_qa_settings, null);

        anonymousRow = v.findViewById(ViewIds.optionAnonymous);
        answerRow = v.findViewById(ViewIds.optionAnswerQuestion);
        upvoteRow = v.findViewById(ViewIds.optionUpvote);
        anonymousRow.setOnClickListener(this);
        answerRow.setOnClickListener(this);
        upvoteRow.setOnClickListener(this);
        anonymousCheck = v.findViewById(ViewIds.optionAnonymousCheck);
        upvoteCheck = v.findViewById(ViewIds.optionUpvoteCheck);
        answerCheck = v.findViewById(ViewIds.optionAnswerQuestionCheck);
        answerLabel = v.findViewById(ViewIds.optionTxtAnswerQuestion);
        upvoteLabel = v.findViewById(ViewIds.optionTxtUpvote);
        showAllOption = v.findViewById(ViewIds.optionShowAll);
        hideAllOption = v.findViewById(ViewIds.optionHideAll);
        showAllIcon = v.findViewById(ViewIds.optionShowAllIcon);
        hideAllIcon = v.findViewById(ViewIds.optionHideAllIcon);
        viewAllLabel = v.findViewById(ViewIds.optionTxtShowAll);
        hideAllLabel = v.findViewById(ViewIds.optionTxtHideAll);
        separator = v.findViewById(ViewIds.separatorShowAll);
        showAllOption.setOnClickListener(this);
        hideAllOption.setOnClickListener(this);

        updateState();

        return v;
    }

    /**
     * Runs in two steps: first enable or grey the show/hide pair, then set visibility and state of
     * the dependent rows. With no conference context it returns at once, leaving every view as it
     * was.
     */
    private void updateViewAllState(boolean isAllowAttendeeViewAll) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }

        // Colours are resolved from the fragment's resources, so the fragment must be attached
        // when this runs.
        Resources resources = getResources();

        if (confContext.isAllowAttendeeViewAllQuestionChangable()) {
            showAllOption.setEnabled(true);
            hideAllOption.setEnabled(true);
            showAllIcon.setAlpha(1f);
            hideAllIcon.setAlpha(1f);
            viewAllLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_primary));
            hideAllLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_primary));
        } else {
            showAllOption.setEnabled(false);
            hideAllOption.setEnabled(false);
            // Disabled options are shown at 30 percent opacity with the disabled text colour while
            // also refusing clicks.
            showAllIcon.setAlpha(0.3f);
            hideAllIcon.setAlpha(0.3f);
            viewAllLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_disabled));
            hideAllLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_disabled));
        }

        // Example: view-all on and upvote not changeable gives visible rows, the upvote row and
        // check disabled with grey text, and the check still showing the current upvote setting.
        if (isAllowAttendeeViewAll) {
            showAllIcon.setVisibility(View.VISIBLE);
            hideAllIcon.setVisibility(View.INVISIBLE);
            separator.setVisibility(View.VISIBLE);
            answerRow.setVisibility(View.VISIBLE);
            upvoteRow.setVisibility(View.VISIBLE);
            upvoteCheck.setChecked(confMgr.isAllowAttendeeUpvoteQuestion());
            answerCheck.setChecked(confMgr.isAllowAttendeeAnswerQuestion());

            if (confContext.isAllowAttendeeUpvoteQuestionChangable()) {
                upvoteRow.setEnabled(true);
                upvoteCheck.setEnabled(true);
                upvoteLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_primary));
            } else {
                upvoteRow.setEnabled(false);
                upvoteCheck.setEnabled(false);
                upvoteLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_disabled));
            }

            if (confContext.isAllowAttendeeAnswerQuestionChangable()) {
                answerRow.setEnabled(true);
                answerCheck.setEnabled(true);
                answerLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_primary));
            } else {
                answerRow.setEnabled(false);
                answerCheck.setEnabled(false);
                answerLabel.setTextColor(resources.getColor(ColorRes2.v2_txt_disabled));
            }
        } else {
            // The rows are only hidden here; their checks are not refreshed until viewing all is
            // allowed again.
            showAllIcon.setVisibility(View.INVISIBLE);
            hideAllIcon.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
            answerRow.setVisibility(View.GONE);
            upvoteRow.setVisibility(View.GONE);
        }
    }
}
