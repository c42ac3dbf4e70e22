/*
 * Shows a team's description in a full-screen field that either lets the user edit it or only read
 * and copy it, depending on an intent extra. onCreate reads the extras before building the views,
 * because setupViews needs both the starting text and the editable flag. In edit mode every text
 * change rebuilds the options menu, so the Done item is enabled only when the trimmed text differs
 * from the starting text. Done checks app permissions, enforces a 1000-character cap and returns
 * the trimmed text to the caller as an OK result under TEAM_DESCRIPTION_KEY.
 */
package com.selvedex.foundation.contacts.team;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;

import aldanix.AldaNix;

import app.crumb.ModelProvider;

import drawable.DrawableUtils;

public class TeamDescriptionActivity extends AbstractBaseActivity implements ModelProvider {

    /**
     * Used in both directions: the caller passes the starting text under this key, and the OK
     * result carries the new text under the same key.
     */
    public static final String TEAM_DESCRIPTION_KEY = "team_description";
    public static final String DESCRIPTION_EDITABLE_KEY = "description_editable";

    /**
     * Set only from the intent; it stays false when the extra is absent, which gives read-only
     * mode.
     */
    private boolean editable;
    private EditText descriptionEdit;
    /**
     * Starting text and the baseline for isDescriptionChanged; a missing extra becomes an empty
     * string.
     */
    private String description;

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String descrptionData = intent.getStringExtra(TEAM_DESCRIPTION_KEY);
            description = (descrptionData == null) ? "" : descrptionData;
            editable = intent.getBooleanExtra(DESCRIPTION_EDITABLE_KEY, false);
        }
    }

    /**
     * Only the edited text is trimmed, so with description "Sales" an entry of "Sales  " counts as
     * unchanged and Done stays disabled.
     */
    private boolean isDescriptionChanged() {
        String text = descriptionEdit.getText().toString().trim();
        return !text.equals(description);
    }

    private void saveDescription() {
        String text = descriptionEdit.getText().toString().trim();
        // The limit counts characters after trimming; over it, a dialog is shown and the activity
        // stays open with no result set.
        if (text.length() > 1000) {
            DialogUtils.showDialogWithResIds(
                this,
                R.string.cannot_change_team_description,
                R.string.team_description_over_limit_message
            );
            return;
        }

        Intent result = new Intent();
        result.putExtra(TEAM_DESCRIPTION_KEY, text);

        setResult(RESULT_OK, result);
        finish();
    }

    private void setupViews() {
        descriptionEdit = findViewById(R.id.description_edit);
        descriptionEdit.setHint(editable ? R.string.add_team_description : R.string.no_team_description);
        descriptionEdit.setText(description);
        if (editable) {
            descriptionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rebuilding the menu makes onCreateOptionsMenu check again whether Done
                    // should be enabled.
                    invalidateOptionsMenu();
                }
            });
            // Places the cursor after the existing text before focusing, so typing appends to it.
            descriptionEdit.setSelection(description.length());
            descriptionEdit.requestFocus();
        } else {
            // With no key listener the field accepts no typing, while selectable text still allows
            // copying.
            descriptionEdit.setKeyListener(null);
            descriptionEdit.setTextIsSelectable(true);
            // Makes accessibility services present the read-only field as plain, non-clickable
            // text instead of an editable field.
            descriptionEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(v, info);
                    if (info == null) {
                        return;
                    }
                    info.setClassName(TextView.class.getName());
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    info.setLongClickable(false);
                    // setHintText exists only from API 26, so older devices keep the hint in the
                    // node info.
                    if (Build.VERSION.SDK_INT >= 26) {
                        info.setHintText(null);
                    }
                }
            });
        }

        getToolbar().setNavigationContentDescription(R.string.accessibility_back);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs a cancel in both modes, recording the editable flag with it.
        ContactAnalytics.logTeamSettingsUpdated(
            editable,
            "team description",
            "team description",
            "cancel"
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_description_activity);
        setBannerController(new BannerController(AldaNix.DEFAULT));
        loadIntentExtras();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Read-only mode adds no Done item at all.
        if (editable) {
            getMenuInflater().inflate(R.menu.done, menu);
            MenuItem menuDone = menu.findItem(R.id.menu_done);
            menuDone.setIcon(DrawableUtils.createIconDrawable(this, R.string.icon_done));
            menuDone.setEnabled(isDescriptionChanged());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // When the permission check fails, the item goes to the default handling and nothing
            // is saved.
            if (!AppUtil.checkAppPermissions(this)) {
                return super.onOptionsItemSelected(item);
            }

            saveDescription();
            // This is logged even when saveDescription stopped at the length limit and left the
            // screen open.
            ContactAnalytics.logTeamSettingsUpdated(
                editable,
                "team description",
                "team description",
                "done"
            );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Contacts", "Team Description");
    }
}
