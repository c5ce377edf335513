/*
 * Displays the given photo files as square thumbnails and reports the tapped file's absolute path
 * through onTextChanged. Each getView inflates a new row, ignoring convertView, sizes its
 * container to thumbSize and loads the image from the file's absolute path. The list is kept by
 * reference, so changes the caller makes show up when the list is next drawn.
 */
package com.PrilaTra.picture.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.PrilaTra.picture.ActivityAndroid.BaseActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnTextChangeListener;
import com.CustomLib.callback.ImageLoadListener;
import com.CustomLib.utils.ColorResources;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * The caller's own list; getCount reads its current size on every call.
     */
    private ArrayList<File> photoFiles;
    private int thumbSize = 0;
    private OnTextChangeListener listener;

    public PhotoGalleryAdapter(BaseActivity activity, ArrayList<File> photoFiles, int thumbSize) {
        this.activity = activity;
        this.photoFiles = photoFiles;
        this.thumbSize = thumbSize;
    }

    @Override
    public int getCount() {
        return this.photoFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Create view for item.
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_photo_gallery, parent, false);
        // Using a custom view holder has the benefit that we do not have to call
        // findViewById() later on in the process.
        PhotoViewHolder viewHolder = new PhotoViewHolder(itemView);
        // One pixel size for both width and height keeps each thumbnail square.
        viewHolder.container.getLayoutParams().width = this.thumbSize;
        viewHolder.container.getLayoutParams().height = this.thumbSize;

        // The absolute path is both the image source and the value passed to the listener.
        final String path = this.photoFiles.get(position).getAbsolutePath();
        ColorResources.loadImage(this.activity, viewHolder.image, path, new ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap resource) {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click is ignored.
                if (listener != null)
                    listener.onTextChanged(path);
            }
        });
        return itemView;
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the container and image views found once per row; rows are not reused, so neither are
     * holders.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView image;

        public PhotoViewHolder(FrameLayout itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.layoutContainerItemRowPhoto);
            this.image = (ImageView) itemView.findViewById(R.id.imagePhoto);
        }
    }
}
