/*
 * Builds the font tab of the text editor. Every file under assets/fonts becomes a Typeface, and
 * each gets a row whose sample text is drawn in it. Rows are built in a task started by the
 * constructor and attached to containerListFont when it completes. Tapping a row highlights it and
 * passes its typeface to the font listener, and tapping the highlighted row again clears the
 * highlight and resets the edit text to the default typeface. Hiding the tab notifies the
 * completion listener, which is the activity.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.TextEditorActivity;
import com.PrilaTra.picture.listener.OnCompleteListener;
import com.PrilaTra.picture.listener.OnFontSelectedListener;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;

import java.io.IOException;
import java.util.ArrayList;

public class TabFont {

    //<editor-fold desc="Variable">
    @BindView(R.id.rootTabFont)
    LinearLayout rootTabFont;
    @BindView(R.id.containerListFont)
    LinearLayout containerListFont;

    private final String tag = "TabFont";
    private TextEditorActivity activity;
    private EditText editText;
    /**
     * The highlighted row, or null. At most one row is highlighted, because each tap first resets
     * the previous one.
     */
    private LinearLayout selectedItem;
    private OnFontSelectedListener fontListener;
    private ArrayList<Typeface> fonts;

    private OnCompleteListener listener;
    private ImageLoadTask loadTask;

    private int selectedColor;
    private int normalColor;
    //</editor-fold>

    public TabFont(TextEditorActivity activity, EditText editText, OnFontSelectedListener listener) {
        this.activity = activity;
        this.editText = editText;
        this.fontListener = listener;
        selectedItem = null;

        selectedColor = ColorResources.getColor(activity, R.color.colorOnTabStyleTextEditor);
        normalColor = ColorResources.getColor(activity, R.color.colorOffTabStyleTextEditor);

        // The activity doubles as the completion listener. The third constructor argument only
        // receives font picks.
        setListener(activity);
        // Binding must come before loadFontList, because its onComplete adds rows to
        // containerListFont.
        ButterKnife.bind(this, activity);
        loadFontList();
    }

    public void setTabVisibility(final int p_visibility) {
        // Same-state calls return early, so onComplete fires only on a real change to GONE.
        if (rootTabFont.getVisibility() == p_visibility) {
            return;
        }
        rootTabFont.setVisibility(p_visibility);
        if (listener != null && p_visibility == View.GONE) {
            listener.onComplete();
        }
    }

    private void loadFontList() {
        EffectManager.getInstance().runTask(new LoadCallback() {
            LinearLayout fontContainer;

            @Override
            public void onRunInBackground(boolean pFirstLoad) {
                loadTypefaces();
                int size = fonts.size();
                LayoutInflater inflater = LayoutInflater.from(activity);
                fontContainer = (LinearLayout) inflater.inflate(R.layout.layout_linearlayout, null);

                for (int index = 0; index < size; index++) {
                    LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_font, null);
                    TextView tvFontName = (TextView) itemLayout.findViewById(R.id.txtFont);

                    // Each listener captures its own typeface, so a row always reports the font it
                    // shows.
                    final Typeface typeface = fonts.get(index);
                    tvFontName.setTypeface(typeface);

                    EffectManager.getInstance().addTouchEffect(itemLayout, new TouchListener() {
                        @Override
                        public void onTouch(View pView, MotionEvent pEvent) {
                            // Without a font listener, taps change nothing, not even the
                            // highlight.
                            if (fontListener != null) {
                                if (selectedItem != null) {
                                    TextView lastFontName = (TextView) selectedItem.findViewById(R.id.txtFont);
                                    lastFontName.setTextColor(normalColor);

                                    // Tapping the highlighted row deselects it and sets
                                    // Typeface.DEFAULT on the edit text directly, without telling
                                    // the listener.
                                    if (selectedItem == pView) {
                                        selectedItem = null;
                                        editText.setTypeface(Typeface.DEFAULT);
                                        return;
                                    }
                                }

                                selectedItem = (LinearLayout) pView;
                                TextView fontName = (TextView) selectedItem.findViewById(R.id.txtFont);
                                fontName.setTextColor(selectedColor);
                                fontListener.onFontChanged(typeface);
                            }
                        }
                    });

                    fontContainer.addView(itemLayout);
                }

            }

            @Override
            public void onComplete(ImageLoadTask pTask) {
                // An empty font folder still attaches an empty container.
                containerListFont.addView(fontContainer);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask p_task) {
                loadTask = p_task;
            }
        });
    }

    private void loadTypefaces() {
        // The list is replaced on each call, so repeated loads do not append duplicates.
        fonts = null;
        fonts = new ArrayList<>();

        try {
            // Only the listing can throw IOException here. On failure the loop never runs and the
            // tab shows no fonts.
            String[] fileList = activity.getAssets().list("fonts");

            for (String filePath : fileList) {
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + filePath);
                fonts.add(typeface);
                AppLog.e("TabFont", "FONT NAME: " + filePath);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public OnCompleteListener getListener() {
        return listener;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public boolean hideIfVisible() {
        // Returns false after hiding a VISIBLE tab, and true, with no change, when it was
        // INVISIBLE or GONE.
        if (rootTabFont.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            return false;
        }
        return true;
    }

    public void cancelLoading() {
        // No-op until onTaskCreated has stored the task, so a cancel before then leaves the build
        // running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
