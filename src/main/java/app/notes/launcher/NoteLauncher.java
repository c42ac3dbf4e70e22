/*
 * Opens the note screens through explicit intents. The create screen gets the group id, source and
 * group type as extras. The edit screen gets those plus the id of the note model and a force-edit
 * flag.
 */
package app.notes.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvedex.core.EGroupType;
import com.selvedex.message.notes.create.CreateNoteActivity;
import com.selvedex.message.notes.edit.EditNoteActivity;
import com.selvedex.uikit.utils.EnumExtras;

public class NoteLauncher {

    public static String threadTitle = "Conversation thread";
    public static String shelfTitle = "Conversation thread shelf";

    public static void startCreateNote(Context context, long groupId, String source, EGroupType groupType) {
        Intent intent = new Intent(context, CreateNoteActivity.class)
                .putExtra("group_id", groupId)
                .putExtra("source", source);
        // The group type goes through the EnumExtras helper under the "group_type" key, not a
        // plain putExtra call.
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        context.startActivity(intent);
    }

    public static void startEditNote(Activity activity, long modelId, long groupId, String source, EGroupType groupType, boolean isForceEdit) {
        Intent intent = new Intent(activity, EditNoteActivity.class)
                .putExtra("model_id", modelId)
                .putExtra("group_id", groupId)
                .putExtra("source", source);
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        // The force-edit flag is added as a plain boolean extra after the enum helper has run.
        intent.putExtra("force_edit", isForceEdit);
        activity.startActivity(intent);
    }
}
