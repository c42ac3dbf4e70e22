// Stand-in for the native core's company call logs (an admin's view of the company's calls): the server's call
// records (none until a run names them) are what a load lists, those of its kind (all, inbound, outbound; the records are
// connected phone calls, so none is missed and none a fax) made within its dates; a record's details load from them by id.
// A search finds those of its kind and dates whose numbers hold the text, a section a kind (inbound, outbound) on the All page.
package com.selvedex.stubs;

import com.selvedex.core.ECallDirection;
import com.selvedex.core.ECallResultType;
import com.selvedex.core.ECompanyCallActionType;
import com.selvedex.core.ECompanyCallResultType;
import com.selvedex.core.EContactType;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.ICompanyCallDetailInfoUiController;
import com.selvedex.core.ICompanyCallDetailInfoViewModelDelegate;
import com.selvedex.core.ERcCompanyCallQueryType;
import com.selvedex.core.ICompanyCallLogListUiController;
import com.selvedex.core.ICompanyCallLogListViewModel;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import com.selvedex.core.ICompanyCallLogSearchUiController;
import com.selvedex.core.ICompanyCallLogSearchViewModel;
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate;
import com.selvedex.core.IItemRcCompanyCall;
import com.selvedex.core.PhoneTagInfo;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCompanyCallLogs {
    private static final List<ERcCompanyCallQueryType> QUERIES = new ArrayList<>();
    /** The server's call records, newest first. */
    private static final List<Call> CALLS = new ArrayList<>();

    private ShadowCompanyCallLogs() {}

    static synchronized void reset() {
        QUERIES.clear();
        CALLS.clear();
    }

    /** One call record: its id, direction, numbers and start time. */
    static final class Call {
        final long id;
        final ECallDirection direction;
        final String from;
        final String to;
        final long start;

        Call(long id, ECallDirection direction, String from, String to, long start) {
            this.id = id;
            this.direction = direction;
            this.from = from;
            this.to = to;
            this.start = start;
        }

        String other() {
            return direction == ECallDirection.INBOUND ? from : to;
        }
    }

    /** The server's company call records hold a connected call between these numbers, made now. */
    public static void call(ECallDirection direction, String from, String to) {
        earlierCall(0, direction, from, to);
    }

    /** The server's company call records hold a connected call between these numbers, made DAYS days ago (newest first). */
    public static synchronized void earlierCall(int days, ECallDirection direction, String from, String to) {
        CALLS.add(new Call(CALLS.size() + 1, direction, from, to, System.currentTimeMillis() - days * 86_400_000L));
        CALLS.sort((a, b) -> Long.compare(b.start, a.start));
    }

    /** What a list asked for last: a kind of call, and the dates (the core's start is the later bound, its end the earlier). */
    static final class Query {
        ERcCompanyCallQueryType type = ERcCompanyCallQueryType.QUERY_ALL;
        long from, to = -1; // nothing until a load
        ICompanyCallLogListViewModel model;

        /** The kind and the dates asked for, the two bounds in either order. */
        void ask(ERcCompanyCallQueryType kind, long start, long end) {
            type = kind;
            from = Math.min(start, end);
            to = Math.max(start, end);
        }

        List<Call> calls() {
            List<Call> found = new ArrayList<>();
            synchronized (ShadowCompanyCallLogs.class) {
                for (Call c : CALLS) {
                    boolean kind = type == ERcCompanyCallQueryType.QUERY_ALL
                            || (type == ERcCompanyCallQueryType.QUERY_INBOUND && c.direction == ECallDirection.INBOUND)
                            || (type == ERcCompanyCallQueryType.QUERY_OUTBOUND && c.direction == ECallDirection.OUTBOUND);
                    if (kind && c.start >= from && c.start <= to) found.add(c);
                }
            }
            return found;
        }
    }

    private static Call call(long nativeRef) {
        return (Call) CoreStandIn.delegateOf(nativeRef);
    }

    /** The queries the app sent, in order. */
    public static synchronized List<ERcCompanyCallQueryType> queries() {
        return new ArrayList<>(QUERIES);
    }

    @Implements(className = "com.selvedex.core.ICompanyCallLogListUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private final Query query = new Query();

        @Implementation
        protected static ICompanyCallLogListUiController create(ICompanyCallLogListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICompanyCallLogListUiController.class, delegate);
        }

        @Implementation
        protected ICompanyCallLogListViewModel native_getCallLogListViewModel(long nativeRef) {
            if (query.model == null) query.model = CoreStandIn.newProxy(ICompanyCallLogListViewModel.class, query);
            return query.model;
        }

        @Implementation
        protected void native_loadCallLogs(long nativeRef, long startTime, long endTime, ERcCompanyCallQueryType queryType) {
            synchronized (ShadowCompanyCallLogs.class) {
                QUERIES.add(queryType);
            }
            query.ask(queryType, startTime, endTime);
            ICompanyCallLogListViewModelDelegate delegate = (ICompanyCallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            delegate.onCallLogListDataUpdate();
            delegate.onLoadMoreDataCompleted(EDataDirection.NEWER, 0, true, 0);
        }

        @Implementation
        protected void native_loadMoreDatas(long nativeRef, EDataDirection direction) {
            ICompanyCallLogListViewModelDelegate delegate = (ICompanyCallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onLoadMoreDataCompleted(direction, 0, direction == EDataDirection.NEWER, 0);
        }
    }

    @Implements(className = "com.selvedex.core.ICompanyCallLogListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        private static List<Call> calls(long nativeRef) {
            return ((Query) CoreStandIn.delegateOf(nativeRef)).calls();
        }

        @Implementation
        protected int native_getCount(long nativeRef) {
            return calls(nativeRef).size();
        }

        @Implementation
        protected IItemRcCompanyCall native_getItemAtIndex(long nativeRef, int index, boolean loadDetail) {
            List<Call> calls = calls(nativeRef);
            return index < calls.size() ? CoreStandIn.newProxy(IItemRcCompanyCall.class, calls.get(index)) : null;
        }
    }

    /** A search of the records: the found calls of each kind, in the order the kinds come. */
    @Implements(className = "com.selvedex.core.ICompanyCallLogSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class Search {
        private final java.util.Map<ERcCompanyCallQueryType, List<Call>> sections = new java.util.LinkedHashMap<>();
        private ICompanyCallLogSearchViewModel model;

        @Implementation
        protected static ICompanyCallLogSearchUiController create(ICompanyCallLogSearchViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICompanyCallLogSearchUiController.class, delegate);
        }

        @Implementation
        protected ICompanyCallLogSearchViewModel native_getCallLogSearchViewModel(long nativeRef) {
            if (model == null) model = CoreStandIn.newProxy(ICompanyCallLogSearchViewModel.class, sections);
            return model;
        }

        @Implementation
        protected void native_startSearch(long nativeRef, String searchNumber, ERcCompanyCallQueryType queryType, long endTime, long startTime) {
            Query query = new Query();
            query.ask(queryType, startTime, endTime);
            sections.clear();
            int found = 0;
            for (Call c : query.calls()) {
                if (!c.from.contains(searchNumber) && !c.to.contains(searchNumber)) continue;
                ERcCompanyCallQueryType kind = queryType != ERcCompanyCallQueryType.QUERY_ALL ? queryType
                        : c.direction == ECallDirection.INBOUND ? ERcCompanyCallQueryType.QUERY_INBOUND : ERcCompanyCallQueryType.QUERY_OUTBOUND;
                sections.computeIfAbsent(kind, k -> new ArrayList<>()).add(c);
                found++;
            }
            ICompanyCallLogSearchViewModelDelegate delegate = (ICompanyCallLogSearchViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            delegate.onCallLogSearchDataUpdate();
            delegate.onLoadMoreCompleted(false, found);
        }

        @Implementation
        protected void native_loadMore(long nativeRef) {
            ICompanyCallLogSearchViewModelDelegate delegate = (ICompanyCallLogSearchViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onLoadMoreCompleted(false, 0);
        }
    }

    @Implements(className = "com.selvedex.core.ICompanyCallLogSearchViewModel$CppProxy", isInAndroidSdk = false)
    public static class SearchViewModel {
        @SuppressWarnings("unchecked")
        private static List<ERcCompanyCallQueryType> kinds(long nativeRef) {
            return new ArrayList<>(((java.util.Map<ERcCompanyCallQueryType, List<Call>>) CoreStandIn.delegateOf(nativeRef)).keySet());
        }

        @SuppressWarnings("unchecked")
        private static List<Call> section(long nativeRef, int section) {
            return ((java.util.Map<ERcCompanyCallQueryType, List<Call>>) CoreStandIn.delegateOf(nativeRef)).get(kinds(nativeRef).get(section));
        }

        @Implementation
        protected int native_numberOfSections(long nativeRef) {
            return kinds(nativeRef).size();
        }

        @Implementation
        protected boolean native_hasMore(long nativeRef) {
            return false;
        }

        @Implementation
        protected int native_numberOfRowsInSection(long nativeRef, int section) {
            return section < kinds(nativeRef).size() ? section(nativeRef, section).size() : 0;
        }

        @Implementation
        protected ERcCompanyCallQueryType native_sectionAtIndex(long nativeRef, int section) {
            return kinds(nativeRef).get(section);
        }

        @Implementation
        protected IItemRcCompanyCall native_cellForRowAtCallLogIndex(long nativeRef, int section, int row, boolean preload) {
            List<Call> calls = section < kinds(nativeRef).size() ? section(nativeRef, section) : new ArrayList<>();
            return row < calls.size() ? CoreStandIn.newProxy(IItemRcCompanyCall.class, calls.get(row)) : null;
        }
    }

    /** A record's details, loaded from the server's records by the record's id. */
    @Implements(className = "com.selvedex.core.ICompanyCallDetailInfoUiController$CppProxy", isInAndroidSdk = false)
    public static class Detail {
        private Call loaded;

        @Implementation
        protected static ICompanyCallDetailInfoUiController create(ICompanyCallDetailInfoViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICompanyCallDetailInfoUiController.class, delegate);
        }

        @Implementation
        protected void native_loadCallDetail(long nativeRef, long callId, ERcCompanyCallQueryType queryType, String recordId) {
            synchronized (ShadowCompanyCallLogs.class) {
                for (Call c : CALLS) if (c.id == callId) loaded = c;
            }
            ICompanyCallDetailInfoViewModelDelegate delegate = (ICompanyCallDetailInfoViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCallDetailLoaded(loaded != null);
        }

        @Implementation
        protected IItemRcCompanyCall native_getCallDetail(long nativeRef) {
            return loaded == null ? null : CoreStandIn.newProxy(IItemRcCompanyCall.class, loaded);
        }
    }

    /** A connected phone call as the records give it: the other party is named by number, with no contact. */
    @Implements(className = "com.selvedex.core.IItemRcCompanyCall$CppProxy", isInAndroidSdk = false)
    public static class Item {
        @Implementation
        protected long native_getId(long nativeRef) {
            return call(nativeRef).id;
        }

        @Implementation
        protected String native_recordId(long nativeRef) {
            return String.valueOf(call(nativeRef).id);
        }

        @Implementation
        protected ECallDirection native_callDirection(long nativeRef) {
            return call(nativeRef).direction;
        }

        @Implementation
        protected ECallResultType native_callResultType(long nativeRef) {
            return call(nativeRef).direction == ECallDirection.INBOUND ? ECallResultType.INCOMMINGCALL : ECallResultType.OUTGOINGCALL;
        }

        @Implementation
        protected ECompanyCallActionType native_getCompanyCallAction(long nativeRef) {
            return ECompanyCallActionType.PHONE_CALL;
        }

        @Implementation
        protected ECompanyCallResultType native_getCompanyCallResult(long nativeRef) {
            return ECompanyCallResultType.CALL_CONNECTED;
        }

        @Implementation
        protected long native_getCallStartTime(long nativeRef) {
            return call(nativeRef).start;
        }

        @Implementation
        protected String native_getFromContactFormattedPhoneNumber(long nativeRef) {
            return call(nativeRef).from;
        }

        @Implementation
        protected String native_getFromCallbackNumber(long nativeRef) {
            return call(nativeRef).from;
        }

        @Implementation
        protected String native_getToContactFormattedPhoneNumber(long nativeRef) {
            return call(nativeRef).to;
        }

        @Implementation
        protected String native_getToCallbackNumber(long nativeRef) {
            return call(nativeRef).to;
        }

        @Implementation
        protected String native_getFromContactDetailTag(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getToContactDetailTag(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getListDisplayName(long nativeRef) {
            return call(nativeRef).other();
        }

        @Implementation
        protected String native_getListCallbackNumber(long nativeRef) {
            return call(nativeRef).other();
        }

        @Implementation
        protected EContactType native_getListContactType(long nativeRef) {
            return EContactType.UNKNOWN;
        }

        @Implementation
        protected PhoneTagInfo native_getListPhoneTagInfo(long nativeRef) {
            return new PhoneTagInfo("");
        }
    }
}
