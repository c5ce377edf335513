/*
 * Shows frame thumbnails for one contiguous range of numbers and reports the tapped frame. The
 * range runs from the start of the first FrameDefine to the end of the last, so position p shows
 * asset frame/frame_(start+p).png. Each getView inflates a new row, ignoring convertView, makes it
 * square at the given size, and loads the image from its asset URL. A click sends both the frame
 * number and the asset path through OnTextChangeListener.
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
import com.PrilaTra.picture.model.FrameDefine;
import com.CustomLib.callback.ImageLoadListener;
import com.CustomLib.utils.ColorResources;

import java.util.List;
import java.util.Locale;

public class PhotoFrameAdapter extends BaseAdapter {

    private BaseActivity activity;
    private int size = 0;
    private int startIndex = 0;
    private int count = 0;
    private OnTextChangeListener listener;

    public PhotoFrameAdapter(BaseActivity activity, List<FrameDefine> defines, int size) {
        this.activity = activity;
        this.size = size;
        // Only the first and last defines are read, so the list must be non-empty (get(0) throws
        // otherwise); gaps between defines are not skipped.
        this.startIndex = defines.get(0).getStart();
        int end = defines.get(defines.size() -  1).getEnd();
        // The range is inclusive at both ends: start 1 and end 40 give 40 items.
        this.count = end - defines.get(0).getStart() + 1;
    }

    @Override
    public int getCount() {
        return this.count;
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
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_photo_frame, parent, false);
        // Using a custom view holder has the benefit that we do not have to call
        // findViewById() later on in the process.
        FrameViewHolder viewHolder = new FrameViewHolder(itemView);
        // The same pixel size for width and height keeps each cell square.
        viewHolder.container.getLayoutParams().width = this.size;
        viewHolder.container.getLayoutParams().height = this.size;

        final int frameNumber = this.startIndex + position;
        // Locale.US keeps %d in ASCII digits so the name matches the asset file under any device
        // locale.
        String url = String.format(Locale.US, "file:///android_asset/frame/frame_%d.png", frameNumber);
        final String filePath = String.format(Locale.US, "frame/frame_%d.png", frameNumber);
        ColorResources.loadImage(this.activity, viewHolder.image, url, new ImageLoadListener() {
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
                if (listener != null) {
                    // Every click sends the number to onColorChanged first, then the path to
                    // onTextChanged; with a null listener the click is ignored.
                    listener.onColorChanged(frameNumber);
                    listener.onTextChanged(filePath);
                }
            }
        });
        return itemView;
    }

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the two views looked up once per row; since getView inflates every row anew, holders
     * are never reused.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView image;

        public FrameViewHolder(FrameLayout itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.layoutContainerItemRowPhoto);
            this.image = (ImageView) itemView.findViewById(R.id.imagePhoto);
        }
    }
}
