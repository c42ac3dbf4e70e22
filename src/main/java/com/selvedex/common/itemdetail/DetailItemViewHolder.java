/*
 * Binds one DetailItem into a row with an icon, a title and optional content. Content may be HTML
 * or plain text. Linkified content is scanned for phone numbers, web URLs and email addresses, and
 * link clicks that reach urlClickListener are routed through SchemeHandler2 with the Activity
 * found behind the view's context. A long press on the content tags the view, so the link click
 * that follows is swallowed instead of routed. The bottom margin comes from the item or from a
 * default spacing.
 */
package com.selvedex.common.itemdetail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeHandler2;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod;
import com.selvedex.widgets.span.LongClickableURLSpan;

public class DetailItemViewHolder extends RecyclerView.ViewHolder {
    public static final int ITEM_LAYOUT = R.layout.detail_list_item;
    private static final int ITEM_SPACING = R.dimen.detail_item_space;
    private FontIconTextView iconView;
    private TextView titleView;
    private TextView contentView;
    private ViewGroup container;
    private LongClickableURLSpan.OnUrlClickListener urlClickListener = new LongClickableURLSpan.OnUrlClickListener() {
        SchemeHandler schemeHandler;
        @Override
        public void onUrlClick(View widget, @NonNull String url) {
            // A tag here was set by onLongClick. The tag is cleared and the link is not followed,
            // so releasing a long press does not also open the link.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }
            // Routing needs an Activity; when none is found, the click does nothing.
            Activity activity = findActivity(widget);
            if (activity != null) {
                schemeHandler = SchemeHandler2.route(activity, url, null);
            }
        }
    };

    public DetailItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.item_font_icon_view);
        titleView = itemView.findViewById(R.id.item_title_view);
        contentView = itemView.findViewById(R.id.item_content_view);
        container = itemView.findViewById(R.id.item_container);
    }

    private void bindContent(DetailItem item) {
        String content = item.getContent();
        if (!TextUtils.isEmpty(content)) {
            if (HtmlTextUtils.containsHtml(content)) {
                // Carriage-return pairs are replaced first so each one becomes a single break:
                // "a\r\nb\nc" becomes "a<br/>b<br/>c". The reverse order would leave a stray "\r"
                // behind.
                String html = content.replaceAll("\r\n", "<br/>").replaceAll("\n", "<br/>");
                contentView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                contentView.setText(content);
            }
            if (item.isLinkified()) {
                // use Linkify to detect LINK in content
                PhoneLinkifier.linkifyTextView(contentView, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

                // add click listener to deal with long click
                contentView.setOnLongClickListener(v -> onLongClick(v));

                // make the links in the content support long click
                if (contentView.getText() instanceof Spannable) {
                    contentView.setMovementMethod(LinkMovementWithLongClickMethod.getSharedInstance());
                    Spannable sp = (Spannable) contentView.getText();
                    HtmlTextUtils.setLongClickableUrls(sp, ContextCompat.getColor(contentView.getContext(), R.color.colorInteractiveF01),
                            ContextCompat.getColor(contentView.getContext(), R.color.colorNeutralL02));
                    HtmlTextUtils.setLongClickListener(sp, urlClickListener);
                }
            }
            // Only copyable items let the user select text.
            contentView.setTextIsSelectable(item.isCopyable());
            contentView.setVisibility(View.VISIBLE);
            // Content is hidden from accessibility and read through the title's description
            // instead, so title "Phone" with content "x" is announced once as "Phone, x".
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            titleView.setContentDescription(item.getTitle() + ", " + content);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    private void bindIcon(DetailItem item, Context context) {
        // Holders are recycled, so visibility, background and text are reset before an icon form
        // is chosen.
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        iconView.setText("");
        iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // An icon text resource takes precedence over a background resource. With neither, the
        // icon is INVISIBLE and still takes its space in the layout.
        if (item.getIconTextRes() != -1) {
            int color = item.getIconColor();
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.setLayoutParams(lp);
            iconView.setTextColor(color);
            iconView.setText(item.getIconTextRes());
            // The dimension is read in pixels and applied as a pixel text size.
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(item.getIconSizeRes()));
        } else if (item.getBackgroundRes() != -1) {
            iconView.setBackgroundResource(item.getBackgroundRes());
            // The cast assumes the background resource inflates to a GradientDrawable, such as a
            // shape drawable.
            GradientDrawable shapeDrawable = (GradientDrawable) iconView.getBackground();
            shapeDrawable.setColor(item.getBackgroundColor());
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            // The icon is made square, sized from the same icon size resource.
            lp.width = lp.height = context.getResources().getDimensionPixelSize(item.getIconSizeRes());
            iconView.setLayoutParams(lp);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    private Activity findActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears, and returns null when the chain
        // ends at a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    private static boolean onLongClick(View view) {
        view.setTag("LongClick");
        // Returning false leaves the long press unconsumed, so other handling still runs.
        return false;
    }

    public void bind(DetailItem item, Context context) {
        bindIcon(item, context);
        titleView.setText(item.getTitle());
        bindContent(item);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // A margin of 0 or more is taken from the item; -1 or less selects the detail_item_space
        // dimension.
        if (item.getBottomMargin() > -1) {
            lp.bottomMargin = item.getBottomMargin();
        } else {
            lp.bottomMargin = context.getResources().getDimensionPixelSize(ITEM_SPACING);
        }
    }
}
