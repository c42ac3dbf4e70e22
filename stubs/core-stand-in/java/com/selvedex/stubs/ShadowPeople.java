// Stand-in for the native core's people in messaging: a picked person's contact item (as the new-message picker fills it;
// a person of the company directory, ShadowContactsCore, is a registered member), and the people an @ in the composer
// suggests: the conversation's members and the directory's people whose name holds the typed text.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.IAtMentionPeopleUiController;
import com.selvedex.core.IAtMentionPeopleViewModel;
import com.selvedex.core.IAtMentionPeopleViewModelDelegate;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPerson;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowPeople {
    private ShadowPeople() {}

    /** A contact item's fields, as the app sets them. */
    static final class Item {
        String email = "";
        String name = "";
        String headshot = "";
        long personId;
        boolean coworker;
        boolean typeDefault;

        boolean inDirectory() {
            return ShadowContactsCore.byExtensionId(String.valueOf(personId)) != null;
        }
    }

    @Implements(className = "com.selvedex.core.IContactItem$CppProxy", isInAndroidSdk = false)
    public static class ContactItem {
        private static Item of(long ref) {
            return (Item) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected static IContactItem create() { return CoreStandIn.newProxy(IContactItem.class, new Item()); }
        @Implementation protected void native_setEmail(long ref, String email) { of(ref).email = email == null ? "" : email; }
        @Implementation protected void native_setName(long ref, String name) { of(ref).name = name == null ? "" : name; }
        @Implementation protected void native_setHeadshotUri(long ref, String uri) { of(ref).headshot = uri == null ? "" : uri; }
        @Implementation protected void native_setPersonId(long ref, long id) { of(ref).personId = id; }
        @Implementation protected void native_setIsCoworker(long ref, boolean coworker) { of(ref).coworker = coworker; }
        @Implementation protected void native_setIsTypeDefault(long ref, boolean typeDefault) { of(ref).typeDefault = typeDefault; }
        @Implementation protected String native_getEmail(long ref) { return of(ref).email; }
        @Implementation protected String native_getName(long ref) { return of(ref).name; }
        @Implementation protected String native_getHeadshotUri(long ref) { return of(ref).headshot; }
        @Implementation protected long native_getPersonId(long ref) { return of(ref).personId; }
        @Implementation protected boolean native_getIsCoworker(long ref) { return of(ref).coworker; }
        @Implementation protected boolean native_getIsTypeDefault(long ref) { return of(ref).typeDefault; }
        /** A person of the directory has an account here and exists in the core's records. */
        @Implementation protected boolean native_getRegistered(long ref) { return of(ref).inDirectory(); }
        @Implementation protected boolean native_getIsExist(long ref) { return of(ref).inDirectory(); }
    }

    /** The people whose name holds the text, of those given (by person id) or of the whole directory. */
    static List<Long> matching(Iterable<Long> among, String text) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Long> found = new ArrayList<>();
        for (long id : among) {
            String[] p = ShadowContactsCore.byExtensionId(String.valueOf(id));
            if (p != null && p[2].toLowerCase(Locale.ROOT).contains(t)) found.add(id);
        }
        return found;
    }

    @Implements(className = "com.selvedex.core.IAtMentionPeopleUiController$CppProxy", isInAndroidSdk = false)
    public static class AtMention {
        private List<Long> found = new ArrayList<>();

        @Implementation
        protected static IAtMentionPeopleUiController create(IAtMentionPeopleViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IAtMentionPeopleUiController.class, delegate);
        }

        /** The conversation's members come first, then the rest of the directory; the composer hears once its call has returned. */
        @Implementation
        protected void native_loadMatchedMembersInGroup(long ref, IGroup group, String text) {
            LinkedHashSet<Long> among = new LinkedHashSet<>(group.getMemberIDs());
            for (String[] p : ShadowContactsCore.search("")) among.add(Long.parseLong(p[0]));
            answer(ref, matching(among, text));
        }

        @Implementation
        protected void native_loadMatchedPeopleInSet(long ref, HashSet<Long> people, String text) {
            answer(ref, matching(people, text));
        }

        private void answer(long ref, List<Long> people) {
            found = people;
            IAtMentionPeopleViewModelDelegate delegate = (IAtMentionPeopleViewModelDelegate) CoreStandIn.delegateOf(ref);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onPeopleListDataUpdate);
        }

        @Implementation
        protected IAtMentionPeopleViewModel native_getAtMentionPeopleViewModel(long ref) {
            return CoreStandIn.newProxy(IAtMentionPeopleViewModel.class, found);
        }
    }

    @Implements(className = "com.selvedex.core.IAtMentionPeopleViewModel$CppProxy", isInAndroidSdk = false)
    public static class AtMentionList {
        @SuppressWarnings("unchecked")
        private static List<Long> of(long ref) {
            return (List<Long>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_getCount(long ref) { return of(ref).size(); }
        @Implementation protected IPerson native_getItemAtIndex(long ref, int index, boolean load) { return ShadowMessageStore.person(of(ref).get(index)); }
    }
}
