/*
 * Opens web links from two kinds of schemes. An "http_id:" scheme with a post names a link item by
 * id. That item is looked up among the post's attachments and then its at-mention items and opened
 * by URL; no match does nothing. Any other scheme, including "http_id:" without a post, is opened
 * as a URL. The exception is an "https:" scheme that the video feature router handles with a
 * non-null result.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import app.meeting.VideoFeatureAccess;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IItemLink;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.uikit.utils.IntentUtils;

public class LinkSchemeController implements SchemeHandler {
    private Object lastResult; // result of the last routed https scheme

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        if (scheme.startsWith("http_id:") && obj instanceof IPost) {
            IPost post = (IPost) obj;
            // substring(8) drops the eight-character "http_id:" prefix, so "http_id:55" gives 55;
            // a non-numeric rest throws NumberFormatException.
            long itemId = Long.parseLong(scheme.substring(8, scheme.length()));

            // Attachments are searched before at-mention items, so the first match by id wins.
            for (int i = 0; i < post.getAttachItemCount(); i++) {
                if (post.getAttachItemType(i) == IItemType.LINK) {
                    IItemLink link = post.getLinkItem(i);
                    if (link.getId() == itemId) {
                        openUrl(activity, link.getUrl());
                        return;
                    }
                }
            }

            for (int i = 0; i < post.getAtMentionItemsCount(); i++) {
                if (post.getAtMentionItemType(i) == IItemType.LINK) {
                    IItemLink link = post.getAtMentionItemLinkItem(i);
                    if (link.getId() == itemId) {
                        openUrl(activity, link.getUrl());
                        return;
                    }
                }
            }
        } else if (!(scheme.startsWith("https:") && (lastResult = VideoFeatureAccess.getRouter().handleScheme(activity, scheme)) != null)) {
            // open the scheme as a url when the router does not handle it
            openUrl(activity, scheme);
        }
    }

    private void openUrl(Activity activity, String url) {
        // The URL is first passed through SchemeUtil.toHttpUri. It then opens with
        // IntentUtils.openUrl when canResolveUrl is true, otherwise with openUrlExternally.
        url = SchemeUtil.toHttpUri(url);
        if (IntentUtils.canResolveUrl(activity, url)) {
            IntentUtils.openUrl(activity, url);
        } else {
            IntentUtils.openUrlExternally(activity, url);
        }
    }
}
