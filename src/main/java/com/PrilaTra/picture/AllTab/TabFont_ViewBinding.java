/*
 * Connects a TabFont instance to two LinearLayouts found in a given view tree, and later clears
 * those references. The constructor fills the fields, and unbind empties them and can succeed only
 * once.
 */
package com.PrilaTra.picture.AllTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class TabFont_ViewBinding implements Unbinder {
  private TabFont target;

  /**
   * Each lookup throws if the id is absent from source or the view found is not a LinearLayout.
   */
  @UiThread
  public TabFont_ViewBinding(TabFont target, View source) {
    this.target = target;

    target.rootTabFont = Utils.findRequiredViewAsType(source, R.id.rootTabFont, "field 'rootTabFont'", LinearLayout.class);
    target.containerListFont = Utils.findRequiredViewAsType(source, R.id.containerListFont, "field 'containerListFont'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TabFont target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootTabFont = null;
    target.containerListFont = null;
  }
}
