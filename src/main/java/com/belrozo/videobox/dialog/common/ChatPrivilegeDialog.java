package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;

import app.resources2.DrawableIds;
import app.resources2.StringRes2;

import logging.ChatActionLogger;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.SimpleMenuItem;
import us.zoom.androidlib.widget.SimpleMenuListAdapter;

/**
 * Shows a single-choice menu of who attendees may chat with, marks the current setting and applies
 * the row that is tapped. showDialog puts a mode and the current privilege number into the
 * arguments. onCreateDialog builds meeting rows for mode 0 and webinar rows otherwise. The click
 * handler maps the tapped index back to a privilege number for CmmConfStatus and a
 * ChatActionLogger event. The meeting rows change with end-to-end encryption and the private-chat
 * setting, so building the rows and handling clicks must agree on the list shape.
 */
public class ChatPrivilegeDialog extends ZMDialogFragment {
    /**
     * Survives re-creation of the dialog on the same fragment; onCreateDialog clears and refills
     * it instead of making a second adapter.
     */
    private SimpleMenuListAdapter<SimpleMenuItem> listAdapter;

    /**
     * 0 selects the meeting layout and any other value the webinar layout. Both this and
     * currentPrivilege are loaded from the arguments in onCreateDialog and read again by the click
     * handler.
     */
    private int mode = 0;
    private int currentPrivilege;

    public ChatPrivilegeDialog() {
        setCancelable(true);
    }

    public static void dismissDialog(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        // Finds the dialog by the class-name tag that showDialog uses, so only a dialog shown
        // through showDialog is found.
        ZMDialogFragment chatPrivilegeDialog = (ChatPrivilegeDialog) fragmentManager.findFragmentByTag(ChatPrivilegeDialog.class.getName());
        if (chatPrivilegeDialog != null) {
            chatPrivilegeDialog.dismiss();
        }
    }

    public static void showDialog(@NonNull FragmentManager fragmentManager, int mode, int currentPrivilege) {
        Bundle bundle = new Bundle();
        bundle.putInt("MODE", mode);
        // The key is written CURRENT_PRIVILEDGE here and in onCreateDialog, and both places must
        // keep the same spelling.
        bundle.putInt("CURRENT_PRIVILEDGE", currentPrivilege);
        ChatPrivilegeDialog chatPrivilegeDialog = new ChatPrivilegeDialog();
        chatPrivilegeDialog.setArguments(bundle);
        chatPrivilegeDialog.show(fragmentManager, ChatPrivilegeDialog.class.getName());
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Context context = getLifecycleActivity();
        Bundle arguments = getArguments();
        boolean isWebinar = false;
        if (arguments != null) {
            this.mode = arguments.getInt("MODE", 0);
            // If this argument is missing the privilege defaults to 1, which marks the last
            // meeting row when private chat is on.
            this.currentPrivilege = arguments.getInt("CURRENT_PRIVILEDGE", 1);
        }
        ArrayList<SimpleMenuItem> arrayList = new ArrayList<>();
        int labelRes = StringRes2.chat_privilege_menu_label;
        if (this.mode == 0) {
            SimpleMenuItem item = new SimpleMenuItem(context.getString(StringRes2.chat_privilege_no_one), null);
            arrayList.add(item);
            // Without a conference context the meeting counts as not encrypted and the
            // private-chat row is left out.
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            boolean isE2EEncMeeting = confContext != null && confContext.isE2EEncMeeting();
            // end-to-end encrypted meetings have no host-only option, which shifts the later indices
            if (!isE2EEncMeeting) {
                arrayList.add(new SimpleMenuItem(context.getString(StringRes2.chat_privilege_host_only), null));
            }

            arrayList.add(new SimpleMenuItem(context.getString(StringRes2.chat_privilege_everyone_public), null));
            // This row is added only when a context exists and private chat is not off, so with no
            // context the list has three rows.
            if (!(confContext == null || confContext.isPrivateChatOFF())) {
                arrayList.add(new SimpleMenuItem(context.getString(StringRes2.chat_privilege_everyone_public_private), null));
            }


            // Marks the row for the current privilege. Without encryption and with private chat
            // on, rows 0 to 3 stand for privileges 4, 3, 5 and 1. With encryption they are rows 0
            // to 2 for 4, 5 and 1. For example, privilege 5 in an encrypted meeting marks row 1.
            // Privilege 1 with private chat off, privilege 3 when encrypted, or any other number
            // marks nothing.
            switch (this.currentPrivilege) {
                case 1:
                    if (confContext != null) {
                        if (!confContext.isPrivateChatOFF()) {
                            if (!isE2EEncMeeting) {
                                ((SimpleMenuItem) arrayList.get(3)).setSelected(true);
                                break;
                            } else {
                                ((SimpleMenuItem) arrayList.get(2)).setSelected(true);
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    if (!isE2EEncMeeting) {
                        ((SimpleMenuItem) arrayList.get(1)).setSelected(true);
                        break;
                    }
                    break;
                case 4:
                    ((SimpleMenuItem) arrayList.get(0)).setSelected(true);
                    break;
                case 5:
                    if (!isE2EEncMeeting) {
                        ((SimpleMenuItem) arrayList.get(2)).setSelected(true);
                        break;
                    } else {
                        ((SimpleMenuItem) arrayList.get(1)).setSelected(true);
                        break;
                    }
            }
        } else {
            arrayList.add(new SimpleMenuItem(context.getString(StringRes2.webinar_chat_no_one), null));
            arrayList.add(new SimpleMenuItem(context.getString(StringRes2.webinar_chat_panelists), null));
            arrayList.add(new SimpleMenuItem(context.getString(StringRes2.webinar_chat_everyone), null));
            ConfMgr instance = ConfMgr.getInstance();

            // When attendee chat is not allowed the first row is marked whatever the stored
            // privilege is. Otherwise privilege 2 marks the middle row and every other value marks
            // the last.
            if (!instance.isAllowAttendeeChat()) {
                ((SimpleMenuItem) arrayList.get(0)).setSelected(true);
            } else if (this.currentPrivilege == 2) {
                ((SimpleMenuItem) arrayList.get(1)).setSelected(true);
            } else {
                ((SimpleMenuItem) arrayList.get(2)).setSelected(true);
            }

        }
        SimpleMenuListAdapter<SimpleMenuItem> zmSimpleMenuListAdapter = this.listAdapter;
        // A second creation on the same fragment reuses the adapter and only swaps its items, so
        // the label text set at first creation stays.
        if (zmSimpleMenuListAdapter == null) {
            this.listAdapter = new SimpleMenuListAdapter<>(getLifecycleActivity(), DrawableIds.ic_menu_selected, context.getString(labelRes));
        } else {
            zmSimpleMenuListAdapter.clear();
        }
        this.listAdapter.addAll(arrayList);
        this.listAdapter = this.listAdapter;
        int titleRes = StringRes2.chat_privilege_title;
        ConfMgr instance = ConfMgr.getInstance();
        CmmConfContext confContext = instance.getConfContext();
        // The title follows the context's webinar flag, not mode, so the title and the row layout
        // can differ.
        if (confContext != null && confContext.isWebinar()) {
            isWebinar = true;
        }
        if (isWebinar) {
            titleRes = StringRes2.webinar_chat_privilege_title;
        }
        Dialog dialog = new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(titleRes)
                .setAdapter(this.listAdapter, new DialogInterface.OnClickListener() {
                    // Maps the tapped index using the encryption flag as it reads now, which
                    // matches the rows only if that flag is the same as when the dialog was built.
                    // Nothing is sent when there is no conference status object.
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ConfMgr instance = ConfMgr.getInstance();
                        CmmConfStatus confStatusObj = instance.getConfStatusObj();
                        if (confStatusObj != null) {
                            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                            boolean e2eFlag = confContext != null && confContext.isE2EEncMeeting();
                            if (ChatPrivilegeDialog.this.mode == 0) {
                                switch (i) {
                                    case 0:
                                        confStatusObj.changeAttendeeChatPriviledge(4);
                                        ChatActionLogger.logEvent(53);
                                        return;
                                    case 1:
                                        if (e2eFlag) {
                                            confStatusObj.changeAttendeeChatPriviledge(5);
                                            ChatActionLogger.logEvent(55);
                                            return;
                                        }
                                        confStatusObj.changeAttendeeChatPriviledge(3);
                                        ChatActionLogger.logEvent(54);
                                        return;
                                    // In an encrypted meeting row 2 is the last row, so execution
                                    // falls through into case 3 and sends privilege 1.
                                    case 2:
                                        if (!e2eFlag) {
                                            confStatusObj.changeAttendeeChatPriviledge(5);
                                            ChatActionLogger.logEvent(55);
                                            return;
                                        }

                                    case 3:
                                        confStatusObj.changeAttendeeChatPriviledge(1);
                                        ChatActionLogger.logEvent(56);
                                        return;
                                    default:
                                        return;
                                }
                            } else if (i == 0) {
                                if (instance.isAllowAttendeeChat()) {
                                    instance.handleConfCmd(120);
                                }
                                ChatActionLogger.logEvent(53);
                            } else if (i == 1) {
                                if (!instance.isAllowAttendeeChat()) {
                                    instance.handleConfCmd(119);
                                }
                                confStatusObj.changeAttendeeChatPriviledge(2);
                                ChatActionLogger.logEvent(57);
                            } else {
                                if (!instance.isAllowAttendeeChat()) {
                                    instance.handleConfCmd(119);
                                }
                                confStatusObj.changeAttendeeChatPriviledge(1);
                                ChatActionLogger.logEvent(58);
                            }
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
