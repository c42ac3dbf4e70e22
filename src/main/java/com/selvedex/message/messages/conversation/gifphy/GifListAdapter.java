/*
 * Shows the GIFs of one GiphyResponse as a RecyclerView list of Fresco image views. Each holder
 * binds an item's thumbnail, sets its aspect ratio from the thumbnail's width and height, and
 * stores the GifItem as the view's tag. One shared click listener reads that tag back and passes
 * the item to OnGifClickListener. The response is fixed when the adapter is built, so showing new
 * results needs a new adapter.
 */
package com.selvedex.message.messages.conversation.gifphy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import debug.Assertions;
import giphy.GiphyResponse;

public class GifListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GiphyResponse gifData;
    private OnGifClickListener listener;

    public interface OnGifClickListener {
        void onGifClick(GiphyResponse.GifItem item);
    }

    public GifListAdapter(GiphyResponse gifData, OnGifClickListener listener) {
        this.gifData = gifData;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null response or a null list counts as zero items, so the list then shows nothing.
        return gifData == null || gifData.gifList == null ? 0 : gifData.gifList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is only read here when the count is above zero, which requires a non-null list.
        GiphyResponse.GifItem gif = gifData.gifList.get(position);
        ((GifViewHolder) holder).bind(gif, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(GifViewHolder.LAYOUT_ID, parent, false);
        return new GifViewHolder(convertView);
    }

    /**
     * A single listener serves every row; it finds the clicked item through the view's tag, and
     * clicks are ignored while no listener is set.
     */
    private final View.OnClickListener itemClickListener = v -> {
        GiphyResponse.GifItem tag = (GiphyResponse.GifItem) v.getTag();
        if (listener != null) {
            listener.onGifClick(tag);
        }
    };

    private static class GifViewHolder extends RecyclerView.ViewHolder {

        public static final int LAYOUT_ID = R.layout.gif_list_item;

        private SimpleDraweeView image;

        private GifViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gif_view);
        }

        public void bind(GiphyResponse.GifItem gifItem, View.OnClickListener clickListener) {
            GiphyResponse.GifImage item = gifItem.gifImages.getThumbnail();
            if (item == null) {
                // Without a thumbnail the image is emptied and its click listener removed, so a
                // recycled view does not keep showing or sending the previous item.
                image.setImageURI("");
                image.setOnClickListener(null);
                Assertions.assertTrue("The image info is null.", true);
                return;
            }

            // The ratio is width over height, so a 200 by 100 thumbnail gives 2.0 and the view is
            // twice as wide as it is tall.
            image.setAspectRatio((float) item.getWidth() / item.getHeight());

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(
                            ImageRequest.fromUri(item.getUrl())
                    )
                    .setAutoPlayAnimations(true)
                    .build();
            image.setController(controller);

            // The tag is what itemClickListener reads to know which item was clicked.
            image.setTag(gifItem);
            image.setOnClickListener(clickListener);
        }
    }
}
