package com.solnovik.confpal.c.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class Utilities {

	/**
	 * Shows the image file at path in imageView, scaled to width x height; a file that cannot be
	 * read leaves the view as it is.
	 */
	public static void setImageBitmapFromSDCard(ImageView imageView, String path, int width, int height) {
		// Decodes the whole file at full size before scaling.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
