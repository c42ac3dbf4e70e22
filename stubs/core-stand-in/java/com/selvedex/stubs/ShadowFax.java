// Stand-in for the native core's fax sending: a new fax starts from an empty form; a draft and a sent fax are kept in
// memory under the message id the core gives them, and the screen that sent or saved hears of it.
package com.selvedex.stubs;

import com.selvedex.core.IPhoneContact;
import com.selvedex.core.ISendFaxDelegate;
import com.selvedex.core.ISendFaxUiController;
import com.selvedex.core.ISendFaxViewModel;
import com.selvedex.core.UploadFileModel;
import com.selvedex.core.XSendFaxModel;
import java.util.ArrayList;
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

    private ShadowFax() {}

    static synchronized void reset() {
        DRAFTS.clear();
        SENT.clear();
        FORMS.clear();
        VIEW_MODELS.clear();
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
                DRAFTS.put((long) NEXT_ID.getAndIncrement(), model);
            }
            ISendFaxDelegate delegate = (ISendFaxDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onFaxDraftSaved(real);
        }

        @Implementation
        protected void native_sendFax(long nativeRef, XSendFaxModel model) {
            int id = NEXT_ID.getAndIncrement();
            synchronized (ShadowFax.class) {
                SENT.put((long) id, model);
            }
            ISendFaxDelegate delegate = (ISendFaxDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onFaxSent(id, real);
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
}
