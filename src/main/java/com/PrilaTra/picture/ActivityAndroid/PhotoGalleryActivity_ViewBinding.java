/*
 * Binds the gallery's row container and ad container into a PhotoGalleryActivity and releases them
 * on unbind. Construction throws if either id is missing or not a LinearLayout. unbind() may run
 * only once.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
    private PhotoGalleryActivity target;

    @UiThread
    public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
        // Uses the window's decor view as the lookup root, which needs the content view already
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
        this.target = target;

        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", LinearLayout.class);
        target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoGalleryActivity target = this.target;
        // Once cleared, target stays null, so calling unbind() a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContainer = null;
        target.layoutAds = null;
    }
}
