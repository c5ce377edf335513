// Stand-in for the com.CustomLib helper library: background tasks, UI posts, touch effects, loading overlays and small bitmap/app helpers.
package com.CustomLib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.callback.TouchListener;
import com.PrilaTra.picture.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class EffectManager {
    private static final int PERMISSION_REQUEST_CODE = 1111;

    private static EffectManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Dialog loadingDialog;
    private Dialog progressDialog;
    private TextView progressText;

    public static synchronized EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    /**
     * onTaskCreated runs first on the calling thread, then onRunInBackground on the background
     * thread, then onComplete is posted to the main looper unless the task was cancelled.
     * An exception in the background work is rethrown on the main thread.
     */
    public void runTask(final LoadCallback callback, ProgressCallback progress) {
        final ImageLoadTask task = new ImageLoadTask();
        FutureTask<Void> future = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onRunInBackground(true);
                } catch (final RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw e;
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!task.isCancelled()) {
                            callback.onComplete(task);
                        }
                    }
                });
            }
        }, null);
        task.setFuture(future);
        if (progress != null) {
            progress.onTaskCreated(task);
        }
        if (!task.isCancelled()) {
            executor.execute(future);
        }
    }

    /** Always posts to the main looper, even when called on the main thread. */
    public void runOnUiThread(RunnableTask task) {
        runDelayed(task, 0);
    }

    public void runDelayed(final RunnableTask task, int delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis);
    }

    /**
     * The view dims while pressed; a tap (or view.performClick()) calls listener.onTouch with the
     * last touch event, or null when there was none.
     */
    public void addTouchEffect(View view, final TouchListener listener) {
        final MotionEvent[] last = new MotionEvent[1];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                if (last[0] != null) {
                    last[0].recycle();
                }
                last[0] = MotionEvent.obtain(event);
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MotionEvent event = last[0];
                last[0] = null;
                listener.onTouch(v, event);
            }
        });
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public Bitmap loadBitmapFromAsset(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store app's page of the package, or the web page when no store app answers. */
    public void openAppInStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(AppConstants.PLAY_STORE_DETAILS_URL + packageName));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("EffectManager", "No activity for " + intent.getData());
        }
    }

    /** Requests those of the permissions that are not granted yet. */
    public void requestPermissions(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /** A modal spinner over the activity until hideLoading. */
    public void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = createOverlay(activity, new ProgressBar(activity));
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Like showLoading, with a percentage under the spinner set by updateProgress. */
    public void showProgress(Activity activity) {
        hideProgress();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(activity));
        progressText = new TextView(activity);
        progressText.setTextColor(Color.WHITE);
        progressText.setGravity(Gravity.CENTER);
        progressText.setText("0%");
        box.addView(progressText);
        progressDialog = createOverlay(activity, box);
        progressDialog.show();
    }

    public void updateProgress(int percent) {
        if (progressText != null) {
            progressText.setText(percent + "%");
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            progressText = null;
        }
    }

    private Dialog createOverlay(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The ads are stand-ins; they are "shown" only when the network is up. */
    public boolean shouldShowAds(Activity activity) {
        return isNetworkAvailable(activity);
    }
}
