/*
 * Fills the two view fields of a DetailTabStickerAdapter.ViewHolder from one inflated item view
 * and clears them again on unbind. The constructor looks up each view by id in the source view and
 * casts it. unbind may run only once: it nulls target, so a second call finds null and throws.
 */
package com.PrilaTra.picture.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class DetailTabStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private DetailTabStickerAdapter.ViewHolder target;

    @UiThread
    public DetailTabStickerAdapter$ViewHolder_ViewBinding(DetailTabStickerAdapter.ViewHolder holder, View source) {
        this.target = holder;
        // findRequiredViewAsType throws, naming the field, if the layout lacks this id or the view
        // found is of another type.
        holder.iconDetailSticker = Utils.findRequiredViewAsType(source, R.id.iconDetailSticker, "field 'iconDetailSticker'", ImageView.class);
        holder.layoutMainItemDetailSticker = Utils.findRequiredViewAsType(source, R.id.layoutMainItemDetailSticker, "field 'layoutMainItemDetailSticker'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailTabStickerAdapter.ViewHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.iconDetailSticker = null;
            holder.layoutMainItemDetailSticker = null;
        }
    }
}
