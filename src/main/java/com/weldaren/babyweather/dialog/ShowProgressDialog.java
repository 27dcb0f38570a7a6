/*
 * Builds and shows a progress dialog and keeps it in a static field that other classes later
 * reshow or dismiss.
 */
package com.weldaren.babyweather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.weldaren.babyweather.R;

public class ShowProgressDialog {

	public static Dialog dialog;

	public static void show(Context context) {
		dialog = new Dialog(context, R.style.progressDialog);
		dialog.setContentView(R.layout.progressbar);
		ProgressBar pg = (ProgressBar) dialog.findViewById(R.id.image);
		dialog.show();
	}

}
