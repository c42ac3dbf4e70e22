// Stand-in for the native core's link items: each web address in the text of a conversation's post is a link item of
// that post; the shelf's links page lists a conversation's links, newest first, with no preview (the stand-in fetches no page).
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemLink;
import com.selvedex.core.IItemLinkUiController;
import com.selvedex.core.IItemLinkViewModel;
import com.selvedex.core.IItemLinkViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowLinks {
    private ShadowLinks() {}

    /** One web address of a post: the post's id and time, and the address. */
    static final class Link {
        final ShadowMessageStore.Post post;
        final String url;

        Link(ShadowMessageStore.Post post, String url) {
            this.post = post;
            this.url = url;
        }
    }

    /** A conversation's links, newest post first. */
    static List<Link> links(ShadowMessageStore.Group g) {
        List<Link> links = new ArrayList<>();
        if (g == null) return links;
        synchronized (g.posts) {
            for (ShadowMessageStore.Post p : g.posts) {
                List<String> urls = CorePostText.webAddresses(p.text);
                for (int i = urls.size() - 1; i >= 0; i--) links.add(0, new Link(p, urls.get(i)));
            }
        }
        return links;
    }

    @Implements(className = "com.selvedex.core.IItemLinkUiController$CppProxy", isInAndroidSdk = false)
    public static class ItemLinks {
        @Implementation
        protected static IItemLinkUiController create(IItemLinkViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IItemLinkUiController.class, delegate);
        }

        /** A links page (the shelf's) opens on a conversation the user has; the core answers once the page's call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            ShadowMessageStore.Group g = ShadowMessageStore.group(id);
            if (g != null) ShadowMessageStore.SHELF_PAGES.put(nativeRef, g);
            if (g != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected void native_loadLinks(long nativeRef, IGroup group) {
            IItemLinkViewModelDelegate delegate = (IItemLinkViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onItemLinksListDataUpdate);
        }

        @Implementation
        protected IItemLinkViewModel native_getItemLinkViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IItemLinkViewModel.class, ShadowMessageStore.SHELF_PAGES.get(nativeRef));
        }
    }

    /** A links page's list: its conversation's links in one section, dated by the newest. */
    @Implements(className = "com.selvedex.core.IItemLinkViewModel$CppProxy", isInAndroidSdk = false)
    public static class LinkRows {
        private static ShadowMessageStore.Group group(long nativeRef) {
            return (ShadowMessageStore.Group) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_numberOfSections(long nativeRef) { return links(group(nativeRef)).isEmpty() ? 0 : 1; }
        @Implementation protected int native_numberOfRowsInSection(long nativeRef, int section) { return links(group(nativeRef)).size(); }
        @Implementation protected long native_sectionAtIndex(long nativeRef, int section) { return links(group(nativeRef)).get(0).post.createTime; }
        @Implementation protected int native_getCount(long nativeRef) { return links(group(nativeRef)).size(); }
        @Implementation protected int native_getTotalCount(long nativeRef) { return links(group(nativeRef)).size(); }

        @Implementation
        protected IItemLink native_cellForRowAtIndex(long nativeRef, int section, int row, boolean load) {
            return CoreStandIn.newProxy(IItemLink.class, links(group(nativeRef)).get(row));
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            ShadowMessageStore.Group g = group(nativeRef);
            return g == null ? null : g.proxy();
        }
    }

    /** A link answers its address as its title and url, and its post's id as its id. */
    @Implements(className = "com.selvedex.core.IItemLink$CppProxy", isInAndroidSdk = false)
    public static class LinkRecord {
        private static Link of(long nativeRef) {
            return (Link) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected long native_getId(long nativeRef) { return of(nativeRef).post.id; }
        @Implementation protected String native_getUrl(long nativeRef) { return of(nativeRef).url; }
        @Implementation protected String native_getTitle(long nativeRef) { return of(nativeRef).url; }
        @Implementation protected com.selvedex.core.ELinkType native_getLinkType(long nativeRef) { return com.selvedex.core.ELinkType.GENERAL; }
    }
}
