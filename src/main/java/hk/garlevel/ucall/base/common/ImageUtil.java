/*
 * Loads an image file into a drawable bound to the context's resources.
 */
package hk.garlevel.ucall.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * 图片工具
 */
public final class ImageUtil {
	/** 读取图片文件，失败时为 null */
	public static BitmapDrawable loadDrawable(Context context, String path) {
		// decodeFile returns null when the file is missing or cannot be decoded, which the method
		// passes on.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
