package com.PrilaTra.picture.ActivityAndroid;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.grid.collage.frame.R;

import java.io.File;

/**
 * Shows the photo the editor has just saved, with Share and Home. Back returns to the editor,
 * which then leaves for the menu because the photo counts as saved.
 */
public class SavedPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        String path = getIntent().getStringExtra(AppConstants.KEY_PHOTO_SAVED_PATH);
        ((ImageView) findViewById(R.id.imageSavedPhoto)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShareSavedPhoto).setOnClickListener(v -> sharePhoto(this, new File(path)));
        findViewById(R.id.btnHomeSavedPhoto).setOnClickListener(v -> goHome());
    }

    /**
     * Sends the file as image/jpeg through the chooser, with a FileProvider uri readable by the
     * receiver.
     */
    static void sharePhoto(BaseActivity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.screens_share)));
    }

    private void goHome() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("CallFromSavePhoto", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
