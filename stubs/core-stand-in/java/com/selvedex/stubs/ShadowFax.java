// Stand-in for the native core's fax sending: a new fax starts from an empty form; a draft and a sent fax are kept in
// memory under the message id the core gives them, and the screen that sent or saved hears of it. The fax list lists
// them (newest first, a status's own or all), each sent one as sent with its cover page and one page a file (no fax
// server renders them here), and each list that is open hears of a new one.
package com.selvedex.stubs;

import com.selvedex.core.EFaxReadStatus;
import com.selvedex.core.IFax;
import com.selvedex.core.IFaxListUiController;
import com.selvedex.core.IFaxListViewModel;
import com.selvedex.core.IFaxListViewModelDelegate;
import com.selvedex.core.IPhoneContact;
import com.selvedex.core.RcFaxStatus;
import com.selvedex.core.ISendFaxDelegate;
import com.selvedex.core.ISendFaxUiController;
import com.selvedex.core.ISendFaxViewModel;
import com.selvedex.core.UploadFileModel;
import com.selvedex.core.XSendFaxModel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

public final class ShadowFax {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Long, XSendFaxModel> DRAFTS = new LinkedHashMap<>();
    private static final Map<Long, XSendFaxModel> SENT = new LinkedHashMap<>();
    /** The form each send controller (and its view model) shows: the draft it loaded, or an empty one. */
    private static final Map<Long, XSendFaxModel> FORMS = new ConcurrentHashMap<>();
    private static final Map<Long, ISendFaxViewModel> VIEW_MODELS = new ConcurrentHashMap<>();
    private static final Map<Long, Long> TIMES = new ConcurrentHashMap<>();
    /** The open fax lists by their controller's handle, with the status each loaded; a list's view model by its handle. */
    private static final Map<Long, IFaxListUiController> LISTS = new ConcurrentHashMap<>();
    private static final Map<Long, RcFaxStatus> LIST_STATUS = new ConcurrentHashMap<>();
    private static final Map<Long, Long> LIST_OF_VIEW_MODEL = new ConcurrentHashMap<>();
    private static final Map<Long, Long> FAX_REFS = new ConcurrentHashMap<>();

    private ShadowFax() {}

    static synchronized void reset() {
        DRAFTS.clear();
        SENT.clear();
        FORMS.clear();
        VIEW_MODELS.clear();
        TIMES.clear();
        LISTS.clear();
        LIST_STATUS.clear();
        LIST_OF_VIEW_MODEL.clear();
        FAX_REFS.clear();
    }

    /** The faxes sent so far, by message id, in the order they were sent. */
    public static synchronized Map<Long, XSendFaxModel> sent() {
        return new LinkedHashMap<>(SENT);
    }

    private static XSendFaxModel form(long viewModelRef) {
        return FORMS.getOrDefault(viewModelRef, new XSendFaxModel(0, "", new ArrayList<>(), new ArrayList<>()));
    }

    @Implements(className = "com.selvedex.core.ISendFaxUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @RealObject private ISendFaxUiController real;

        @Implementation
        protected static ISendFaxUiController create(ISendFaxDelegate delegate) {
            return CoreStandIn.newProxy(ISendFaxUiController.class, delegate);
        }

        @Implementation
        protected ISendFaxViewModel native_getViewModel(long nativeRef) {
            return VIEW_MODELS.computeIfAbsent(nativeRef, r -> CoreStandIn.newProxy(ISendFaxViewModel.class, null));
        }

        private long viewModelRef(long nativeRef) {
            return ReflectionHelpers.getField(native_getViewModel(nativeRef), "nativeRef");
        }

        /** Loads a draft into the form; the screen hears the form is ready. */
        @Implementation
        protected void native_initUiController(long nativeRef, long id) {
            synchronized (ShadowFax.class) {
                XSendFaxModel draft = DRAFTS.get(id);
                if (draft != null) FORMS.put(viewModelRef(nativeRef), draft);
            }
            ISendFaxDelegate delegate = (ISendFaxDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onUiControllerReady(real);
        }

        @Implementation
        protected boolean native_isSendModelChanged(long nativeRef, XSendFaxModel model) {
            XSendFaxModel f = form(viewModelRef(nativeRef));
            return f.getCoverPageIndex() != model.getCoverPageIndex() || !Objects.equals(f.getCoverPageText(), model.getCoverPageText())
                || !f.getToNumbers().equals(model.getToNumbers()) || f.getUploadFiles().size() != model.getUploadFiles().size();
        }

        @Implementation
        protected void native_saveFaxDraft(long nativeRef, XSendFaxModel model) {
            synchronized (ShadowFax.class) {
                long id = NEXT_ID.getAndIncrement();
                DRAFTS.put(id, model);
                TIMES.put(id, System.currentTimeMillis());
            }
            ISendFaxDelegate delegate = (ISendFaxDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onFaxDraftSaved(real);
            listsChanged();
        }

        @Implementation
        protected void native_sendFax(long nativeRef, XSendFaxModel model) {
            int id = NEXT_ID.getAndIncrement();
            synchronized (ShadowFax.class) {
                SENT.put((long) id, model);
                TIMES.put((long) id, System.currentTimeMillis());
            }
            ISendFaxDelegate delegate = (ISendFaxDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onFaxSent(id, real);
            listsChanged();
        }

    }

    @Implements(className = "com.selvedex.core.ISendFaxViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected int native_getCoverPageIndex(long nativeRef) {
            return form(nativeRef).getCoverPageIndex();
        }

        @Implementation
        protected String native_getCoverPageText(long nativeRef) {
            return form(nativeRef).getCoverPageText();
        }

        /** The form's recipients are numbers; the core's contact records for them are not kept here. */
        @Implementation
        protected ArrayList<IPhoneContact> native_getSelectedContacts(long nativeRef) {
            return new ArrayList<>();
        }

        @Implementation
        protected ArrayList<UploadFileModel> native_getUploadFiles(long nativeRef) {
            return new ArrayList<>(form(nativeRef).getUploadFiles());
        }
    }

    /** The faxes of a status (UNDEFINED: all), newest first: the sent ones and the drafts. */
    private static synchronized List<Long> box(RcFaxStatus status) {
        List<Long> ids = new ArrayList<>();
        if (status == RcFaxStatus.UNDEFINED || status == RcFaxStatus.OUTBOUND_SUCCESS) ids.addAll(SENT.keySet());
        if (status == RcFaxStatus.UNDEFINED || status == RcFaxStatus.OUTBOUND_DRAFT) ids.addAll(DRAFTS.keySet());
        ids.sort(Comparator.comparing((Long id) -> TIMES.getOrDefault(id, 0L)).thenComparing(id -> id).reversed());
        return ids;
    }

    private static List<Long> listed(long viewModelRef) {
        return box(LIST_STATUS.getOrDefault(LIST_OF_VIEW_MODEL.getOrDefault(viewModelRef, -1L), RcFaxStatus.UNDEFINED));
    }

    private static void listsChanged() {
        for (Map.Entry<Long, IFaxListUiController> list : LISTS.entrySet()) {
            IFaxListViewModelDelegate delegate = (IFaxListViewModelDelegate) CoreStandIn.delegateOf(list.getKey());
            if (delegate != null && LIST_STATUS.containsKey(list.getKey())) delegate.onFaxListDataUpdated(list.getValue());
        }
    }

    /** A fax list page: it loads the faxes of its status. */
    @Implements(className = "com.selvedex.core.IFaxListUiController$CppProxy", isInAndroidSdk = false)
    public static class ListController {
        @RealObject private IFaxListUiController real;

        @Implementation
        protected static IFaxListUiController create(IFaxListViewModelDelegate delegate) {
            IFaxListUiController list = CoreStandIn.newProxy(IFaxListUiController.class, delegate);
            LISTS.put(ReflectionHelpers.getField(list, "nativeRef"), list);
            return list;
        }

        @Implementation
        protected IFaxListViewModel native_getFaxlistViewModel(long ref) {
            IFaxListViewModel viewModel = CoreStandIn.newProxy(IFaxListViewModel.class, null);
            LIST_OF_VIEW_MODEL.put(ReflectionHelpers.getField(viewModel, "nativeRef"), ref);
            return viewModel;
        }

        @Implementation
        protected void native_loadFaxByFaxStatus(long ref, RcFaxStatus status) {
            LIST_STATUS.put(ref, status);
            ((IFaxListViewModelDelegate) CoreStandIn.delegateOf(ref)).onFaxListDataUpdated(real);
        }

        @Implementation
        protected void native_onDestory(long ref) {
            LISTS.remove(ref);
            LIST_STATUS.remove(ref);
        }
    }

    @Implements(className = "com.selvedex.core.IFaxListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ListViewModel {
        @Implementation protected int native_getCount(long ref) { return listed(ref).size(); }
        @Implementation protected int native_getIndexById(long ref, long id) { return listed(ref).indexOf(id); }
        @Implementation protected ArrayList<Long> native_getAllIds(long ref) { return new ArrayList<>(listed(ref)); }

        @Implementation
        protected IFax native_getItemAtIndex(long ref, int index, boolean loadDetail) {
            IFax fax = CoreStandIn.newProxy(IFax.class, null);
            FAX_REFS.put(ReflectionHelpers.getField(fax, "nativeRef"), listed(ref).get(index));
            return fax;
        }
    }

    /** A listed fax: a sent one (its cover page and one page a file) or a draft, to the numbers it was sent to. */
    @Implements(className = "com.selvedex.core.IFax$CppProxy", isInAndroidSdk = false)
    public static class Fax {
        private static long id(long ref) { return FAX_REFS.getOrDefault(ref, 0L); }
        private static synchronized XSendFaxModel model(long ref) { return SENT.containsKey(id(ref)) ? SENT.get(id(ref)) : form(-1); }
        @Implementation protected long native_getId(long ref) { return id(ref); }
        @Implementation protected RcFaxStatus native_getRcFaxStatus(long ref) { return SENT.containsKey(id(ref)) ? RcFaxStatus.OUTBOUND_SUCCESS : RcFaxStatus.OUTBOUND_DRAFT; }
        @Implementation protected int native_getRcFaxPageCount(long ref) { return 1 + model(ref).getUploadFiles().size(); }
        @Implementation protected String native_getFromCallerName(long ref) { return ""; }
        @Implementation protected long native_recordCreationTime(long ref) { return TIMES.getOrDefault(id(ref), 0L); }
        @Implementation protected EFaxReadStatus native_readStatus(long ref) { return EFaxReadStatus.READ; }

        @Implementation
        protected ArrayList<String> native_getReceiverNames(long ref) {
            synchronized (ShadowFax.class) {
                return new ArrayList<>((SENT.containsKey(id(ref)) ? SENT.get(id(ref)) : DRAFTS.getOrDefault(id(ref), form(-1))).getToNumbers());
            }
        }
    }
}
