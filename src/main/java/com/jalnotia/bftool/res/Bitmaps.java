/*
 * Decodes asset images and caches them by integer id in a concurrent map. get returns null for an
 * id that was never loaded or whose decode failed. image is the buffer the loop draws each frame
 * into; it is kept apart from the cache.
 */
package com.jalnotia.bftool.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.BfToolKit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片缓存：从 assets 读取 <id>.png 与 <id>.jpg
 */
public class Bitmaps {
	public static final String TAG = "Bitmaps";
	// 整图缓存，循环画到这里
	public static Bitmap image;
	public static int[] stepValues;
	private static final Map<Integer, Bitmap> cache = new ConcurrentHashMap<Integer, Bitmap>();

	public static Bitmap get(int id) {
		return cache.get(id);
	}

	public static void load(ArrayList pngIds, ArrayList jpgIds) {
		for (Object id : pngIds) {
			// The raw lists must hold Integers; any other element fails the cast with
			// ClassCastException.
			put((Integer) id, id + ".png");
		}
		for (Object id : jpgIds) {
			put((Integer) id, id + ".jpg");
		}
	}

	// Loads the names at the even indexes of a name/size table, from pair from on.
	public static void load(int from, String[] files) {
		for (int i = from * 2; i < files.length; i += 2) {
			// Starts at entry from * 2, and the id is the text before the first dot, so "12.png"
			// gives 12. A name without a dot makes indexOf return -1, and substring then throws.
			put(Integer.parseInt(files[i].substring(0, files[i].indexOf('.'))), files[i]);
		}
	}

	private static void put(int id, String file) {
		Bitmap b = decode(file);
		// A failed decode leaves any earlier bitmap under the same id in place.
		if (b != null) {
			cache.put(id, b);
		}
	}

	// An asset that is missing is logged and gives null.
	public static Bitmap decode(String file) {
		try {
			InputStream in = BfToolKit.resources.getAssets().open(file);
			// decodeStream can also return null for unreadable data, and put then skips it.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (Exception e) {
			BfToolKit.log(TAG, "no image " + file);
			return null;
		}
	}

	public static void release(ArrayList pngIds, ArrayList jpgIds) {
		// Removes those ids from the cache; ids that are not present are ignored.
		cache.keySet().removeAll(pngIds);
		cache.keySet().removeAll(jpgIds);
	}

	public static void release() {
		cache.clear();
	}
}
