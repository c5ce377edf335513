// Stand-in for the com.ChoosePhoto library: the device photo chooser (one photo, or several for a collage).
package com.ChoosePhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PrilaTra.picture.grid.collage.frame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the jpg/jpeg/png files of the shared storage, newest first. "KEY_ACTION" 1 returns the
 * tapped path as "KEY_PATH_IMAGE_RESULT"; 0 toggles a selection of at most "KEY_LIMIT_MAX_IMAGE"
 * and Done returns it, in pick order, as "KEY_DATA_RESULT" once "KEY_LIMIT_MIN_IMAGE" are picked.
 */
public class ChoosePhotoOnDeviceActivity extends Activity {

    private final List<File> photos = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private final Set<String> loading = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private int action, minImages, maxImages, cellSize;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        action = getIntent().getIntExtra("KEY_ACTION", 0);
        minImages = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        maxImages = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 1);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        title = findViewById(R.id.txtTitleChoosePhoto);
        View done = findViewById(R.id.btnDoneChoosePhoto);
        done.setVisibility(action == 0 ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> onDone());
        updateTitle();

        adapter = new PhotoAdapter();
        GridView grid = findViewById(R.id.gridChoosePhoto);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoTap(photos.get(position).getAbsolutePath()));

        executor.execute(() -> {
            final List<File> found = new ArrayList<>();
            collectImages(Environment.getExternalStorageDirectory(), found);
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            runOnUiThread(() -> {
                photos.addAll(found);
                adapter.notifyDataSetChanged();
                findViewById(R.id.txtEmptyChoosePhoto).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    private static void collectImages(File folder, List<File> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    collectImages(file, found);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(file);
            }
        }
    }

    private void onPhotoTap(String path) {
        if (action == 1) {
            setResult(RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
            finish();
            return;
        }
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < maxImages) {
            picked.add(path);
        } else {
            Toast.makeText(this, getString(R.string.screens_choose_max, maxImages), Toast.LENGTH_SHORT).show();
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void onDone() {
        if (picked.size() < minImages) {
            Toast.makeText(this, getString(R.string.screens_choose_need_more, minImages), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", picked));
        finish();
    }

    private void updateTitle() {
        title.setText(action == 1 ? getString(R.string.screens_choose_single)
                : getString(R.string.screens_choose_multi, picked.size(), maxImages, minImages));
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, cellSize));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_choose_photo, parent, false);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            }
            final String path = photos.get(position).getAbsolutePath();
            final ImageView image = view.findViewById(R.id.imageItemChoosePhoto);
            TextView mark = view.findViewById(R.id.txtMarkItemChoosePhoto);
            int order = picked.indexOf(path);
            mark.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            mark.setText(String.valueOf(order + 1));
            image.setTag(path);
            Bitmap thumb = thumbs.get(path);
            image.setImageBitmap(thumb);
            if (thumb == null && !executor.isShutdown() && loading.add(path)) {
                executor.execute(() -> {
                    final Bitmap bitmap = decodeThumb(path);
                    if (bitmap != null) {
                        runOnUiThread(() -> {
                            loading.remove(path);
                            thumbs.put(path, bitmap);
                            if (path.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
            return view;
        }
    }
}
