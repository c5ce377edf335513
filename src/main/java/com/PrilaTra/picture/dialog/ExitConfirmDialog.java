/*
 * Builds a cancelable dialog asking whether to save, once per instance, in the constructor. Its
 * neutral button only dismisses. Its positive button dismisses and then calls goToMenu on the
 * owning PhotoEditorActivity. show() displays that prebuilt dialog, and getDialog exposes it to
 * callers.
 */
package com.PrilaTra.picture.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;

public class ExitConfirmDialog {

	private AlertDialog dialog;
	private PhotoEditorActivity activity;

	/**
	 * The value -1 means no custom theme, so buildDialog uses the builder constructor without a
	 * theme.
	 */
	private int themeResId = -1;

	public ExitConfirmDialog(PhotoEditorActivity activity) {
		this.activity = activity;
		this.themeResId = -1;
		buildDialog();
	}

	public ExitConfirmDialog(PhotoEditorActivity activity, int themeResId) {
		this.activity = activity;
		this.themeResId = themeResId;
		buildDialog();
	}

	private void buildDialog() {
		AlertDialog.Builder adb = (themeResId != -1 ? new AlertDialog.Builder(activity, themeResId) : new AlertDialog.Builder(activity));
		adb.setCancelable(true);
		adb.setMessage(R.string.message_confirm_save);
		adb.setNeutralButton(R.string.text_button_cancel_dialog, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		adb.setPositiveButton(R.string.text_button_discard_photo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				if (activity != null) activity.goToMenu();
			}
		});
		dialog = adb.create();
		// Hides the title area; window features must be requested before the dialog's content is
		// set, so this runs after create but before show.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	public void show() {
		if (dialog != null) dialog.show();
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
}
