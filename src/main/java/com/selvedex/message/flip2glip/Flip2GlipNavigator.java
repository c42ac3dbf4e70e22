/*
 * Builds and starts the intents for the three flip screens. The email id, subject and recipient
 * list travel under the extra keys defined in Flip2GlipFilterSelectorActivity, which reads them
 * back in handleIntent. Only the create-team screen is started for a result, so the selector can
 * close itself when the team flow succeeds.
 */
package com.selvedex.message.flip2glip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.message.flip2glip.createteam.Flip2GlipCreateTeamActivity;

import java.util.ArrayList;

public class Flip2GlipNavigator {

    /**
     * Started for a result with REQUEST_CREATE_TEAM, so the selector's onActivityResult receives
     * the outcome.
     */
    static void startCreateTeam(Activity activity, long emailId, String emailSubject, ArrayList<String> toEmailsList) {
        Intent intent = new Intent(activity, Flip2GlipCreateTeamActivity.class);
        intent.putExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_ID, emailId);
        intent.putExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_SUBJECT, emailSubject);
        intent.putStringArrayListExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_TO_LISTS, toEmailsList);
        activity.startActivityForResult(intent, Flip2GlipFilterSelectorActivity.REQUEST_CREATE_TEAM);
    }

    /**
     * Takes the subject and recipients from the prepared flip info; the email id comes from the
     * caller.
     */
    static void openFilterSelector(Context context, Long emailId, IFlip2GlipModel flippedInfo) {
        Intent intent = new Intent(context, Flip2GlipFilterSelectorActivity.class);
        intent.putExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_ID, emailId);
        intent.putExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_SUBJECT, flippedInfo.getSubject());
        intent.putStringArrayListExtra(Flip2GlipFilterSelectorActivity.FLIP_TO_GLIP_EMAIL_TO_LISTS, flippedInfo.getToEmailsList());
        context.startActivity(intent);
    }

    /**
     * Parses the given string into the intent's data URI for the view-more screen.
     */
    public static void openViewMore(Context context, String flippedConversationUri) {
        Intent intent = new Intent(context, Flip2GlipViewMoreActivity.class);
        intent.setData(Uri.parse(flippedConversationUri));
        context.startActivity(intent);
    }
}
