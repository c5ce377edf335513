// Stand-in for the com.MyCollage library: photo cells laid out by arrangement tables, with corner, space, border, background and per-cell zoom/rotate/flip.
package com.MyCollage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CustomLib.utils.ColorResources;
import com.MyCollage.listener.OnCollageTouchListener;
import com.MyCollage.type.CollageType;
import com.MyCollage.type.RotateType;
import com.MyCollage.type.ZoomType;

import java.util.ArrayList;

/**
 * The collage: an inner view (getViewBorder) holds one cell per photo and draws the background
 * behind and between them; the border size scales that inner view so the outside shows around it.
 */
public class ManagerCollage extends FrameLayout {
    /**
     * Arrangements per photo count (row n-1 is for n photos; arrangement k is entry k-1, the same
     * as assets layout/n/k.png). Each cell is 4 hex digits: left, top, right, bottom on a 12 grid.
     */
    public static final String[][] LAYOUTS = {
            {"00cc", "22aa"},
            {"006c 60cc", "00c6 06cc", "008c 80cc", "00c8 08cc"},
            {"006c 60c6 66cc", "00c6 066c 66cc", "004c 408c 80cc", "00c4 04c8 08cc", "0066 066c 60cc", "0066 60c6 06cc"},
            {"0066 60c6 066c 66cc", "008c 80c4 84c8 88cc", "00c8 084c 488c 88cc", "003c 306c 609c 90cc", "00c3 03c6 06c9 09cc", "004c 40c6 468c 86cc"},
            {"0066 60c6 064c 468c 86cc", "0046 4086 80c6 066c 66cc", "0066 066c 60c4 64c8 68cc", "0064 60c4 04c8 086c 68cc", "008c 80c3 83c6 86c9 89cc"},
            {"0064 60c4 0468 64c8 086c 68cc", "0046 4086 80c6 064c 468c 86cc", "0088 80c4 84c8 084c 488c 88cc", "00c4 0468 64c8 084c 488c 88cc"},
            {"0044 4084 80c4 04c8 084c 488c 88cc", "006c 6094 90c4 6498 94c8 689c 98cc", "0036 3066 6096 90c6 064c 468c 86cc"},
            {"0036 3066 6096 90c6 063c 366c 669c 96cc", "0063 60c3 0366 63c6 0669 66c9 096c 69cc", "0084 80c4 0448 4488 84c8 084c 488c 88cc"},
            {"0044 4084 80c4 0448 4488 84c8 084c 488c 88cc", "0066 60c3 63c6 0649 4689 86c9 094c 498c 89cc", "0033 3063 6093 90c3 03c9 093c 396c 699c 99cc"}
    };
    private static final int MAX_CORNER = 100;
    private static final int MAX_SPACE = 100;

    private final ViewGroup border;
    private final ArrayList<Cell> cells = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCollageTouchListener listener;
    private CollageType type;
    private int width;
    private int total;
    private Bitmap[] startBitmaps = new Bitmap[0];
    private volatile float[][] rects = new float[0][];
    private int corner = 0;
    private int space = 20;
    private Cell selected;
    private boolean selectionVisible = true;
    private Runnable repeat;

    public ManagerCollage(Context context) {
        this(context, null);
    }

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(6);
        outline.setColor(0xFF29B6F6);
        border = new ViewGroup(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                layoutCells(r - l, b - t);
            }
        };
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * May run off the main thread: only stores values and decodes the photos. Collage mode has one
     * cell per path in arrangement defineIndex; frame mode has totalItems cells (paths may be null).
     */
    public void setup(Activity activity, int width, ArrayList<String> paths, int totalItems, int defineIndex,
                      CollageType type, OnCollageTouchListener listener) {
        this.width = width;
        this.type = type;
        this.listener = listener;
        total = type == CollageType.PHOTO_COLLAGE ? paths.size() : totalItems;
        startBitmaps = new Bitmap[total];
        for (int i = 0; paths != null && i < paths.size() && i < total; i++) {
            startBitmaps[i] = decode(paths.get(i));
        }
        if (type == CollageType.PHOTO_FRAME) {
            space = 0;
        }
        rects = arrangement(total, type == CollageType.PHOTO_COLLAGE ? defineIndex : 1);
    }

    /** Main thread: builds the cells stored by setup; a collage is a square of the setup width. */
    public void initCollage() {
        if (type == null) {
            return;
        }
        border.removeAllViews();
        cells.clear();
        selected = null;
        for (int i = 0; i < total; i++) {
            addCell(startBitmaps[i]);
        }
        if (type == CollageType.PHOTO_COLLAGE) {
            setSize(width, width);
        }
    }

    private void addCell(Bitmap bitmap) {
        Cell cell = new Cell(getContext());
        cell.bitmap = bitmap;
        cells.add(cell);
        border.addView(cell);
    }

    /** Cell rects on the 12 grid to fractions; k is 1-based and falls back to 1 when out of range. */
    private static float[][] arrangement(int count, int k) {
        if (count < 1 || count > LAYOUTS.length) {
            return new float[0][];
        }
        String[] list = LAYOUTS[count - 1];
        String[] groups = list[k >= 1 && k <= list.length ? k - 1 : 0].split(" ");
        float[][] out = new float[groups.length][4];
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < 4; j++) {
                out[i][j] = Character.digit(groups[i].charAt(j), 16) / 12f;
            }
        }
        return out;
    }

    /** The gap is space/1000 of the width, both between cells and at the edges. */
    private void layoutCells(int w, int h) {
        float[][] r = rects;
        float g = space * w / 1000f;
        for (int i = 0; i < cells.size() && i < r.length; i++) {
            int left = Math.round(r[i][0] * (w - g) + g);
            int top = Math.round(r[i][1] * (h - g) + g);
            int right = Math.round(r[i][2] * (w - g));
            int bottom = Math.round(r[i][3] * (h - g));
            cells.get(i).measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            cells.get(i).layout(left, top, right, bottom);
        }
    }

    /** Decodes sampled down to about the collage width, turned upright by its EXIF orientation. */
    private Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= Math.max(width / 2, 1)) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return ColorResources.fixOrientation(BitmapFactory.decodeFile(path, o), path);
    }

    /** The cell the tools act on: the selected one, or the only one. */
    private Cell target() {
        return selected != null ? selected : cells.size() == 1 ? cells.get(0) : null;
    }

    private void select(Cell cell) {
        selected = cell;
        selectionVisible = true;
        invalidateCells();
        if (listener != null) {
            listener.onCollageTouched(false);
        }
    }

    private void invalidateCells() {
        for (Cell cell : cells) {
            cell.invalidate();
        }
    }

    /** Runs step now and then every 30 ms until stopZoom/stopRotate. */
    private void startRepeat(final Runnable step) {
        stopZoom();
        repeat = new Runnable() {
            @Override
            public void run() {
                step.run();
                handler.postDelayed(this, 30);
            }
        };
        repeat.run();
    }

    public void startZoom(final ZoomType zoomType) {
        startRepeat(new Runnable() {
            @Override
            public void run() {
                Cell cell = target();
                if (cell != null) {
                    cell.zoom *= zoomType == ZoomType.ZOOM_IN ? 1.03f : 1 / 1.03f;
                    cell.invalidate();
                }
            }
        });
    }

    public void stopZoom() {
        handler.removeCallbacks(repeat);
        repeat = null;
    }

    public void startRotate(final RotateType rotateType) {
        startRepeat(new Runnable() {
            @Override
            public void run() {
                transform(rotateType == RotateType.ROTATE_L ? -3 : 3, 1, 1);
            }
        });
    }

    public void stopRotate() {
        stopZoom();
    }

    public void rotateLeft() {
        transform(-90, 1, 1);
    }

    public void rotateRight() {
        transform(90, 1, 1);
    }

    public void flipVertical() {
        transform(0, 1, -1);
    }

    public void flipHorizontal() {
        transform(0, -1, 1);
    }

    /** Turns and mirrors the target cell's photo about its centre, as it is shown. */
    private void transform(float degrees, float sx, float sy) {
        Cell cell = target();
        if (cell != null) {
            cell.user.postRotate(degrees);
            cell.user.postScale(sx, sy);
            cell.invalidate();
        }
    }

    /** Into the selected cell, else the first empty one, else the first. */
    public void replacePhoto(String path) {
        Cell cell = target();
        for (int i = 0; cell == null && i < cells.size(); i++) {
            cell = cells.get(i).bitmap == null ? cells.get(i) : null;
        }
        if (cell == null && !cells.isEmpty()) {
            cell = cells.get(0);
        }
        if (cell != null) {
            cell.bitmap = decode(path);
            cell.user.reset();
            cell.zoom = 1;
            cell.invalidate();
        }
    }

    public void setSelectionVisibility(int visibility) {
        selectionVisible = visibility == View.VISIBLE;
        invalidateCells();
    }

    public void setCollageItemContainerIsSelected(View item) {
        selected = cells.contains(item) ? (Cell) item : null;
        invalidateCells();
    }

    public View getViewBorder() {
        return border;
    }

    public void setSize(int w, int h) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = w;
        params.height = h;
        setLayoutParams(params);
    }

    /** May run off the main thread: only picks the rects; refreshLayout applies them. */
    public void changeLayout(int index) {
        rects = arrangement(cells.size(), index);
    }

    public void refreshLayout() {
        border.requestLayout();
        invalidateCells();
    }

    /** Frame mode: keeps the first photos, adds empty cells or drops the extra ones. */
    public void changeTotalItems(int totalItems, int defineIndex) {
        total = totalItems;
        while (cells.size() > total) {
            border.removeView(cells.remove(cells.size() - 1));
        }
        while (cells.size() < total) {
            addCell(null);
        }
        if (!cells.contains(selected)) {
            selected = null;
        }
        changeDefineIndex(defineIndex);
    }

    public void changeDefineIndex(int defineIndex) {
        rects = arrangement(total, 1);
        refreshLayout();
    }

    public int getCorner() {
        return corner;
    }

    public int getSpace() {
        return space;
    }

    public int getMaxProgressCorner() {
        return MAX_CORNER;
    }

    public int getMaxProgressSpace() {
        return MAX_SPACE;
    }

    /** 0..100; 100 rounds by a quarter of the collage width (at most a circle). */
    public void setCorner(int value) {
        corner = value;
        invalidateCells();
    }

    public void setSpace(int value) {
        space = value;
        border.requestLayout();
    }

    /** 100 is full size; every 2 less shrinks the collage by 1% (at 0 half size), more enlarges it. */
    public void setBorderSize(int value) {
        float scale = 0.5f + value / 200f;
        border.setScaleX(scale);
        border.setScaleY(scale);
    }

    public void setBackgroundColorCollage(int color) {
        border.setBackgroundColor(color);
    }

    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        border.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /** One photo, scaled to cover the cell, then zoomed, turned and mirrored by its own matrix. */
    private class Cell extends View {
        Bitmap bitmap;
        float zoom = 1;
        final Matrix user = new Matrix();
        private final Matrix matrix = new Matrix();
        private final Path clip = new Path();
        private final RectF box = new RectF();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        Cell(Context context) {
            super(context);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Cell.this);
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            float radius = corner * border.getWidth() / 400f;
            clip.reset();
            clip.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            if (bitmap == null) {
                canvas.drawColor(0x55888888);
            } else {
                matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                matrix.postConcat(user);
                box.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(box);
                float scale = Math.max(w / box.width(), h / box.height()) * zoom;
                matrix.postScale(scale, scale);
                matrix.postTranslate(w / 2f, h / 2f);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            canvas.restore();
            if (this == selected && selectionVisible) {
                canvas.drawPath(clip, outline);
            }
        }
    }
}
