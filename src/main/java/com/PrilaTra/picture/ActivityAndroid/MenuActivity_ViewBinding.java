/*
 * Copies ten views of the menu screen into MenuActivity's fields and clears them again on unbind.
 * The one-argument constructor searches the activity window's decor view, so the content view must
 * already be set; the two-argument one searches any root it is given. Each lookup throws when its
 * id is absent or holds another view class, so a layout change must keep every id and its type.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

/**
 * Binds the splash, more-app panel and exit popup views onto MenuActivity. Every id is required
 * and must hold the view class named here.
 */
public class MenuActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private MenuActivity target;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        // Delegates with the window's whole view tree as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        this.target = target;

        target.loadingLogo = Utils.findRequiredViewAsType(source, R.id.loading_logo, "field 'loadingLogo'", ImageView.class);
        target.layoutLoadingMenu = Utils.findRequiredViewAsType(source, R.id.layoutLoadingMenu, "field 'layoutLoadingMenu'", FrameLayout.class);
        target.btnBackTopMoreApp = Utils.findRequiredViewAsType(source, R.id.btnBackTopMoreApp, "field 'btnBackTopMoreApp'", ImageView.class);
        target.btnMoreApp = Utils.findRequiredViewAsType(source, R.id.btnMoreApp, "field 'btnMoreApp'", ImageView.class);
        target.rootLayoutMoreApp = Utils.findRequiredViewAsType(source, R.id.rootLayoutMoreApp, "field 'rootLayoutMoreApp'", LinearLayout.class);
        target.listViewMoreApp = Utils.findRequiredViewAsType(source, R.id.listViewMoreApp, "field 'listViewMoreApp'", ListView.class);
        target.popupExit = Utils.findRequiredViewAsType(source, R.id.popupExit, "field 'popupExit'", FrameLayout.class);
        target.iconExitApp = Utils.findRequiredViewAsType(source, R.id.iconExitApp, "field 'iconExitApp'", ImageView.class);
        target.btnNoExitApp = Utils.findRequiredViewAsType(source, R.id.btnNoExitApp, "field 'btnNoExitApp'", TextView.class);
        target.btnYesExitApp = Utils.findRequiredViewAsType(source, R.id.btnYesExitApp, "field 'btnYesExitApp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuActivity target = this.target;
        // A second unbind throws rather than passing silently, because the first one already
        // released the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding stops holding
        // the activity as well as its views.
        this.target = null;

        target.loadingLogo = null;
        target.layoutLoadingMenu = null;
        target.btnBackTopMoreApp = null;
        target.btnMoreApp = null;
        target.rootLayoutMoreApp = null;
        target.listViewMoreApp = null;
        target.popupExit = null;
        target.iconExitApp = null;
        target.btnNoExitApp = null;
        target.btnYesExitApp = null;
    }
}
