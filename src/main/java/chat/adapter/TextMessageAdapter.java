/*
 * Binds text chat messages and maps each send status to a status line, bubble opacity and
 * message-text behaviour. createViewHolder tints the bubble and registers the context menu once
 * per inflated row, while bindItem resets text, status line, alpha, tap handler and enabled state
 * on each bind. Long presses, and taps on retryable failures, are forwarded to the shared listener
 * with the row's position.
 */
package chat.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import resources.ChatLayoutIds;
import resources.ChatViewIds;
import resources.ChatColorIds;
import resources.Strings;

import com.helpshift.util.r_2;

import messages.MessageStatus;
import messages.TextMessage;

import theme.ThemeUtils;

public class TextMessageAdapter extends ChatBaseAdapter<TextMessageAdapter.TextViewHolder, TextMessage> {

    public TextMessageAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void bindItem(TextViewHolder vh, TextMessage item) {
        MessageStatus status = item.state;

        vh.messageText.setText(formatTimestamp(item.body));

        switch (status) {
            case SENT:

                TextView statusText = vh.statusText;
                statusText.setText(item.getDateText());
                statusText.setTextColor(r_2.b(context, android.R.attr.textColorSecondary));

                vh.bubbleView.setAlpha(1.0f);

                // Linkify must run after the setText above, because it adds link spans to the text
                // already in the view and a later setText would drop them.
                Linkify.addLinks(vh.messageText, Linkify.ALL);

                vh.messageText.setOnClickListener(null);
                vh.messageText.setEnabled(true);

                break;

            // While sending, the text is disabled and not linkified, so it ignores taps.
            case SENDING:

                statusText = vh.statusText;
                // setText(int) looks up a string resource, so the Strings values used here are
                // resource ids.
                statusText.setText(Strings.messageSending);
                statusText.setTextColor(r_2.b(context, android.R.attr.textColorSecondary));

                vh.bubbleView.setAlpha(0.56f);
                vh.messageText.setOnClickListener(null);
                vh.messageText.setEnabled(false);

                break;

            // A failure that cannot be retried stays dimmed but keeps clickable links and gets no
            // tap handler.
            case UNSENT_NOT_RETRYABLE:
                statusText = vh.statusText;
                statusText.setText(Strings.messageUnsentNotRetryable);
                statusText.setTextColor(r_2.b(context, ChatColorIds.unsentTextColor));

                vh.bubbleView.setAlpha(0.56f);
                Linkify.addLinks(vh.messageText, Linkify.ALL);
                vh.messageText.setOnClickListener(null);
                vh.messageText.setEnabled(true);

                break;

            case UNSENT_RETRYABLE:
                statusText = vh.statusText;
                statusText.setText(Strings.messageUnsentRetryable);
                statusText.setTextColor(r_2.b(context, ChatColorIds.unsentTextColor));

                vh.bubbleView.setAlpha(0.56f);
                // Only this case sets a tap handler, whose onClick reports the row position to
                // onItemClicked; the other cases set null to clear it from earlier binds.
                vh.messageText.setOnClickListener(vh);
                vh.messageText.setEnabled(true);

                break;
        }
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ChatLayoutIds.textMessage, parent, false);
        // Tinting and context-menu registration run once per inflated row here, not on each bind.
        ThemeUtils.tintBubbleBackground(context, v.findViewById(ChatViewIds.textMessageBubble).getBackground());
        TextViewHolder vh = new TextViewHolder(v);
        vh.registerContextMenu();
        return vh;
    }

    protected final class TextViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnClickListener {

        private final TextView messageText;
        private final TextView statusText;
        private final View bubbleView;

        private TextViewHolder(View v) {
            super(v);
            messageText = (TextView) v.findViewById(ChatViewIds.textMessageBody);
            statusText = (TextView) v.findViewById(ChatViewIds.textMessageStatus);
            bubbleView = v.findViewById(ChatViewIds.textMessageBubble);
        }

        private void registerContextMenu() {
            messageText.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                listener.onItemContextMenu(menu, v);
            }
        }
    }

}
