package com.ellavel.loadimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread, keeps them in memory and sets them on their view.
 */
public class ImageWorker {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	private final ExecutorService pool = Executors.newFixedThreadPool(2);

	public void loadImage(Object url, final ImageView view) {
		if (url == null || view == null) {
			return;
		}
		final String key = url.toString();
		// The view remembers the last address asked for, so a recycled row gets only its own image.
		view.setTag(com.ellavel.sjbl.R.id.imageview, key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(key).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					cache.put(key, bitmap);
					Utils.h.post(new Runnable() {
						@Override
						public void run() {
							if (key.equals(view.getTag(com.ellavel.sjbl.R.id.imageview))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
