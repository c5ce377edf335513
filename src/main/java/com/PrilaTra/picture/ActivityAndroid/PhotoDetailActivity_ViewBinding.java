/*
 * Binds the photo detail screen's views into fields of a PhotoDetailActivity and clears them
 * again. The constructor looks up a pager, three button layouts and an ad container by id, and
 * stores each in the activity. unbind() nulls the same fields. unbind() can run only once per
 * binding.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
    private PhotoDetailActivity target;

    @UiThread
    public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
        // With no root view given, lookups start from the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another class, so
        // the layout must hold all five views.
        target.viewPagerPhotoDetail = Utils.findRequiredViewAsType(source, R.id.viewPagerPhotoDetail, "field 'viewPagerPhotoDetail'", ViewPager.class);
        target.btnDeletePhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnDeletePhotoDetail, "field 'btnDeletePhotoDetail'", LinearLayout.class);
        target.btnSharePhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnSharePhotoDetail, "field 'btnSharePhotoDetail'", LinearLayout.class);
        target.btnPersonalPhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnPersonalPhotoDetail, "field 'btnPersonalPhotoDetail'", LinearLayout.class);
        target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'mLayoutAds'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoDetailActivity target = this.target;
        // A second unbind() fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerPhotoDetail = null;
        target.btnDeletePhotoDetail = null;
        target.btnSharePhotoDetail = null;
        target.btnPersonalPhotoDetail = null;
        target.mLayoutAds = null;
    }
}
