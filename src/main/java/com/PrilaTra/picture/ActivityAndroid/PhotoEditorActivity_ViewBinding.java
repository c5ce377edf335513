package com.PrilaTra.picture.ActivityAndroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.CustomViewAndroid.FrameView;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.MyCollage.ManagerCollage;
import com.StickerView.ScaleImageView;
import com.StickerView.StickerView;
import com.StickerView.ZoomLayout;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
    private PhotoEditorActivity target;

    @UiThread
    public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target) {
        // Falls back to the window's decor view as the search root, so setContentView must have
        // run before this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the found view is not of the named class. The
        // editor layout must therefore contain all twelve ids with matching types.
        target.managerCollage = Utils.findRequiredViewAsType(source, R.id.managerCollage, "field 'managerCollage'", ManagerCollage.class);
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
        target.photoMain = Utils.findRequiredViewAsType(source, R.id.photo_main, "field 'photoMain'", ScaleImageView.class);
        target.photoFilter = Utils.findRequiredViewAsType(source, R.id.photo_filter_overlay, "field 'photoFilter'", ScaleImageView.class);
        target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom_photo, "field 'layoutZoom'", ZoomLayout.class);
        target.layoutRootSticker = Utils.findRequiredViewAsType(source, R.id.root_layout_sticker_view, "field 'layoutRootSticker'", RelativeLayout.class);
        target.rootCollage = Utils.findRequiredViewAsType(source, R.id.root_collage, "field 'rootCollage'", FrameLayout.class);
        target.viewBackgroundCollage = Utils.findRequiredViewAsType(source, R.id.viewBackgroundCollage, "field 'viewBackgroundCollage'", RelativeLayout.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
        target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView, "field 'frameView'", FrameView.class);
        target.layoutLoadingAdsPhotoEditor = Utils.findRequiredViewAsType(source, R.id.layoutLoadingAdsPhotoEditor, "field 'layoutLoadingAdsPhotoEditor'", LinearLayout.class);
        target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() call hit the IllegalStateException above,
        // not null out a stale activity.
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree after unbinding.
        target.managerCollage = null;
        target.mainView = null;
        target.photoMain = null;
        target.photoFilter = null;
        target.layoutZoom = null;
        target.layoutRootSticker = null;
        target.rootCollage = null;
        target.viewBackgroundCollage = null;
        target.stickerView = null;
        target.frameView = null;
        target.layoutLoadingAdsPhotoEditor = null;
        target.layoutAds = null;
    }
}
