/*
 * Static helpers that build a support-library AlertDialog, set it cancelable, and show it at once.
 * Callers pass the message as a string resource id or, in the Context variant, as literal text,
 * together with button labels and click listeners. showNoNetworkDialog and showLoadErrorDialog fix
 * both the message and the single yes label.
 */
package com.PrilaTra.picture.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.PrilaTra.picture.grid.collage.frame.R;

public class DialogHelper {
	
	/**
	 * A null listener on the positive button still closes the dialog when tapped, because
	 * AlertDialog dismisses after any button click.
	 */
	public static void showNoNetworkDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage(R.string.message_not_connect_network);
		builder.setPositiveButton(R.string.text_button_yes, null);
		builder.create().show();
	}
	
	public static void showTwoButtonDialog(Activity activity, int messageId, String textPositiveButton, String textNegativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage(messageId);
		builder.setPositiveButton(textPositiveButton, positiveButtonListener);
		builder.setNegativeButton(textNegativeButton, negativeButtonListener);
		builder.create().show();
	}
	
	/**
	 * Works like showTwoButtonDialog, but the message is a literal string and any Context can be
	 * passed instead of an Activity.
	 */
	public static void showTwoButtonDialogText(Context context, String message, String textPositiveButton, String textNegativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setMessage(message);
		builder.setPositiveButton(textPositiveButton, positiveButtonListener);
		builder.setNegativeButton(textNegativeButton, negativeButtonListener);
		builder.create().show();
	}
	
	public static void showOneButtonDialog(Activity activity, int messageId, String textPositiveButton, DialogInterface.OnClickListener positiveButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage(messageId);
		builder.setPositiveButton(textPositiveButton, positiveButtonListener);
		builder.create().show();
	}
	
	/**
	 * Delegates to showOneButtonDialog with no listener, resolving the yes label through the
	 * activity's resources.
	 */
	public static void showLoadErrorDialog(Activity activity) {
		showOneButtonDialog(activity, R.string.customlib_load_error, activity.getString(R.string.text_button_yes), null);
	}

}
