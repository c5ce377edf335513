/*
 * Feeds an adapter-backed list with rows that promote other apps. Each row shows an icon, a title,
 * a rating image and a Google Play image, and the top rows also show a hot badge. A row's install
 * button opens that app's store page through EffectManager. The constructor computes the item
 * list, from MoreAppProvider, and the image sizes, from the screen width, once. getView then
 * recycles rows through a ViewHolder kept in the view tag and rebinds every field on each call.
 */
package com.PrilaTra.picture.moreapp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;

import java.util.ArrayList;

public class MoreAppAdapter extends BaseAdapter {
    private static final String TAG = "MoreAppAdapter";

    private Context context;
    /**
     * Snapshot of the list size taken at construction; the list is never reloaded here, so
     * getCount stays fixed for the adapter's life.
     */
    private int count = 0;
    private LayoutInflater inflater;
    private ArrayList<MoreAppProvider.MoreAppItem> items;

    private int googlePlayWidth;
    private int googlePlayHeight;

    private int starWidth;
    private int starHeight;

    private int hotWidth;
    private int hotHeight;


    public MoreAppAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = MoreAppProvider.getMoreApps(context);
        this.count = items.size();

        DisplayMetrics display = ColorResources.getDisplayMetrics();

        // Widths scale with a 720-pixel-wide reference and keep each image's aspect ratio. On a
        // 1080-pixel screen the Google Play image is 183×39, the stars are 225×42 and the hot
        // badge is 63×72.
        googlePlayWidth = (int) (display.widthPixels * 122.0F / 720.0F);
        // Height comes from the already truncated width. At 480 pixels the width is 81 and the
        // height 17.
        googlePlayHeight = (int) (googlePlayWidth * 26.0F / 122.0F);

        starWidth = (int) (display.widthPixels * 150.0F / 720.0F);
        starHeight = (int) (starWidth * 28.0F / 150.0F);

        hotWidth = (int) (display.widthPixels * 42.0F / 720.0F);
        hotHeight = (int) (hotWidth * 48.0F / 42.0F);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a ViewHolder; recycled rows reuse the holder stored
        // as their tag.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_more_app, null);
            ViewHolder holder = new ViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.rootLayoutItemMoreApp);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitleItemMoreApp);
            holder.installButton = (TextView) convertView.findViewById(R.id.btnInstall);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconItemMoreApp);
            holder.starImage = (ImageView) convertView.findViewById(R.id.imageStarItemMoreApp);
            holder.googlePlayImage = (ImageView) convertView.findViewById(R.id.imageGooglePlayItemMoreApp);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.imageHotItemMoreApp);
            convertView.setTag(holder);
        }

        final MoreAppProvider.MoreAppItem item = items.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Sizes are reapplied on every bind. The casts require the star and Google Play images to
        // sit in a LinearLayout and the badge to sit in a FrameLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.starImage.getLayoutParams();
        params.width = starWidth;
        params.height = starHeight;
        holder.starImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.googlePlayImage.getLayoutParams();
        params.width = googlePlayWidth;
        params.height = googlePlayHeight;
        holder.googlePlayImage.setLayoutParams(params);

        FrameLayout.LayoutParams hotParams = (FrameLayout.LayoutParams) holder.hotImage.getLayoutParams();
        hotParams.width = hotWidth;
        hotParams.height = hotHeight;
        holder.hotImage.setLayoutParams(hotParams);

        //ẩn hoặc hiện các item
        if (position > 2) {
            // Positions 0 to 2 get the badge and five stars, and later rows get four stars. Both
            // branches set visibility and image, so a recycled row keeps none of its previous
            // state.
            holder.hotImage.setVisibility(View.GONE);
            holder.starImage.setImageResource(R.drawable.image_4_star);
        } else {
            holder.hotImage.setVisibility(View.VISIBLE);
            holder.starImage.setImageResource(R.drawable.image_5_star);
        }

        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        // A fresh listener is set on each bind and captures this position's item, so a recycled
        // button opens the correct package.
        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectManager.getInstance().openAppInStore(context, item.getPackageName());
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        private LinearLayout root;
        private ImageView icon;
        private TextView title;
        private TextView installButton;
        private ImageView starImage;
        private ImageView googlePlayImage;
        private ImageView hotImage;
    }
}
