/*
 * Shows image URIs as tiles loaded with Glide, and a tap adds the URI to, or removes it from, a
 * shared ImageSelection. The constructor keeps the list and the selection it is given, so
 * GalleryLoader can refill that same list and the adapter reads the new contents. Selected images
 * are drawn at half opacity, and each tap rebinds only the tapped row.
 */
package common;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/** The row of recent gallery images in the attachment menu; a tap picks or unpicks an image. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private final List<Uri> images;
    private final ImageSelection selection;

    GalleryAdapter(List<Uri> images, ImageSelection selection) {
        this.images = images;
        this.selection = selection;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // The width equals the parent's height, so tiles are square once the parent has been
        // measured. While that height is still 0, the width falls back to MATCH_PARENT.
        int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final Uri uri = images.get(position);
        Glide.with(holder.image).load(uri).centerCrop().into(holder.image);
        holder.image.setAlpha(selection.isSelected(uri) ? 0.5f : 1f);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection.toggle(uri);
                // The position is read when the tile is tapped, not when it was bound. A tile that
                // has moved since binding still refreshes its own row, and its alpha follows the
                // new selection state.
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
