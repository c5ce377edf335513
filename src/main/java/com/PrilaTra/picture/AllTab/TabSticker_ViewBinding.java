/*
 * Sets TabSticker's sticker category list, sticker grid, done button, unlock overlay with its
 * button, and main panel from the given root view, and clears the same six fields on unbind. The
 * lookups and the nulling list cover the same fields, so a field added to one side belongs on the
 * other.
 */
package com.PrilaTra.picture.AllTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

/**
 * Fills TabSticker's six bound fields from source (the editor's decor view); each lookup throws if
 * the id is missing or the view has another type.
 */
public class TabSticker_ViewBinding implements Unbinder {
    private TabSticker target;

    /**
     * There is no one-argument form, so the caller must supply the root to search.
     */
    @UiThread
    public TabSticker_ViewBinding(TabSticker target, View source) {
        this.target = target;

        target.recycleListCategorySticker = Utils.findRequiredViewAsType(source, R.id.recycleListCategorySticker, "field 'recycleListCategorySticker'", RecyclerView.class);
        // The grid field is found under the id listSticker, not an id matching its name.
        target.gridViewDetailSticker = Utils.findRequiredViewAsType(source, R.id.listSticker, "field 'gridViewDetailSticker'", GridView.class);
        target.btnDoneTabSticker = Utils.findRequiredViewAsType(source, R.id.btnDoneTabSticker, "field 'btnDoneTabSticker'", ImageView.class);
        target.layoutWatchAdToUnlock = Utils.findRequiredViewAsType(source, R.id.layoutWatchAdToUnlock, "field 'layoutWatchAdToUnlock'", FrameLayout.class);
        target.btnWatchAdToUnlockForSticker = Utils.findRequiredViewAsType(source, R.id.btnWatchAdToUnlockForSticker, "field 'btnWatchAdToUnlockForSticker'", ImageView.class);
        target.layoutMainTabSticker = Utils.findRequiredViewAsType(source, R.id.layoutMainTabSticker, "field 'layoutMainTabSticker'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabSticker target = this.target;
        // Unbinding twice throws; the first call nulls the fields and releases the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views go even while TabSticker itself is still referenced.
        target.recycleListCategorySticker = null;
        target.gridViewDetailSticker = null;
        target.btnDoneTabSticker = null;
        target.layoutWatchAdToUnlock = null;
        target.btnWatchAdToUnlockForSticker = null;
        target.layoutMainTabSticker = null;
    }
}
