/*
 * Connects a people-picker view to a UI controller created through ControllerFacade. Filter calls
 * go to the controller, and when the controller reports new data through onPeopleListDataUpdate,
 * its view model is passed on to the listener. serializeMentions turns editor text with mention
 * spans into a plain string in which each mention becomes "#id#". It collects the ids in span
 * order and registers each one with the controller before the controller generates the final text.
 */
package com.selvedex.message.messages.conversation.atmention;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.selvedex.core.IAtMentionPeopleUiController;
import com.selvedex.core.IAtMentionPeopleViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AtMentionPeopleDelegate extends IAtMentionPeopleViewModelDelegate {

    private final AtMentionPeopleListener listener;
    private final IAtMentionPeopleUiController uiController;

    public AtMentionPeopleDelegate(AtMentionPeopleListener listener) {
        this.listener = listener;
        uiController = ControllerFacade.createAtMentionPeopleUi(this, listener);
    }

    /**
     * Serialize the text with mention to String and person id array
     *
     * @param formattedText the text with mention
     * @return Pair of serialized text(first) and person id array(second)
     */
    public Pair<String, ArrayList<Long>> serializeMentions(MentionsEditable formattedText) {
        List<MentionSpan> mentionSpanList = formattedText.getMentionSpans();
        // The edits happen on a copy so the caller's editable keeps its text and spans; positions
        // are read from the copy, whose spans shift as earlier mentions are replaced.
        SpannableStringBuilder textWithMention = new MentionsEditable(formattedText);
        ArrayList<Long> personIdArray = new ArrayList<>();
        for (MentionSpan span : mentionSpanList) {
            int start = textWithMention.getSpanStart(span);
            int end = textWithMention.getSpanEnd(span);
            AtMentionModel model = (AtMentionModel) span.getMention();
            long personId = model.getPersonId();
            personIdArray.add(personId);
            // For example "Hi @Ann Lee" with person id 42 becomes "Hi #42#"; the copy's other
            // spans move with this length change, so each later span's start and end are still
            // current.
            textWithMention.replace(start, end, "#" + personId + "#");
            uiController.addOneAtMentionPersonById(personId);
        }
        // Surrounding whitespace is trimmed before the controller builds the text it returns.
        String text = uiController.generatedAtMentionText(textWithMention.toString().trim());
        return new Pair<>(text, personIdArray);
    }

    public void filterGroupMembers(IGroup group, String keyword) {
        // A null group returns without asking the controller to load anything, so no view model
        // update follows.
        if (group == null) {
            return;
        }
        uiController.loadMatchedMembersInGroup(group, keyword);
    }

    public void filterPeople(HashSet<Long> people, String keyword) {
        uiController.loadMatchedPeopleInSet(people, keyword);
    }

    @Override
    public void onPeopleListDataUpdate() {
        listener.onPeopleViewModelUpdate(uiController.getAtMentionPeopleViewModel());
    }
}
