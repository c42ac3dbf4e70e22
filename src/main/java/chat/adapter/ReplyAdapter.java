/*
 * Binds reply rows: each bind sets the body, date and resend button, and attaches a fresh click
 * handler holding that row's message. Link taps in the body come back to this adapter, whose a
 * method passes the link text to the shared listener.
 */
package chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import resources.ChatLayoutIds;
import resources.ChatViewIds;

import com.helpshift.util.HSLinkify;

import messages.ChatMessage2;

import theme.ThemeUtils;

public class ReplyAdapter extends ChatBaseAdapter<ReplyAdapter.ReplyViewHolder, ChatMessage2>
        implements HSLinkify.c_2 {

    public ReplyAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void bindItem(ReplyViewHolder vh, ChatMessage2 item) {
        TextView messageText = vh.messageText;
        messageText.setText(formatTimestamp(item.body));
        vh.timeText.setText(item.getDateText());
        setVisible(vh.resendButton, !item.buttonHidden);

        // A new handler per bind makes a recycled row resend the message now bound, not an earlier
        // one; taps do nothing while isButtonClickable() is false or no listener is set.
        vh.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.isButtonClickable()) {
                    if (listener != null) {
                        listener.onResendClicked(item);
                    }
                }
            }
        });

        // Passes this adapter as the link callback, so tapped links end up in a() below.
        linkify(messageText, this);

    }

    @Override
    public ReplyViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ChatLayoutIds.replyMessage, parent, false);
        return new ReplyViewHolder(v);
    }

    protected final class ReplyViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;
        private final Button resendButton;
        private final LinearLayout container;
        private final TextView timeText;

        private ReplyViewHolder(View v) {
            super(v);
            messageText = (TextView) v.findViewById(ChatViewIds.replyMessageText);
            resendButton = (Button) v.findViewById(ChatViewIds.replyButton);
            container = (LinearLayout) v.findViewById(ChatViewIds.replyContainer);
            timeText = v.findViewById(ChatViewIds.replyDateText);
            // The container is kept only to tint its background once per inflated row.
            ThemeUtils.tintReplyBackground(context, container.getBackground());
        }

    }

    /**
     * Forwards tapped link text to onUrlClicked when a listener is set; otherwise the tap is
     * dropped.
     */
    @Override
    public void a(String clickedLinkText)
    {
        if (listener != null) {
            listener.onUrlClicked(clickedLinkText);
        }
    }
}
