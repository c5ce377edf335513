/*
 * Binds the two TextViews of a ListFontAdapter.ViewHolder by id and releases them on unbind, which
 * may run only once. The field names differ from the ids: txtIndex comes from txtStt and
 * txtContent from txt_name.
 */
package com.PrilaTra.picture.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.PrilaTra.picture.grid.collage.frame.R;

public class ListFontAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListFontAdapter.ViewHolder target;

    @UiThread
    public ListFontAdapter$ViewHolder_ViewBinding(ListFontAdapter.ViewHolder holder, View source) {
        this.target = holder;
        // Throws, naming the field, if the row layout lacks this id or the view is not a TextView.
        holder.txtIndex = Utils.findRequiredViewAsType(source, R.id.txtStt, "field 'txtIndex'", TextView.class);
        holder.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFontAdapter.ViewHolder holder = this.target;
        // A cleared target means unbind already ran, so a second call fails here.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.txtIndex = null;
            holder.txtContent = null;
        }
    }
}
