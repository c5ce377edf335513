/*
 * Connects a TabFrame to its frame panel, progress bar and horizontal list found in a view tree,
 * and releases them on unbind.
 */
package com.PrilaTra.picture.AllTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class TabFrame_ViewBinding implements Unbinder {
  private TabFrame target;

  /**
   * Every lookup is required. A missing id or a view of another type makes construction throw, so
   * the layout must contain all three.
   */
  @UiThread
  public TabFrame_ViewBinding(TabFrame target, View source) {
    this.target = target;

    target.layoutListFrame = Utils.findRequiredViewAsType(source, R.id.layoutListFrame, "field 'layoutListFrame'", RelativeLayout.class);
    target.loadingListFrame = Utils.findRequiredViewAsType(source, R.id.loadingListFrame, "field 'loadingListFrame'", ProgressBar.class);
    target.recyclerViewListFrame = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewListFrame'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying and then nulling the target first makes a second unbind call throw instead of
    // clearing the fields again.
    TabFrame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutListFrame = null;
    target.loadingListFrame = null;
    target.recyclerViewListFrame = null;
  }
}
