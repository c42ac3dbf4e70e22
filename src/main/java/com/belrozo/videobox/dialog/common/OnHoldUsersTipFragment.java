/*
 * Shows, updates and removes a floating tip, built on ZMTipFragment, that tells the user how many
 * participants are on hold. showOnHoldTip reads the current on-hold list from ConfMgr and picks a
 * single-user or multi-user message. It then either updates the tip already registered under this
 * class's name as tag, or shows this instance under that tag and fills it through updateTip.
 * onCreateTip builds the view and caches the message, container and button views in fields, and
 * updateTip changes nothing unless all of them are set. An empty list removes every instance of
 * the tip from the given manager.
 */
package com.belrozo.videobox.dialog.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.List;

import app.resources2.ColorRes2;
import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;

public class OnHoldUsersTipFragment extends ZMTipFragment {
    @Nullable
    private View container;
    @Nullable
    private Button dismissButton;
    @Nullable
    private TextView messageView;
    /**
     * Count at which updateTip shows the dismiss button; with any other count that button is
     * hidden.
     */
    private int oneUserCount = 1;
    /**
     * Stays null for a fresh tip and becomes non-null only when onCreateTip receives a bundle
     * holding a tipState array, which onResume uses as its signal to dismiss.
     */
    private SparseArray<Parcelable> savedTipState = null;
    @Nullable
    private Button showListButton;


    public static boolean isShowing(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        // The lookup uses the class name as tag, the same tag showOnHoldTip passes to show, so
        // only an instance added through that path counts; a null manager reports not showing.
        return (OnHoldUsersTipFragment) fragmentManager.findFragmentByTag(OnHoldUsersTipFragment.class.getName()) != null;
    }

    /**
     * Dismisses each OnHoldUsersTipFragment attached to the manager, whatever its tag, and returns
     * true if at least one was found; a null manager or no match returns false.
     */
    public static boolean dismissAll(@Nullable FragmentManager fragmentManager) {
        boolean dismissed = false;
        if (fragmentManager == null) {
            return false;
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof OnHoldUsersTipFragment) {
                ((OnHoldUsersTipFragment) fragment).dismiss();
                dismissed = true;
            }
        }
        return dismissed;
    }

    public final void showOnHoldTip(FragmentManager fragmentManager) {
        // The list is read fresh on each call, so calling again after the on-hold set changes
        // rewrites or removes the tip.
        List<CmmUser> clientOnHoldUserList = ConfMgr.getInstance().getClientOnHoldUserList();
        int size = clientOnHoldUserList.size();
        String string;
        if (size == 1) {
            CmmUser cmmUser = clientOnHoldUserList.get(0);
            // A null first entry returns early and leaves any tip already shown untouched.
            if (cmmUser == null) {
                return;
            } else {
                string = AppContext.getContext().getString(StringRes2.ON_HOLD_SINGLE_USER, cmmUser.getScreenName());
            }
        } else if (size <= 1) {
            if (isShowing(fragmentManager)) {
                dismissAll(fragmentManager);
            }
            return;
        } else {
            // For example, three waiting users give the multi-user text with 3, and updateTip then
            // hides the dismiss button because 3 differs from oneUserCount.
            string = AppContext.getContext().getString(StringRes2.ON_HOLD_MULTIPLE_USERS, Integer.valueOf(size));
        }
        if (isShowing(fragmentManager)) {
            // updateTip writes into this instance's cached views; if they were never created on
            // this instance it returns without change.
            updateTip(string, size);
        } else if (fragmentManager != null) {
            show(fragmentManager, OnHoldUsersTipFragment.class.getName());
            // Runs the add transaction now instead of on a later pass, so the fragment can build
            // its views before updateTip reads them; if they are still null, updateTip does
            // nothing.
            fragmentManager.executePendingTransactions();
            updateTip(string, size);
        }
    }

    @Override
    public ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater layoutInflater, Bundle bundle) {
        // Inflated without a parent because the ZMTip built below becomes its container through
        // addView.
        View inflate = layoutInflater.inflate(LayoutRes2.ON_HOLD_TIP, null);
        // A non-null bundle means the fragment is being recreated; a stored tipState array marks
        // it for dismissal in onResume.
        if (bundle != null) {
            this.savedTipState = bundle.getSparseParcelableArray("tipState");
        }
        this.messageView = (TextView) inflate.findViewById(ViewIds.MESSAGE_VIEW);
        this.showListButton = (Button) inflate.findViewById(ViewIds.SHOW_LIST_BUTTON);
        this.dismissButton = (Button) inflate.findViewById(ViewIds.DISMISS_BUTTON);
        this.container = inflate.findViewById(ViewIds.CONTAINER);
        if (this.showListButton != null) {
            this.showListButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // Only the normal conference activity can open the participant list; under any
                    // other host the click does nothing and the tip stays open.
                    if ((getLifecycleActivity()) instanceof ConfActivityNormal) {
                        ((ConfActivityNormal) getLifecycleActivity()).showPList();
                        dismiss();
                    }
                }
            });
        }
        if (this.dismissButton != null) {
            this.dismissButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // The list is read again at click time rather than captured when the tip was
                    // shown, and command 47 goes to whatever user is now first; the tip closes
                    // even when the list is empty or that entry is null.
                    List<CmmUser> clientOnHoldUserList = ConfMgr.getInstance().getClientOnHoldUserList();
                    if (!clientOnHoldUserList.isEmpty()) {
                        CmmUser cmmUser = clientOnHoldUserList.get(0);
                        if (cmmUser != null) {
                            ConfMgr.getInstance().handleUserCmd(47, cmmUser.getNodeId());
                        }
                    }
                    dismiss();
                }
            });
        }
        ZMTip zMTip = new ZMTip(context);
        zMTip.setBackgroundColor(getResources().getColor(ColorRes2.TIP_BACKGROUND));
        zMTip.setBorderColor(17170445);
        zMTip.addView(inflate);
        zMTip.setOverlyingType(0);
        zMTip.setShadow(4.0f, 0, 0, context.getResources().getColor(ColorRes2.TIP_SHADOW));
        return zMTip;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tip restored from saved state is not kept
        if (this.savedTipState != null) {
            dismiss();
        }
    }

    /**
     * Needs all four cached views; if any is missing, nothing changes. The message also becomes
     * the container's content description so accessibility services read the same text.
     */
    private void updateTip(@NonNull String message, int userCount) {
        if (this.messageView == null || this.showListButton == null || this.dismissButton == null || this.container == null) {
            return;
        }
        this.container.setContentDescription(message);
        this.messageView.setText(message);
        // Visibility 0 is View.VISIBLE, so the show-participants button appears for any count,
        // while 8 (View.GONE) below removes the dismiss button from layout unless exactly
        // oneUserCount users wait.
        this.showListButton.setVisibility(0);
        this.showListButton.setText(StringRes2.SHOW_PARTICIPANTS);
        if (userCount == this.oneUserCount) {
            this.dismissButton.setVisibility(0);
            this.dismissButton.setText(StringRes2.DISMISS);
            return;
        }
        this.dismissButton.setVisibility(8);
    }
}
