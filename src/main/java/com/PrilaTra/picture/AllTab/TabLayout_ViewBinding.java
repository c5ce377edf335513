/*
 * Wires a TabLayout to its panel, progress bar and item row from a view tree, and drops those
 * references on unbind.
 */
package com.PrilaTra.picture.AllTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class TabLayout_ViewBinding implements Unbinder {
  private TabLayout target;

  /**
   * The three lookups throw if an id is missing or names a view of a different class, so
   * construction never leaves a null field.
   */
  @UiThread
  public TabLayout_ViewBinding(TabLayout target, View source) {
    this.target = target;

    target.layoutListLayout = Utils.findRequiredViewAsType(source, R.id.layoutListLayout, "field 'layoutListLayout'", RelativeLayout.class);
    target.loadingListLayout = Utils.findRequiredViewAsType(source, R.id.loadingListLayout, "field 'loadingListLayout'", ProgressBar.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Only the first unbind succeeds. Once target is nulled, later calls hit the
    // IllegalStateException.
    TabLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutListLayout = null;
    target.loadingListLayout = null;
    target.listLayout = null;
  }
}
