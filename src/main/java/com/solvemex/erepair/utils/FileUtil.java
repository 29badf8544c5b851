/*
 * Turns a picked image Uri into a filesystem path, either straight from a file Uri or by a
 * media-store lookup.
 */
package com.solvemex.erepair.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/**
	 * 选取图片的Uri转为文件路径：file Uri直接取路径，content Uri从媒体库查询
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		// Asks only for the DATA column, and the cursor is closed in the finally block on every
		// path.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns null when the query yields no rows; a missing DATA column throws from
			// getColumnIndexOrThrow.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
