/*
 * Shows a numbered list of typefaces, each row drawing the preview text in its own font, and
 * applies the font the user taps. The fonts are created from every file in the assets "fonts"
 * folder, optionally followed by font files from storage added through loadFontFiles. A tap sets
 * the typeface on the EditText, when the adapter was built with one, and passes it to
 * onFontChanged.
 */
package com.PrilaTra.picture.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnFontSelectedListener;
import com.CustomLib.utils.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ListFontAdapter extends BaseAdapter {
    private static final String TAG = "ListFontAdapter";

    private Context context;
    /**
     * Display order: row pos shows fonts.get(pos); loadAssetFonts swaps in a new list on each
     * call.
     */
    private ArrayList<Typeface> fonts;
    private EditText editText;
    private OnFontSelectedListener listener;
    /**
     * A null or empty value leaves each row's text as it already is.
     */
    private String previewText;

    /**
     * The EditText variant: previewText stays null, so rows keep the layout's own text.
     */
    public ListFontAdapter(Context context, EditText editText, OnFontSelectedListener listener) {
        this.context = context;
        this.editText = editText;
        this.listener = listener;
        fonts = new ArrayList<Typeface>();
        loadAssetFonts();
    }

    /**
     * The preview-text variant: editText stays null, so a tap reaches only the listener.
     */
    public ListFontAdapter(Context context, String previewText, OnFontSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.previewText = previewText;
        fonts = new ArrayList<Typeface>();
        loadAssetFonts();
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
        // Visible rows redraw with the new text.
        this.notifyDataSetChanged();
    }

    public String getPreviewText() {
        return previewText;
    }

    public void loadFontFiles(File[] files) {
        // Rebuilding the asset fonts first means that two calls with the same files give the
        // assets plus the files, not the files twice.
        loadAssetFonts();

        for (File file : files) {
            Typeface font = Typeface.createFromFile(file.getAbsolutePath());
            fonts.add(font);

        }

        notifyDataSetChanged();
    }

    public void loadAssetFonts() {
        fonts = null;
        fonts = new ArrayList<Typeface>();
        String[] names;
        try {
            // Only list() throws IOException here; then the list stays empty and getCount returns
            // 0.
            names = context.getAssets().list("fonts");
            for (String name : names) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                fonts.add(font);
                AppLog.e(TAG, "FONT NAME: " + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // Rows are inflated once and reused, with the holder kept in the view's tag.
        if (v == null) {
            v = View.inflate(context, R.layout.item_row_type, null);
            v.setTag(new ViewHolder(v));
        }

        final ViewHolder holder = (ViewHolder) v.getTag();

        final Typeface font = fonts.get(pos);
        holder.txtContent.setTypeface(font);

        // With no preview text, a recycled row keeps whatever text it last showed.
        if (!TextUtils.isEmpty(previewText)) {
            holder.txtContent.setText(previewText);
        }

        // Numbering is 1-based: pos 0 shows "1.".
        holder.txtIndex.setText((pos + 1) + ".");

        // The listener is replaced on each bind so it holds the font of the row's current
        // position.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editText != null)
                    editText.setTypeface(font);

                if (listener != null)
                    listener.onFontChanged(font);
            }
        });

        return v;
    }

    static class ViewHolder {
        @BindView(R.id.txtStt)
        TextView txtIndex;
        @BindView(R.id.txt_name)
        TextView txtContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
