/*
 * Dials an IItemRcVideo, either passed as obj or found in a post, by building a tel: URI and
 * handing it to the registered tel: handler. Without a video item or a handler, nothing happens.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IItemRcVideo;
import com.selvedex.core.IPost;
import com.selvedex.message.messages.content.util.PostUtil;

public class PhoneDialSchemeController implements SchemeHandler {

    private void dialVideo(Activity activity, IItemRcVideo video) {
        // The video's IxvaLor number fills the phoneNumber parameter and its access code fills the
        // parameter named ixvaLorNumber.
        String uri = buildDialUri(video.getIxvaLorNumber(), video.getAccessCode());
        SchemeHandler telController = SchemeUtil.controllerForScheme("tel:");
        if (telController != null) {
            telController.execute(activity, uri, video);
        }
    }

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        IItemRcVideo video = null;
        if (obj instanceof IPost) {
            video = PostUtil.findRcVideoItem((IPost) obj);
        } else if (obj instanceof IItemRcVideo) {
            video = (IItemRcVideo) obj;
        }

        if (video != null) {
            dialVideo(activity, video);
        }
    }

    public static String buildDialUri(String phoneNumber, String ixvaLorNumber) {
        // Two commas and a trailing # follow the number; for example ("5551234", "987") gives
        // "tel:5551234,,987#".
        return "tel:" + phoneNumber + ",," + ixvaLorNumber + "#";
    }
}
