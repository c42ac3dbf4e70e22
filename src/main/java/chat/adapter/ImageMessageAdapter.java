/*
 * Binds image chat messages into recycled rows: createViewHolder inflates a row and tints its
 * backgrounds once, then bindItem sets opacity, preview, status text, overlay and retry click
 * target from the message's send state. Every bind sets each of these again, so a recycled row
 * keeps nothing from an earlier message. Clicks on the error area reach the shared listener
 * through the holder's onClick.
 */
package chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import resources.ChatLayoutIds;
import resources.ChatViewIds;
import resources.ChatColorIds;
import resources.Strings;

import com.helpshift.support.views.RoundedImageView;
import com.helpshift.util.s_2;

import messages.ImageMessage;

import theme.ThemeUtils;

public class ImageMessageAdapter extends ChatBaseAdapter<ImageMessageAdapter.ImageViewHolder, ImageMessage> {

    public ImageMessageAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public void bindItem(ImageViewHolder vh, ImageMessage item) {

        com.helpshift.util.n_2.b().n().a();

        // The file path is handed to the preview view and is also the value tested to decide its
        // visibility and, for SENT, the opacity.
        String caption = item.getFilePath();
        int captionColor = ThemeUtils.getColor(context, android.R.attr.textColorSecondary);
        boolean captionVisible = !s_2.a(caption);
        boolean captionImageVisible = true;
        // Defaults are a 0.56 dim with the overlay shown; SENDING keeps both, SENT keeps them only
        // when captionVisible is false, and every other state hides the overlay but stays dimmed.
        float imageAlpha = 0.56f;

        String errorText = null;
        // Stays null except for UNSENT_RETRYABLE, so setting it on errorView below clears a retry
        // handler left by an earlier bind of this holder.
        ImageViewHolder errorListener = null;

        switch (item.state) {
            case SENDING:
                errorText = context.getResources().getString(Strings.messageSending);
                break;
            case SENT:
                // A sent message shows its date in the status line instead of a status string.
                errorText = item.getDateText();
                if (!s_2.a(caption)) {
                    imageAlpha = 1.0f;
                    captionImageVisible = false;
                }
                break;
            case UNSENT_RETRYABLE:
                errorText = context.getResources().getString(Strings.messageUnsentRetryable);
                errorListener = vh;
                captionImageVisible = false;

                captionColor = ThemeUtils.getColor(context, ChatColorIds.unsentTextColor);

                break;
            case UNSENT_NOT_RETRYABLE:
                errorText = context.getResources().getString(Strings.messageUnsentNotRetryable);
                captionImageVisible = false;

                captionColor = ThemeUtils.getColor(context, ChatColorIds.unsentTextColor);
                break;
            default:
                captionImageVisible = false;
                break;
        }

        vh.rootView.setAlpha(imageAlpha);
        vh.avatarView.a(caption);

        setVisible(vh.avatarView, captionVisible);

        // The status line is always made visible; in the default case its text is set to null,
        // leaving it empty.
        vh.captionView.setVisibility(View.VISIBLE);
        vh.captionView.setText(errorText);
        vh.captionView.setTextColor(captionColor);

        setVisible(vh.retryView, captionImageVisible);
        vh.errorView.setOnClickListener(errorListener);

    }

    @Override
    public ImageViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(ChatLayoutIds.imageMessage, parent, false);
        return new ImageViewHolder(v);
    }

    protected final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ProgressBar progressBar;
        private final View retryView;
        private final View errorView;
        private final View rootView;
        private final RoundedImageView avatarView;
        private final TextView captionView;

        /**
         * Passes the holder's current adapter position, which RecyclerView reports as NO_POSITION
         * (-1) while the row is being removed.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        private ImageViewHolder(View v) {
            super(v);

            rootView = v.findViewById(ChatViewIds.imageMessageRoot);
            progressBar = (ProgressBar) v.findViewById(ChatViewIds.imageProgress);
            retryView = v.findViewById(ChatViewIds.imageOverlay);
            avatarView = (RoundedImageView) v.findViewById(ChatViewIds.imagePreview);
            captionView = (TextView) v.findViewById(ChatViewIds.imageStatusText);
            errorView = v.findViewById(ChatViewIds.imageClickArea);

            // Tinting runs once per inflated row here rather than on every bind.
            ThemeUtils.tintBubbleBackground(context, rootView.getBackground());
            ThemeUtils.tintOverlayBackground(context, retryView.getBackground());
            ThemeUtils.tintProgressBar(context, progressBar);

        }

    }

}
