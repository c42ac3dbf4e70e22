// Stand-in for the native core's email-to-conversation (flip) controller: the emails forwarded into the app are those
// that came in by push (ShadowNotificationUiController hands them here); an email is flipped once, into a conversation
// of the message store, where it shows as a post of its title and body.
package com.selvedex.stubs;

import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.EStartFlip2GlipResult;
import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.core.IFlip2GlipUiController;
import com.selvedex.core.IFlip2GlipViewModelDelegate;
import com.selvedex.core.IPostFlip2GlipModel;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowFlip2Glip {
    private static final Map<Long, Email> EMAILS = new ConcurrentHashMap<>();

    private ShadowFlip2Glip() {}

    /** One forwarded email, flipped at most once. */
    static final class Email {
        final String title;
        final String body;
        boolean flipped;

        Email(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    static void received(long emailId, String title, String body) {
        EMAILS.putIfAbsent(emailId, new Email(title, body));
    }

    /** The core answers once the screen's call has returned. */

    @Implements(className = "com.selvedex.core.IFlip2GlipUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IFlip2GlipUiController create(IFlip2GlipViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IFlip2GlipUiController.class, delegate);
        }

        @Implementation
        protected void native_startFlip2Glip(long nativeRef, long id) {
            IFlip2GlipViewModelDelegate delegate = (IFlip2GlipViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Email email = EMAILS.get(id);
            EStartFlip2GlipResult result = email == null ? EStartFlip2GlipResult.FLIP_FAIL
                : email.flipped ? EStartFlip2GlipResult.FLIP_ALREADY_DONE : EStartFlip2GlipResult.FLIP_SUCCESS;
            CoreStandIn.later(() -> delegate.onFlip2GlipModelReady(result, email == null ? null : CoreStandIn.newProxy(IFlip2GlipModel.class, email)));
        }

        /** The email goes to the chosen conversation (the model names it as its person or its group). */
        @Implementation
        protected void native_postFlip2Glip(long nativeRef, long id, IPostFlip2GlipModel model) {
            IFlip2GlipViewModelDelegate delegate = (IFlip2GlipViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            Email email = EMAILS.get(id);
            ShadowMessageStore.Group g = ShadowMessageStore.group(model.getPersonId());
            if (g == null) g = ShadowMessageStore.group(model.getGroupId());
            if (email == null || g == null) {
                CoreStandIn.later(() -> delegate.onPostFlip2GlipFinished(email == null ? EPostFlip2GlipResult.FLIP_EMAIL_NOT_FOUND : EPostFlip2GlipResult.FLIP_FAIL, null));
                return;
            }
            email.flipped = true;
            ShadowMessageStore.publish(g, email.body.isEmpty() ? email.title : email.title + "\n" + email.body);
            ShadowMessageStore.Group to = g;
            CoreStandIn.later(() -> delegate.onPostFlip2GlipFinished(EPostFlip2GlipResult.FLIP_SUCCESS, to.proxy()));
        }
    }

    @Implements(className = "com.selvedex.core.IFlip2GlipModel$CppProxy", isInAndroidSdk = false)
    public static class Model {
        @Implementation
        protected String native_getSubject(long nativeRef) {
            return ((Email) CoreStandIn.delegateOf(nativeRef)).title;
        }

        /** A push carries no recipients. */
        @Implementation
        protected ArrayList<String> native_getToEmailsList(long nativeRef) {
            return new ArrayList<>();
        }
    }
}
