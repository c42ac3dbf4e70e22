// Stand-in for the native core's message store: the conversations (teams and groups) that the user creates through the app,
// with the posts, tasks and notes created in them, kept in memory; the conversation lists read them and hear of each change, as the core's chat group view models do; the shelf's task and notes pages list a conversation's tasks and notes.
// A note's detail opens by id, its body fetched into the app's documents folder as the core downloads it.
package com.selvedex.stubs;

import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IAtMentioningPostUiController;
import com.selvedex.core.IAtMentioningPostViewModel;
import com.selvedex.core.IAtMentioningPostViewModelDelegate;
import com.selvedex.core.IBookmarkPostCallback;
import com.selvedex.core.IBookmarkedPostUiController;
import com.selvedex.core.IBookmarkedPostViewModel;
import com.selvedex.core.IBookmarkedPostViewModelDelegate;
import com.selvedex.core.IChatGroupUiController;
import com.selvedex.core.IChatGroupViewModel;
import com.selvedex.core.IChatGroupViewModelDelegate;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IEmojiPickerController;
import com.selvedex.core.IEmojiPickerViewModel;
import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.IGroup;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.core.ILocalSearchViewModel;
import com.selvedex.core.ILocalSearchViewModelDelegate;
import com.selvedex.core.IGroupState;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPerson;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.ELoadModelStatus;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IPost;
import com.selvedex.core.IPostControllerReadyCallback;
import com.selvedex.core.IPostUiController;
import com.selvedex.core.IPostViewModel;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.PermissionType;
import com.selvedex.core.XSendPostModel;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemTaskUiController;
import com.selvedex.core.IItemTaskViewModelDelegate;
import com.selvedex.core.TaskDataModel;
import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.IItemNoteUiController;
import com.selvedex.core.IItemNoteViewModelDelegate;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows that replace the native methods of the core's proxy classes with Java code
 * working on static in-memory state shared by the shadows here: conversations, their posts, and
 * the task and note forms those posts carry. Controllers are found again by their proxy's
 * nativeRef handle. Most replies to the app are posted to the main looper, so they arrive only
 * after the calling method has returned. reset() empties the conversations and the chat and post
 * list registries.
 */
public final class ShadowMessageStore {
    private static final AtomicLong NEXT_ID = new AtomicLong(1001);
    private static final List<Group> GROUPS = new ArrayList<>();
    private static final Map<Long, ChatList> LISTS = new ConcurrentHashMap<>();
    private static final Map<Long, PostList> POST_LISTS = new ConcurrentHashMap<>();
    /** The conversation each tasks, notes, links, events or files page of the shelf opened, by the page controller's handle. */
    static final Map<Long, Group> SHELF_PAGES = new ConcurrentHashMap<>();

    private ShadowMessageStore() {}

    /** One conversation: a team has a name, members and the creator's rights. */
    static final class Group {
        final long id = NEXT_ID.getAndIncrement();
        final String name;
        final EGroupType type;
        final boolean isPublic;
        final ArrayList<Long> members;
        boolean favorite;
        boolean pinned;
        boolean muted;
        /** Closed from the list: hidden there until a new post comes. */
        boolean closed;
        /** The members who manage the conversation (its creator). */
        final HashSet<Long> admins = new HashSet<>();
        String description = "";
        final List<Post> posts = new ArrayList<>();

        Group(String name, EGroupType type, boolean isPublic, HashSet<Long> members) {
            this.name = name;
            this.type = type;
            this.isPublic = isPublic;
            this.members = new ArrayList<>(members);
        }

        IGroup proxy() {
            return CoreStandIn.newProxy(IGroup.class, this);
        }
    }

    /** One post the user sent, in the order sent. */
    static final class Post {
        final long id = NEXT_ID.getAndIncrement();
        final long createTime = System.currentTimeMillis();
        final Group group;
        String text;
        boolean pinned;
        /** The people the post mentions, by person id. */
        ArrayList<Long> mentions = new ArrayList<>();
        /** The item the post carries (a task's, note's or event's form, or the files sent with it), or none for a text post. */
        Object item;
        boolean bookmarked;

        Post(Group group, String text) {
            this.group = group;
            this.text = text;
        }
    }

    /** A conversation screen's posts: its group, once the screen has opened one. */
    static final class PostList {
        final IPostViewModelDelegate delegate;
        Group group;
        ITableDataSourceChangeNotificationDelegate changes;

        PostList(IPostViewModelDelegate delegate) {
            this.delegate = delegate;
        }

        List<Post> posts() {
            if (group == null) return new ArrayList<>();
            synchronized (group.posts) {
                return new ArrayList<>(group.posts);
            }
        }
    }

    /** A conversation list of one query and filter, with the screen's delegate that hears of changes. */
    static final class ChatList {
        final IChatGroupViewModelDelegate delegate;
        EGroupQueryType query = EGroupQueryType.QUERY_ALL_GROUP;
        EGroupFilterType filter = EGroupFilterType.ALL;
        boolean loaded;

        ChatList(IChatGroupViewModelDelegate delegate) {
            this.delegate = delegate;
        }

        synchronized List<Group> groups() {
            List<Group> out = new ArrayList<>();
            synchronized (GROUPS) {
                for (Group g : GROUPS) {
                    boolean team = g.type == EGroupType.TEAM_GROUP;
                    if (query == EGroupQueryType.QUERY_TEAMS_GROUP && !team) continue;
                    if (query == EGroupQueryType.QUERY_PEOPLE_GROUP && team) continue;
                    if (query == EGroupQueryType.QUERY_FAVORITES_GROUP && !g.favorite) continue;
                    if (!g.closed) out.add(g);
                }
            }
            // pinned conversations lead the list
            out.sort((a, b) -> Boolean.compare(b.pinned, a.pinned));
            return out;
        }
    }

    static void reset() {
        synchronized (GROUPS) {
            GROUPS.clear();
        }
        LISTS.clear();
        POST_LISTS.clear();
    }

    static List<Group> groups() {
        synchronized (GROUPS) {
            return new ArrayList<>(GROUPS);
        }
    }

    static Group group(long id) {
        synchronized (GROUPS) {
            for (Group g : GROUPS) if (g.id == id) return g;
        }
        return null;
    }

    /** The newest conversation comes first; every loaded list hears that its data changed. */
    static Group add(Group g) {
        synchronized (GROUPS) {
            GROUPS.add(0, g);
        }
        changed();
        return g;
    }

    static void changed() {
        for (ChatList list : new ArrayList<>(LISTS.values())) {
            if (list.loaded && list.delegate != null) list.delegate.onChatGroupListDataUpdate(list.filter);
        }
    }

    @Implements(className = "com.selvedex.core.IChatGroupUiController$CppProxy", isInAndroidSdk = false)
    public static class ChatGroups {
        @Implementation
        protected static IChatGroupUiController create(IChatGroupViewModelDelegate delegate) {
            IChatGroupUiController c = CoreStandIn.newProxy(IChatGroupUiController.class, delegate);
            LISTS.put(org.robolectric.util.ReflectionHelpers.getField(c, "nativeRef"), new ChatList(delegate));
            return c;
        }

        @Implementation
        protected void native_loadGroups(long nativeRef, EGroupQueryType queryType, EGroupFilterType filterType) {
            ChatList list = LISTS.get(nativeRef);
            list.query = queryType == null ? EGroupQueryType.QUERY_ALL_GROUP : queryType;
            list.filter = filterType == null ? EGroupFilterType.ALL : filterType;
            list.loaded = true;
            if (list.delegate != null) list.delegate.onChatGroupListDataUpdate(list.filter);
        }

        @Implementation
        protected IChatGroupViewModel native_getChatGroupViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IChatGroupViewModel.class, LISTS.get(nativeRef));
        }

        @Implementation
        protected void native_markAsFavorite(long nativeRef, long groupId, boolean favorite) {
            Group g = group(groupId);
            if (g == null) return;
            g.favorite = favorite;
            ChatList list = LISTS.get(nativeRef);
            if (list.delegate != null) list.delegate.onGroupMarkAsFavoriteUpdate(1, g.proxy(), favorite);
            changed();
        }

        @Implementation
        protected void native_setGroupMuted(long nativeRef, long groupId, boolean muted) {
            Group g = group(groupId);
            if (g == null) return;
            g.muted = muted;
            ChatList list = LISTS.get(nativeRef);
            if (list.delegate != null) list.delegate.onGroupMuteStatusUpdated(1, muted);
        }

        @Implementation
        protected void native_setGroupPinned(long nativeRef, long groupId, boolean pinned) {
            Group g = group(groupId);
            if (g == null) return;
            g.pinned = pinned;
            ChatList list = LISTS.get(nativeRef);
            if (list.delegate != null) list.delegate.onGroupPinStatusUpdated(true, pinned);
            changed();
        }

        /** A closed conversation leaves the lists until a new post comes in it. */
        @Implementation
        protected void native_closeConversation(long nativeRef, long groupId) {
            Group g = group(groupId);
            if (g == null) return;
            g.closed = true;
            changed();
        }

        @Implementation
        protected boolean native_isGroupMuted(long nativeRef, long groupId) {
            Group g = group(groupId);
            return g != null && g.muted;
        }

        @Implementation
        protected boolean native_isGroupMember(long nativeRef, long groupId) {
            return group(groupId) != null;
        }
    }

    @Implements(className = "com.selvedex.core.IChatGroupViewModel$CppProxy", isInAndroidSdk = false)
    public static class ChatGroupList {
        @Implementation
        protected int native_getCount(long nativeRef) {
            return ((ChatList) CoreStandIn.delegateOf(nativeRef)).groups().size();
        }

        @Implementation
        protected IGroup native_getGroupAtIndex(long nativeRef, int index, boolean loadingFeed) {
            List<Group> groups = ((ChatList) CoreStandIn.delegateOf(nativeRef)).groups();
            return index >= 0 && index < groups.size() ? groups.get(index).proxy() : null;
        }
    }

    @Implements(className = "com.selvedex.core.IGroup$CppProxy", isInAndroidSdk = false)
    public static class GroupRecord {
        private static Group of(long nativeRef) {
            return (Group) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected long native_getId(long nativeRef) {
            return of(nativeRef).id;
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            return of(nativeRef).name;
        }

        @Implementation
        protected EGroupType native_getGroupType(long nativeRef) {
            return of(nativeRef).type;
        }

        @Implementation
        protected ArrayList<Long> native_getMemberIDs(long nativeRef) {
            return new ArrayList<>(of(nativeRef).members);
        }

        @Implementation
        protected int native_getPersonCount(long nativeRef) {
            return of(nativeRef).members.size();
        }

        @Implementation
        protected boolean native_isPersonInGroup(long nativeRef, long personId) {
            return of(nativeRef).members.contains(personId);
        }

        @Implementation
        protected boolean native_getIsPublic(long nativeRef) {
            return of(nativeRef).isPublic;
        }

        @Implementation
        protected boolean native_getIsFavorite(long nativeRef) {
            return of(nativeRef).favorite;
        }

        @Implementation
        protected boolean native_getIsPinned(long nativeRef) {
            return of(nativeRef).pinned;
        }

        /** The user who created the conversation may post, upload and manage it. */
        @Implementation
        protected boolean native_hasPermission(long nativeRef, PermissionType type) {
            return true;
        }

        @Implementation
        protected boolean native_getIsMobileUploadAllowed(long nativeRef) {
            return true;
        }

        /** The user created the conversation, so they may pin its posts. */
        @Implementation
        protected boolean native_isCurrentUserAllowedToPin(long nativeRef) {
            return true;
        }
    }

    @Implements(className = "com.selvedex.core.ICreateTeamUiController$CppProxy", isInAndroidSdk = false)
    public static class CreateTeam {
        @Implementation
        protected static ICreateTeamUiController create(ICreateTeamViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICreateTeamUiController.class, delegate);
        }

        /** A team's name is unique among the teams; the new team holds the chosen members and its creator. */
        @Implementation
        protected void native_createTeamByMemberSet(long nativeRef, String name, ETeamType teamType, HashSet<Long> members) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            synchronized (GROUPS) {
                for (Group g : GROUPS) {
                    if (g.type == EGroupType.TEAM_GROUP && g.name.equalsIgnoreCase(name)) {
                        if (delegate != null) delegate.onTeamCreateFinished(ETeamCreateStatus.TEAM_NAME_ALREADY_TAKEN, null);
                        return;
                    }
                }
            }
            HashSet<Long> withCreator = new HashSet<>(members);
            withCreator.add(com.selvedex.core.common.CommonProfileInformation.getUserId());
            Group team = new Group(name, EGroupType.TEAM_GROUP, teamType != ETeamType.PRIVATE_TEAM, withCreator);
            team.admins.add(com.selvedex.core.common.CommonProfileInformation.getUserId());
            add(team);
            if (delegate != null) delegate.onTeamCreateFinished(ETeamCreateStatus.TEAM_CREATE_SUCCESS, team.proxy());
        }

        /** People of the company directory may join a conversation; anyone else is not found (an address outside it). */
        @Implementation
        protected void native_checkPersonsCanInvite(long nativeRef, ArrayList<com.selvedex.core.IContactItem> items) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            ArrayList<com.selvedex.core.IContactItem> members = new ArrayList<>();
            ArrayList<com.selvedex.core.IContactItem> others = new ArrayList<>();
            ArrayList<com.selvedex.core.EDenyReason> reasons = new ArrayList<>();
            for (com.selvedex.core.IContactItem item : items) {
                if (item.getIsExist()) members.add(item); else others.add(item);
                if (!item.getIsExist()) reasons.add(com.selvedex.core.EDenyReason.INVITEE_NOT_FOUND);
            }
            new Handler(Looper.getMainLooper()).post(() -> delegate.onPersonCanInviteChecked(members, others, reasons, true));
        }

        /** Directory people need no invitation: they have accounts already. */
        @Implementation
        protected void native_invitePerson(long nativeRef, ArrayList<com.selvedex.core.IContactItem> items) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            new Handler(Looper.getMainLooper()).post(() -> delegate.onPersonInvited(items, com.selvedex.core.EInvitePersonStatus.SUCCESS));
        }

        /** Directory people are the company's own members, whom the user may add. */
        @Implementation
        protected void native_checkPersonsType(long nativeRef, ArrayList<com.selvedex.core.IContactItem> items) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            new Handler(Looper.getMainLooper()).post(() -> delegate.onPersonTypeChecked(items, true, true));
        }

        /** The id of the user's conversation with exactly these people, or -1 when they have none. */
        @Implementation
        protected void native_queryGroupByContacts(long nativeRef, ArrayList<com.selvedex.core.IContactItem> items, com.selvedex.core.IQueryGroupByContactsCallback callback) {
            HashSet<Long> ids = new HashSet<>();
            for (com.selvedex.core.IContactItem item : items) ids.add(item.getPersonId());
            Group g = conversationWith(ids);
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(g == null ? -1 : g.id, items));
        }

        /** The user's conversation with these people, made when they have none (a direct one with one person). */
        @Implementation
        protected void native_getOrCreateGroupByMemberSet(long nativeRef, boolean enabled, HashSet<Long> members) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Group g = conversationMadeWith(members);
            new Handler(Looper.getMainLooper()).post(() -> delegate.onGroupQueryFinished(com.selvedex.core.EGroupExistStatus.GROUP_EXIST, g.proxy(), g.id));
        }

        /** The direct conversation with this person, made (a just-invited person's, after the invite). */
        @Implementation
        protected void native_createGroupByPersonId(long nativeRef, long personId) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Group g = conversationMadeWith(new HashSet<>(java.util.Set.of(personId)));
            CoreStandIn.later(() -> delegate.onTeamCreateFinished(ETeamCreateStatus.TEAM_CREATE_SUCCESS, g.proxy()));
        }

        /** The user's direct conversation with this person, if they have one (a profile's Message). */
        @Implementation
        protected void native_queryGroupByPersonId(long nativeRef, long personId) {
            ICreateTeamViewModelDelegate delegate = (ICreateTeamViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Group g = conversationWith(java.util.Set.of(personId));
            com.selvedex.core.EGroupExistStatus status = g == null ? com.selvedex.core.EGroupExistStatus.GROUP_DOES_NOT_EXIST : com.selvedex.core.EGroupExistStatus.GROUP_EXIST;
            new Handler(Looper.getMainLooper()).post(() -> delegate.onGroupQueryFinished(status, g == null ? null : g.proxy(), personId));
        }

        @Implementation
        protected void native_getOrCreateGroupByPersonId(long nativeRef, long personId) {
            native_getOrCreateGroupByMemberSet(nativeRef, false, new HashSet<>(java.util.Set.of(personId)));
        }
    }

    /** The user's conversation with these people, made when they have none (a direct one with one person). */
    static Group conversationMadeWith(java.util.Set<Long> members) {
        Group found = conversationWith(members);
        if (found == null) {
            List<String> names = new ArrayList<>();
            for (long id : members) names.add(person(id).getDisplayName());
            HashSet<Long> withUser = new HashSet<>(members);
            withUser.add(com.selvedex.core.common.CommonProfileInformation.getUserId());
            found = add(new Group(String.join(", ", names), members.size() == 1 ? EGroupType.INDIVIDUAL_GROUP : EGroupType.MULTI_USER_GROUP, false, withUser));
        }
        return found;
    }

    /** The user's conversation (not a team) whose members are these people and the user. */
    static Group conversationWith(java.util.Set<Long> people) {
        HashSet<Long> members = new HashSet<>(people);
        members.add(com.selvedex.core.common.CommonProfileInformation.getUserId());
        for (Group g : groups()) if (g.type != EGroupType.TEAM_GROUP && new HashSet<>(g.members).equals(members)) return g;
        return null;
    }

    /** The post joins its conversation; every screen showing that conversation hears of the new row. */
    static Post publish(Group g, String text) {
        Post post = new Post(g, text);
        int index;
        synchronized (g.posts) {
            g.posts.add(post);
            index = g.posts.size() - 1;
        }
        changed(post, index, EModelChangeType.INSERT);
        if (g.closed) {
            g.closed = false;
            changed();
        }
        return post;
    }

    /** The store's own record behind a proxy that the app hands back (a task, note or event it was given). */
    static Object formOf(Object proxy) {
        return proxy == null ? null : CoreStandIn.delegateOf(org.robolectric.util.ReflectionHelpers.getField(proxy, "nativeRef"));
    }

    /** The post leaves its conversation; every screen showing it hears of it. */
    static void remove(Post post) {
        int index;
        synchronized (post.group.posts) {
            index = post.group.posts.indexOf(post);
            post.group.posts.remove(post);
        }
        changed(post, index, EModelChangeType.MODEL_DELETE);
    }

    /** The post that carries the item (a task, note or event), or none. */
    static Post carrier(Object item) {
        for (Group g : groups()) {
            synchronized (g.posts) {
                for (Post p : g.posts) if (p.item == item && item != null) return p;
            }
        }
        return null;
    }

    /** The item changed: the screens showing its post hear of it. */
    static void touched(Object item) {
        Post post = carrier(item);
        if (post != null) changed(post, post.group.posts.indexOf(post), EModelChangeType.UPDATE);
    }

    /** Every screen showing the post's conversation hears of the change to its row. */
    static void changed(Post post, int index, EModelChangeType type) {
        for (PostList list : new ArrayList<>(POST_LISTS.values())) {
            if (list.group != post.group) continue;
            if (list.changes != null) {
                list.changes.willChangeData();
                list.changes.didChangeModel(post.id, index, type, index);
                list.changes.didChangeData();
            }
            if (list.delegate != null) list.delegate.onPostsDataUpdate(EDataDirection.NEWER, index, false);
        }
    }

    /** A new task's form: the fields the create screen sets and the store reads. */
    static final class TaskForm {
        final long id = NEXT_ID.getAndIncrement();
        String title = "";
        long groupId;
        com.selvedex.core.ECompleteType completeType = com.selvedex.core.ECompleteType.BOOLEAN;
        com.selvedex.core.ERepeateType repeatType = com.selvedex.core.ERepeateType.NONE;
        ArrayList<com.selvedex.core.UploadFileModel> files = new ArrayList<>();
        HashSet<Long> assignees = new HashSet<>();
        String color = "red";
        String section = "";
        String description = "";
        HashSet<Long> completeAssignees = new HashSet<>();
        /** 100 when complete, 0 when not (a task completed by any assignee). */
        int completePercentage;
        /** The replies sent on the task's Reply tab, in the order sent. */
        final List<Post> replies = new ArrayList<>();

        /** An edit saves the fields of the task's form. */
        void take(TaskForm edited) {
            title = edited.title;
            completeType = edited.completeType;
            repeatType = edited.repeatType;
            assignees = edited.assignees;
            color = edited.color;
            section = edited.section;
            description = edited.description;
            completePercentage = edited.completePercentage;
        }
    }

    @Implements(className = "com.selvedex.core.TaskDataModel$CppProxy", isInAndroidSdk = false)
    public static class TaskModel {
        @Implementation
        protected static TaskDataModel createTaskDataModel() {
            return CoreStandIn.newProxy(TaskDataModel.class, new TaskForm());
        }

        @Implementation
        protected void native_setTitle(long nativeRef, String title) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).title = title;
        }

        @Implementation
        protected String native_getTitle(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).title;
        }

        @Implementation
        protected void native_setGroupId(long nativeRef, long groupId) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).groupId = groupId;
        }

        @Implementation
        protected long native_getGroupId(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).groupId;
        }

        @Implementation
        protected void native_setCompleteType(long nativeRef, com.selvedex.core.ECompleteType type) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completeType = type;
        }

        @Implementation
        protected com.selvedex.core.ECompleteType native_getCompleteType(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completeType;
        }

        @Implementation
        protected void native_setRepeatType(long nativeRef, com.selvedex.core.ERepeateType type) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).repeatType = type;
        }

        @Implementation
        protected com.selvedex.core.ERepeateType native_getRepeatType(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).repeatType;
        }

        @Implementation
        protected void native_setAttachmentFiles(long nativeRef, ArrayList<com.selvedex.core.UploadFileModel> files) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).files = files;
        }

        @Implementation
        protected ArrayList<com.selvedex.core.UploadFileModel> native_getAttachmentFiles(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).files;
        }

        @Implementation
        protected void native_setSection(long nativeRef, String section) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).section = section;
        }

        @Implementation
        protected String native_getSection(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).section;
        }

        @Implementation
        protected void native_setDescription(long nativeRef, String description) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).description = description;
        }

        @Implementation
        protected String native_getDescription(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).description;
        }

        @Implementation
        protected void native_setColor(long nativeRef, String color) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).color = color;
        }

        @Implementation
        protected String native_getColor(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).color;
        }

        @Implementation
        protected void native_setAssignees(long nativeRef, HashSet<Long> assignees) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).assignees = assignees;
        }

        @Implementation
        protected HashSet<Long> native_getAssignees(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).assignees;
        }

        @Implementation
        protected void native_setCompleteAssignees(long nativeRef, HashSet<Long> assignees) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completeAssignees = assignees;
        }

        @Implementation
        protected HashSet<Long> native_getCompleteAssigness(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completeAssignees;
        }

        @Implementation
        protected void native_setComplete(long nativeRef, boolean complete) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completePercentage = complete ? 100 : 0;
        }

        @Implementation
        protected boolean native_isComplete(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completePercentage == 100;
        }

        @Implementation
        protected void native_setCompletePercentage(long nativeRef, int percentage) {
            ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completePercentage = percentage;
        }

        @Implementation
        protected int native_getCompletePercentage(long nativeRef) {
            return ((TaskForm) CoreStandIn.delegateOf(nativeRef)).completePercentage;
        }
    }

    @Implements(className = "com.selvedex.core.IItemTaskUiController$CppProxy", isInAndroidSdk = false)
    public static class ItemTasks {
        @Implementation
        protected static IItemTaskUiController create(IItemTaskViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IItemTaskUiController.class, delegate);
        }

        /** A task is created in its conversation, where it shows by its title; the screen hears once its call has returned. */
        @Implementation
        protected void native_createTask(long nativeRef, TaskDataModel model) {
            IItemTaskViewModelDelegate delegate = (IItemTaskViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Group g = group(model.getGroupId());
            if (g != null) publish(g, "").item = CoreStandIn.delegateOf(org.robolectric.util.ReflectionHelpers.getField(model, "nativeRef"));
            ETaskActionStatus status = g == null ? ETaskActionStatus.TASK_ACTION_FAIL : ETaskActionStatus.TASK_ACTION_SUCCESS;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemTaskCreateCallback(status));
        }

        /** A task page (the shelf's) opens on a conversation the user has; the core answers once the page's call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, com.selvedex.core.IModelReadyCallback callback) {
            Group g = group(id);
            if (g != null) SHELF_PAGES.put(nativeRef, g);
            if (g != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            Group g = SHELF_PAGES.get(nativeRef);
            return g == null ? null : g.proxy();
        }

        /** The tasks of the page's conversation are those its posts carry; the page hears that they are there. */
        @Implementation
        protected void native_loadTasks(long nativeRef, IGroup group) {
            IItemTaskViewModelDelegate delegate = (IItemTaskViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onItemTasksListDataUpdate);
        }

        /** A page on no one conversation (the Home page's Tasks) lists the tasks of every conversation the user has. */
        @Implementation
        protected com.selvedex.core.IItemTaskViewModel native_getItemTaskViewModel(long nativeRef) {
            List<TaskForm> tasks = new ArrayList<>();
            Group page = SHELF_PAGES.get(nativeRef);
            for (Group g : page != null ? List.of(page) : groups()) {
                synchronized (g.posts) {
                    for (Post p : g.posts) if (p.item instanceof TaskForm) tasks.add((TaskForm) p.item);
                }
            }
            return CoreStandIn.newProxy(com.selvedex.core.IItemTaskViewModel.class, tasks);
        }
    }

    /** A conversation's pinned posts (the shelf's Pinned page): the store pins no post, so the page's list is empty. */
    @Implements(className = "com.selvedex.core.IPinnedPostListUiController$CppProxy", isInAndroidSdk = false)
    public static class PinnedPosts {
        @Implementation
        protected static com.selvedex.core.IPinnedPostListUiController create(com.selvedex.core.IPinnedPostViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IPinnedPostListUiController.class, delegate);
        }

        @Implementation
        protected com.selvedex.core.IPinnedPostViewModel native_getPinnedPostViewModel(long nativeRef) {
            return CoreStandIn.newProxy(com.selvedex.core.IPinnedPostViewModel.class, null);
        }
    }

    /** The tasks of a task page's conversation, in the order made. */
    @Implements(className = "com.selvedex.core.IItemTaskViewModel$CppProxy", isInAndroidSdk = false)
    public static class TaskRows {
        @SuppressWarnings("unchecked")
        private static List<TaskForm> of(long nativeRef) {
            return (List<TaskForm>) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected int native_getCount(long nativeRef) {
            return of(nativeRef).size();
        }

        @Implementation
        protected com.selvedex.core.IItemTask native_cellForRowAtIndex(long nativeRef, int index, boolean load) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemTask.class, of(nativeRef).get(index));
        }
    }

    @Implements(className = "com.selvedex.core.IItemNoteUiController$CppProxy", isInAndroidSdk = false)
    public static class ItemNotes {
        @Implementation
        protected static IItemNoteUiController create(IItemNoteViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IItemNoteUiController.class, delegate);
        }

        /** A note is created in its conversation, where it shows by its title; the screen hears once its call has returned. */
        @Implementation
        protected void native_createNote(long nativeRef, String title, String body, boolean draft, boolean locked, boolean shared, long groupId) {
            IItemNoteViewModelDelegate delegate = (IItemNoteViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Group g = group(groupId);
            if (g != null) publish(g, title).item = new NoteForm(title, body);
            ENoteActionStatus status = g == null ? ENoteActionStatus.NOTE_ACTION_FAIL : ENoteActionStatus.NOTE_ACTION_SUCCESS;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemNoteCreateCallback(status));
        }

        /** A notes page (the shelf's) opens on a conversation the user has; the core answers once the page's call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, com.selvedex.core.IModelReadyCallback callback) {
            Group g = group(id);
            if (g != null) SHELF_PAGES.put(nativeRef, g);
            if (g != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            Group g = SHELF_PAGES.get(nativeRef);
            return g == null ? null : g.proxy();
        }

        @Implementation
        protected void native_loadNotes(long nativeRef, IGroup group) {
            IItemNoteViewModelDelegate delegate = (IItemNoteViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onItemNotesListDataUpdate);
        }

        @Implementation
        protected com.selvedex.core.IItemNoteViewModel native_getItemNoteViewModel(long nativeRef) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemNoteViewModel.class, SHELF_PAGES.get(nativeRef));
        }

        /** The note leaves its conversation with its post; the screen hears once its call has returned. */
        @Implementation
        protected void native_deleteNote(long nativeRef, com.selvedex.core.IItemNote note) {
            IItemNoteViewModelDelegate delegate = (IItemNoteViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Post post = carrier(formOf(note));
            if (post != null) remove(post);
            com.selvedex.core.ENoteDeleteStatus status = post != null ? com.selvedex.core.ENoteDeleteStatus.NOTE_DELETE_SUCCESS : com.selvedex.core.ENoteDeleteStatus.NOTE_DELETE_FAIL;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemNoteDeleteCallback(status, ""));
        }

        /** The user who made the note holds its lock already (no one else edits here). */
        @Implementation
        protected void native_startEditing(long nativeRef, com.selvedex.core.IItemNote note, boolean force) {
            IItemNoteViewModelDelegate delegate = (IItemNoteViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemNoteLockCallback(ENoteActionStatus.NOTE_ACTION_SUCCESS, true));
        }

        /** The note and its post take its new title and body (fetched again when next shown); each detail showing it hears of it. */
        @Implementation
        protected void native_updateNote(long nativeRef, com.selvedex.core.IItemNote note, String title, String body, boolean draft, long groupId) {
            IItemNoteViewModelDelegate delegate = (IItemNoteViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            NoteForm form = (NoteForm) formOf(note);
            if (form != null) {
                form.title = title;
                form.body = body;
                form.bodyFile = "";
                Post post = carrier(form);
                if (post != null) post.text = title;
                touched(form);
                for (NoteDetail.Detail detail : CoreStandIn.delegates(NoteDetail.Detail.class)) {
                    if (detail.note == form) CoreStandIn.later(() -> detail.delegate.onItemNoteDataHasUpdate(form.id));
                }
            }
            ENoteActionStatus status = form != null ? ENoteActionStatus.NOTE_ACTION_SUCCESS : ENoteActionStatus.NOTE_ACTION_FAIL;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemNoteUpdateCallback(status));
        }
    }

    /** A note made in a conversation: its title and body, by the signed-in user. */
    static final class NoteForm {
        final long id = NEXT_ID.getAndIncrement();
        final long date = System.currentTimeMillis();
        String title;
        String body;
        /** Where its body was fetched to (under the documents folder, less ".html"): none until the detail asks for it. */
        String bodyFile = "";

        NoteForm(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    /** The items of one kind that a conversation's posts carry, newest first (none without a conversation). */
    static <T> List<T> carried(Group g, Class<T> kind) {
        List<T> items = new ArrayList<>();
        if (g == null) return items;
        synchronized (g.posts) {
            for (Post p : g.posts) if (kind.isInstance(p.item)) items.add(0, kind.cast(p.item));
        }
        return items;
    }

    /** The item of one kind and id among the posts of the user's conversations, or none. */
    static <T> T itemById(Class<T> kind, java.util.function.ToLongFunction<T> idOf, long id) {
        for (Group g : groups()) for (T item : carried(g, kind)) if (idOf.applyAsLong(item) == id) return item;
        return null;
    }

    /** A notes page's list: its conversation's notes in one section, dated by the newest. */
    @Implements(className = "com.selvedex.core.IItemNoteViewModel$CppProxy", isInAndroidSdk = false)
    public static class NoteRows {
        private static List<NoteForm> of(long nativeRef) {
            return carried((Group) CoreStandIn.delegateOf(nativeRef), NoteForm.class);
        }

        @Implementation protected int native_numberOfSections(long nativeRef) { return of(nativeRef).isEmpty() ? 0 : 1; }
        @Implementation protected int native_numberOfRowsInSection(long nativeRef, int section) { return of(nativeRef).size(); }
        @Implementation protected long native_sectionAtIndex(long nativeRef, int section) { return of(nativeRef).get(0).date; }

        @Implementation
        protected com.selvedex.core.IItemNote native_cellForRowAtIndex(long nativeRef, int section, int row, boolean load) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemNote.class, of(nativeRef).get(row));
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            Group g = (Group) CoreStandIn.delegateOf(nativeRef);
            return g == null ? null : g.proxy();
        }
    }

    @Implements(className = "com.selvedex.core.IItemNote$CppProxy", isInAndroidSdk = false)
    public static class Note {
        private static NoteForm of(long nativeRef) {
            return (NoteForm) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected long native_getId(long nativeRef) { return of(nativeRef).id; }
        @Implementation protected String native_getText(long nativeRef) { return of(nativeRef).title; }
        @Implementation protected String native_getSummary(long nativeRef) { return of(nativeRef).body; }
        @Implementation protected long native_getDate(long nativeRef) { return of(nativeRef).date; }
        @Implementation protected String native_getAuthor(long nativeRef) { return ""; }
        @Implementation protected String native_getBodyFilePath(long nativeRef) { return of(nativeRef).bodyFile; }
    }

    /** A note's detail: it opens when the note is one of the user's, and its body is fetched on request; the screen hears once its call has returned. */
    @Implements(className = "com.selvedex.core.IItemNoteDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class NoteDetail {
        static final class Detail {
            final com.selvedex.core.IItemNoteDetailDelegate delegate;
            NoteForm note;

            Detail(com.selvedex.core.IItemNoteDetailDelegate delegate) {
                this.delegate = delegate;
            }
        }

        @Implementation
        protected static com.selvedex.core.IItemNoteDetailUiController create(com.selvedex.core.IItemNoteDetailDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemNoteDetailUiController.class, new Detail(delegate));
        }

        @Implementation
        protected void native_initControllerById(long nativeRef, long id, com.selvedex.core.IModelReadyCallback callback) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            detail.note = itemById(NoteForm.class, n -> n.id, id);
            if (detail.note != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        /** The user who made the note may edit and delete it. */
        @Implementation
        protected void native_queryEditPermission(long nativeRef) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemPermissionQueried(detail.note != null));
        }

        @Implementation
        protected boolean native_isDeletePermission(long nativeRef) {
            return ((Detail) CoreStandIn.delegateOf(nativeRef)).note != null;
        }

        @Implementation
        protected com.selvedex.core.IItemNote native_getNote(long nativeRef) {
            NoteForm note = ((Detail) CoreStandIn.delegateOf(nativeRef)).note;
            return note == null ? null : CoreStandIn.newProxy(com.selvedex.core.IItemNote.class, note);
        }

        /** The note's body is written to "note<id>.html" in the app's documents folder, where the app reads it. */
        @Implementation
        protected void native_getNoteById(long nativeRef, long id) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            NoteForm note = itemById(NoteForm.class, n -> n.id, id);
            try {
                if (note == null) throw new java.io.IOException("no note " + id);
                String file = "note" + id;
                java.nio.file.Files.write(java.nio.file.Paths.get(com.ixlevan.pal.impl.PalFactoryImpl.getInstance().getFileStorageProvider()
                    .getDocumentsPath(file + ".html")), note.body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                note.bodyFile = file;
                new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemNoteDataUpdateSuccess(CoreStandIn.newProxy(com.selvedex.core.IItemNote.class, note)));
            } catch (java.io.IOException e) {
                new Handler(Looper.getMainLooper()).post(detail.delegate::onItemNoteDataUpdateFail);
            }
        }
    }

    @Implements(className = "com.selvedex.core.IPostUiController$CppProxy", isInAndroidSdk = false)
    public static class Posts {
        @Implementation
        protected static IPostUiController create(IPostViewModelDelegate delegate) {
            IPostUiController c = CoreStandIn.newProxy(IPostUiController.class, delegate);
            POST_LISTS.put(org.robolectric.util.ReflectionHelpers.getField(c, "nativeRef"), new PostList(delegate));
            return c;
        }

        /** The conversation opens when the group is one the user has; the core answers once the screen's call has returned. */
        @Implementation
        protected void native_initControllerByGroupId(long nativeRef, long groupId, long personId, IPostControllerReadyCallback callback) {
            PostList list = POST_LISTS.get(nativeRef);
            list.group = group(groupId);
            if (list.group != null && callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReady(ELoadModelStatus.SUCCESS));
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            Group g = POST_LISTS.get(nativeRef).group;
            return g == null ? null : g.proxy();
        }

        @Implementation
        protected IPostViewModel native_getPostViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IPostViewModel.class, POST_LISTS.get(nativeRef));
        }

        @Implementation
        protected void native_setDataSourceChangeNotificationDelegate(long nativeRef, ITableDataSourceChangeNotificationDelegate delegate) {
            POST_LISTS.get(nativeRef).changes = delegate;
        }

        @Implementation
        protected boolean native_isMobileUploadAllowed(long nativeRef) {
            return true;
        }

        @Implementation
        protected long native_sendPost2(long nativeRef, long groupId, XSendPostModel model, boolean isInstant) {
            Group g = group(groupId);
            if (g == null) return 0;
            Post post = publish(g, model.getText());
            post.mentions = new ArrayList<>(model.getMentionIds());
            // the files sent with it are uploaded to the store and held by the post
            if (!model.getUploadFiles().isEmpty()) post.item = ShadowFiles.upload(model.getUploadFiles());
            return post.id;
        }

        /** The post takes its new text and mentions; its conversation hears of it, and the screen once its call has returned. */
        @Implementation
        protected void native_editPost(long nativeRef, long id, String text, com.selvedex.core.IEditPostCallback callback, IGroup group, ArrayList<Long> mentions) {
            Post post = post(id);
            if (post != null) {
                post.text = text;
                post.mentions = new ArrayList<>(mentions);
                changed(post, post.group.posts.indexOf(post), EModelChangeType.UPDATE);
            }
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onEditPost(post != null));
        }

        /** The post leaves its conversation, with the item it carries. */
        @Implementation
        protected void native_deletePost(long nativeRef, long id, boolean everywhere, com.selvedex.core.IDeletePostCallback callback) {
            Post post = post(id);
            if (post != null) remove(post);
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onDeletePost(com.selvedex.core.EPostDeleteStatus.SUCCESS, ""));
        }

        @Implementation
        protected void native_pinPost(long nativeRef, long id, long groupId, boolean pin, com.selvedex.core.IPinPostCallback callback) {
            Post post = post(id);
            if (post != null) post.pinned = pin;
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onPostPinned(post != null ? 1 : 0, id, pin));
        }

        /** The post is marked or unmarked; the core answers once the screen's call has returned. */
        @Implementation
        protected void native_bookmarkPost(long nativeRef, long id, boolean bookmarked, IBookmarkPostCallback callback) {
            Post post = post(id);
            if (post != null) post.bookmarked = bookmarked;
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onBookmarkPost(post != null, id, bookmarked));
        }
    }

    static Post post(long id) {
        for (Group g : groups()) {
            synchronized (g.posts) {
                for (Post p : g.posts) if (p.id == id) return p;
            }
        }
        return null;
    }

    /** The bookmarked posts of every conversation, newest first. */
    static List<Post> bookmarked() {
        List<Post> posts = new ArrayList<>();
        for (Group g : groups()) {
            synchronized (g.posts) {
                for (Post p : g.posts) if (p.bookmarked) posts.add(p);
            }
        }
        posts.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return posts;
    }

    @Implements(className = "com.selvedex.core.IPostViewModel$CppProxy", isInAndroidSdk = false)
    public static class PostRows {
        private static PostList of(long nativeRef) {
            return (PostList) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected int native_getCount(long nativeRef) {
            return of(nativeRef).posts().size();
        }

        @Implementation
        protected IPost native_getItemIndex(long nativeRef, int index, boolean remote) {
            List<Post> posts = of(nativeRef).posts();
            return index >= 0 && index < posts.size() ? CoreStandIn.newProxy(IPost.class, posts.get(index)) : null;
        }

        @Implementation
        protected int native_getPostIndexInData(long nativeRef, long postId) {
            List<Post> posts = of(nativeRef).posts();
            for (int i = 0; i < posts.size(); i++) if (posts.get(i).id == postId) return i;
            return -1;
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            Group g = of(nativeRef).group;
            return g == null ? null : g.proxy();
        }

        /** The user has read every post of a conversation that holds only what they sent. */
        @Implementation
        protected IGroupState native_getGroupState(long nativeRef) {
            return CoreStandIn.newProxy(IGroupState.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.IPost$CppProxy", isInAndroidSdk = false)
    public static class PostRecord {
        private static Post of(long nativeRef) {
            return (Post) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected long native_getId(long nativeRef) {
            return of(nativeRef).id;
        }

        @Implementation
        protected long native_getUniqueId(long nativeRef) {
            return of(nativeRef).id;
        }

        @Implementation
        protected long native_getGroupId(long nativeRef) {
            return of(nativeRef).group.id;
        }

        @Implementation
        protected String native_getText(long nativeRef) {
            return of(nativeRef).text;
        }

        @Implementation
        protected String native_getRawText(long nativeRef) {
            return of(nativeRef).text;
        }

        @Implementation
        protected String native_getEditRawText(long nativeRef) {
            return of(nativeRef).text;
        }

        @Implementation
        protected boolean native_getIsPinned(long nativeRef) {
            return of(nativeRef).pinned;
        }

        @Implementation
        protected boolean native_isPostSupportToPin(long nativeRef) {
            return true;
        }

        @Implementation
        protected int native_getAtMentionPersonsCount(long nativeRef) {
            return of(nativeRef).mentions.size();
        }

        @Implementation
        protected IPerson native_getAtMentionPerson(long nativeRef, int index) {
            return person(of(nativeRef).mentions.get(index));
        }

        @Implementation
        protected String native_getFormattedText(long nativeRef) {
            return CorePostText.formatted(of(nativeRef).text);
        }

        /** A text post has no activity line; the core answers empty texts, never null. */
        @Implementation
        protected String native_getFormatActivity(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getActivity(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getCreatorDisplayName(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getGroupDisplayName(long nativeRef) {
            return of(nativeRef).group.name;
        }

        @Implementation
        protected long native_getCreateTime(long nativeRef) {
            return of(nativeRef).createTime;
        }

        @Implementation
        protected boolean native_getIsBookmarked(long nativeRef) {
            return of(nativeRef).bookmarked;
        }

        @Implementation
        protected ESendStatus native_getSendStatus(long nativeRef) {
            return ESendStatus.SUCCESS;
        }

        @Implementation
        protected boolean native_isCreatedByMyself(long nativeRef) {
            return true;
        }

        @Implementation
        protected boolean native_isServerPost(long nativeRef) {
            return true;
        }

        /** Every post here was sent by the signed-in user. */
        @Implementation
        protected IPerson native_getCreator(long nativeRef) {
            return CoreStandIn.newProxy(IPerson.class, SELF);
        }

        /** A text post holds no attachment; a task's, note's or event's post holds its item, and a post sent with files holds them. */
        @Implementation
        protected IItemType native_getAttachItemType(long nativeRef, int index) {
            Object item = of(nativeRef).item;
            return item instanceof TaskForm ? IItemType.TASK : item instanceof NoteForm ? IItemType.PAGE : item instanceof ShadowEvents.EventForm ? IItemType.EVENT
                : item instanceof List ? IItemType.FILE : IItemType.UNKNOWN;
        }

        @Implementation
        protected int native_getAttachItemCount(long nativeRef) {
            return of(nativeRef).item instanceof List ? ((List<?>) of(nativeRef).item).size() : of(nativeRef).item != null ? 1 : 0;
        }

        @Implementation
        protected com.selvedex.core.IItemNote native_getPageItem(long nativeRef, int index) {
            return of(nativeRef).item instanceof NoteForm ? CoreStandIn.newProxy(com.selvedex.core.IItemNote.class, of(nativeRef).item) : null;
        }

        @Implementation
        protected com.selvedex.core.IItemEvent native_getEventItem(long nativeRef, int index) {
            return of(nativeRef).item instanceof ShadowEvents.EventForm ? CoreStandIn.newProxy(com.selvedex.core.IItemEvent.class, of(nativeRef).item) : null;
        }

        @Implementation
        protected com.selvedex.core.IItemFile native_getFileItem(long nativeRef, int index) {
            return of(nativeRef).item instanceof List ? ShadowFiles.item((ShadowFiles.Stored) ((List<?>) of(nativeRef).item).get(index)) : null;
        }

        @Implementation
        protected com.selvedex.core.IItemTask native_getTaskItem(long nativeRef, int index) {
            return of(nativeRef).item instanceof TaskForm ? CoreStandIn.newProxy(com.selvedex.core.IItemTask.class, of(nativeRef).item) : null;
        }
    }

    private static final Object SELF = new Object();

    /** The person of this id: the signed-in user, or a person of the company directory (their extension id). */
    static IPerson person(long id) {
        String[] p = ShadowContactsCore.byExtensionId(String.valueOf(id));
        return CoreStandIn.newProxy(IPerson.class, id == ShadowPresence.SELF_ID || p == null ? SELF : p);
    }

    /** A person: the signed-in user is the one the posts' creator answers, named by the profile record; a directory person has their name. */
    @Implements(className = "com.selvedex.core.IPerson$CppProxy", isInAndroidSdk = false)
    public static class Person {
        @Implementation
        protected boolean native_isSelf(long nativeRef) {
            return CoreStandIn.delegateOf(nativeRef) == SELF;
        }

        /** The signed-in user is the company person with the user's own id. */
        @Implementation
        protected long native_getId(long nativeRef) {
            Object p = CoreStandIn.delegateOf(nativeRef);
            return p instanceof String[] ? Long.parseLong(((String[]) p)[0]) : p == SELF ? ShadowPresence.SELF_ID : 0;
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            Object p = CoreStandIn.delegateOf(nativeRef);
            return p instanceof String[] ? ((String[]) p)[2] : p == SELF ? ShadowCommonProfileInformation.getUserDisplayName() : "";
        }

        @Implementation
        protected String native_getInitialsAvatarName(long nativeRef) {
            String name = native_getDisplayName(nativeRef);
            return name.isEmpty() ? "" : name.substring(0, 1);
        }

        @Implementation
        protected String native_getHeadshotUrlWithSize(long nativeRef, int size) {
            return "";
        }
    }

    /** The emoji picker's catalogue: the stand-in holds no emoji data, so every category is empty. */
    @Implements(className = "com.selvedex.core.IEmojiPickerController$CppProxy", isInAndroidSdk = false)
    public static class EmojiPicker {
        @Implementation
        protected static IEmojiPickerController create() {
            return CoreStandIn.newProxy(IEmojiPickerController.class, null);
        }

        @Implementation
        protected IEmojiPickerViewModel native_getEmojiPickerViewModel(long nativeRef) {
            return CoreStandIn.singleton(IEmojiPickerViewModel.class);
        }
    }

    /** A search of the user's conversations: the teams whose name holds the text (every team for no text); of the directory's people or guests, those whose name holds it. */
    static final class Search {
        final ILocalSearchViewModelDelegate delegate;
        List<IGroup> teams = new ArrayList<>();
        ELocalSearchType type = ELocalSearchType.LOCAL_SEARCH_TEAMS;
        List<com.selvedex.core.IContact> people = new ArrayList<>();

        Search(ILocalSearchViewModelDelegate delegate) {
            this.delegate = delegate;
        }
    }

    /** The user's teams whose name holds the text (every team for no text), as a search of them finds them. */
    static List<IGroup> teamsMatching(String text) {
        String query = text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
        List<IGroup> teams = new ArrayList<>();
        synchronized (GROUPS) {
            for (Group g : GROUPS) if (g.type == EGroupType.TEAM_GROUP && g.name.toLowerCase(java.util.Locale.ROOT).contains(query)) teams.add(g.proxy());
        }
        return teams;
    }

    @Implements(className = "com.selvedex.core.ILocalSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class LocalSearch {
        private static final Map<Long, Search> SEARCHES = new ConcurrentHashMap<>();

        @Implementation
        protected static ILocalSearchUiController create(ILocalSearchViewModelDelegate delegate) {
            ILocalSearchUiController c = CoreStandIn.newProxy(ILocalSearchUiController.class, delegate);
            SEARCHES.put(org.robolectric.util.ReflectionHelpers.getField(c, "nativeRef"), new Search(delegate));
            return c;
        }

        @Implementation
        protected static ILocalSearchUiController clone(ILocalSearchUiController source, ELocalSearchType type, ILocalSearchViewModelDelegate delegate) {
            return create(delegate);
        }

        /** The results are ready once the screen's call has returned, as the core answers. */
        @Implementation
        protected void native_startLocalSearch(long nativeRef, String text, ELocalSearchCategory category, ELocalSearchType type, boolean enabled) {
            Search search = SEARCHES.get(nativeRef);
            boolean people = type == ELocalSearchType.LOCAL_SEARCH_DIRECTORY_CONTACTS || type == ELocalSearchType.LOCAL_SEARCH_GUEST_CONTACTS;
            search.type = people ? type : ELocalSearchType.LOCAL_SEARCH_TEAMS;
            search.teams = people ? new ArrayList<>() : teamsMatching(text);
            search.people.clear();
            if (people) {
                for (String[] p : type == ELocalSearchType.LOCAL_SEARCH_GUEST_CONTACTS ? ShadowContactsCore.searchGuests(text) : ShadowContactsCore.search(text)) search.people.add(ShadowContactsCore.contact(p));
            }
            if (search.delegate != null) new Handler(Looper.getMainLooper()).post(search.delegate::onSearchResultReady);
        }

        @Implementation
        protected ILocalSearchViewModel native_getLocalSearchViewModel(long nativeRef) {
            return CoreStandIn.newProxy(ILocalSearchViewModel.class, SEARCHES.get(nativeRef));
        }
    }

    @Implements(className = "com.selvedex.core.ILocalSearchViewModel$CppProxy", isInAndroidSdk = false)
    public static class LocalSearchResults {
        private static Search of(long nativeRef) {
            return (Search) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected int native_numberOfSections(long nativeRef) {
            return native_numberOfRowsInSection(nativeRef, 0) == 0 ? 0 : 1;
        }

        @Implementation
        protected int native_numberOfRowsInSection(long nativeRef, int section) {
            return section == 0 ? of(nativeRef).teams.size() + of(nativeRef).people.size() : 0;
        }

        @Implementation
        protected ELocalSearchType native_sectionAtIndex(long nativeRef, int section) {
            return of(nativeRef).type;
        }

        @Implementation
        protected com.selvedex.core.IContact native_directoryContactForRowAtIndex(long nativeRef, int row, boolean limited) {
            List<com.selvedex.core.IContact> people = of(nativeRef).people;
            return row >= 0 && row < people.size() ? people.get(row) : null;
        }

        @Implementation
        protected com.selvedex.core.IContact native_guestContactForRowAtIndex(long nativeRef, int row, boolean limited) {
            return native_directoryContactForRowAtIndex(nativeRef, row, limited);
        }

        @Implementation
        protected IGroup native_teamForRowAtIndex(long nativeRef, int row, boolean limited) {
            List<IGroup> teams = of(nativeRef).teams;
            return row >= 0 && row < teams.size() ? teams.get(row) : null;
        }
    }

    /** The posts that mention the user: none come in, as the stand-in has no other members posting. */
    @Implements(className = "com.selvedex.core.IAtMentioningPostUiController$CppProxy", isInAndroidSdk = false)
    public static class Mentions {
        @Implementation
        protected static IAtMentioningPostUiController create(IAtMentioningPostViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IAtMentioningPostUiController.class, delegate);
        }

        @Implementation
        protected IAtMentioningPostViewModel native_getAtMentioningPostViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IAtMentioningPostViewModel.class, null);
        }

        @Implementation
        protected void native_loadAtMentioningPosts(long nativeRef) {
            IAtMentioningPostViewModelDelegate delegate = (IAtMentioningPostViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onPostsDataUpdate(EDataDirection.BOTH, 0));
        }
    }

    /** The posts the user bookmarked through a post's menu. */
    @Implements(className = "com.selvedex.core.IBookmarkedPostUiController$CppProxy", isInAndroidSdk = false)
    public static class Bookmarks {
        @Implementation
        protected static IBookmarkedPostUiController create(IBookmarkedPostViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IBookmarkedPostUiController.class, delegate);
        }

        @Implementation
        protected IBookmarkedPostViewModel native_getBookmarkedPostViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IBookmarkedPostViewModel.class, null);
        }

        @Implementation
        protected void native_loadBookmarkedPosts(long nativeRef) {
            IBookmarkedPostViewModelDelegate delegate = (IBookmarkedPostViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onPostsDataUpdate(EDataDirection.BOTH, 0));
        }

        /** The post leaves the list; the list hears it changed, and the screen once its call has returned. */
        @Implementation
        protected void native_unBookmarkPost(long nativeRef, long id, IBookmarkPostCallback callback) {
            Post post = post(id);
            if (post != null) post.bookmarked = false;
            native_loadBookmarkedPosts(nativeRef);
            if (callback != null) CoreStandIn.later(() -> callback.onBookmarkPost(post != null, id, false));
        }
    }

    @Implements(className = "com.selvedex.core.IBookmarkedPostViewModel$CppProxy", isInAndroidSdk = false)
    public static class BookmarkRows {
        @Implementation
        protected int native_getCount(long nativeRef) {
            return bookmarked().size();
        }

        @Implementation
        protected IPost native_getPostAtIndex(long nativeRef, int index, boolean preload) {
            List<Post> posts = bookmarked();
            return index >= 0 && index < posts.size() ? CoreStandIn.newProxy(IPost.class, posts.get(index)) : null;
        }

        @Implementation
        protected int native_getPostIndexInData(long nativeRef, long postId) {
            List<Post> posts = bookmarked();
            for (int i = 0; i < posts.size(); i++) if (posts.get(i).id == postId) return i;
            return -1;
        }
    }
}
