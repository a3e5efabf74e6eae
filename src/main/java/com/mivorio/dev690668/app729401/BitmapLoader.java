/*
 * Loads bitmaps from the app's assets by path on a background thread and keeps them in a
 * soft-reference memory cache. load answers at once from the cache, or appends a Request to a
 * queue shared with the Loader task and starts a worker thread when none is taking requests. The
 * worker takes requests in order, serves paths already cached, and otherwise opens the asset
 * through the weakly held Context and passes it to BitmapUtils.decodeStream. Each result reaches
 * its callback through a Handler bound to the thread that built the loader, so that thread needs a
 * Looper and callbacks run there.
 */
package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
	private static final String TAG = BitmapLoader.class.getName();
	
	private final Handler handler = new Handler();
	private final Loader loaderTask = new Loader();
	private final ArrayList<Request> queue;
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(loaderTask);
	/**
	 * Guarded by queue: set when a worker is started, cleared when it finds the queue empty.
	 */
	private boolean working = false;
	final Cache cache;
	
	private BitmapLoader(Cache cache, Context context) {
		this.cache = cache;
		this.queue = new ArrayList<Request>();
		
		// Held weakly so queued work does not keep the context alive; once it is gone, the worker
		// drops requests without a callback.
		this.contextRef = new WeakReference<Context>(context);
	}
	
	public static BitmapLoader create(Context context) {
		return new BitmapLoader(new MemoryCache(), context);
	}
	
	// Returns the cached drawable, or queues an asset load and returns null.
	public final BitmapDrawable load(String path,
			Callback callback) {
		Request request;
		
		// A cleared soft reference still counts as contained but yields null, so the path falls
		// through and is queued for a fresh load.
		if (cache.contains(path)) {
			Bitmap bitmap = cache.get(path);
			
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		
		request = new Request(path, callback);
		
		synchronized (queue) {
			queue.add(request);
			
			// A Thread can run only once, so a worker that has stopped taking requests is
			// replaced rather than restarted.
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			} else if (!working) {
				thread = new Thread(loaderTask);
				thread.start();
			}
			working = true;
		}
		return null;
	}
	
	final class Loader implements Runnable {

		@Override
		public void run() {
			// The single Loader instance is the lock, so a replacement thread starts draining only
			// after the old worker has left the loop.
			synchronized (this) {
				while (true) {
					InputStream is = null;
					final Request request;
					
					synchronized (queue) {
						if (queue.isEmpty()) {
							working = false;
							break;
						}
						request = queue.remove(0);
					}
					
					if (request == null) break;
					
					// A path cached by an earlier request is not read again; the Handler task
					// re-reads the cache because the soft reference may be cleared in between, and
					// then no callback runs.
					if (cache.contains(request.path) &&
							cache.get(request.path) != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (request.callback != null) {
									Bitmap bitmap = cache.get(request.path);
									
									if (bitmap != null) {
										request.callback.onBitmapLoaded(
												new BitmapDrawable(bitmap));
									}
								}
							}
						});
						continue;
					}
					
					final Context context;
					
					if (contextRef != null) {
						context = contextRef.get();
					} else {
						context = null;
					}
					if (context != null) {
						// On IOException or a null result from decodeStream, the request ends
						// without a callback and the loop moves on.
						try {
							is = context.getResources().getAssets().open(request.path);
							try {
								final Bitmap bitmap = BitmapUtils.decodeStream(is);
								
								if (bitmap != null) {
									cache.put(request.path, bitmap);
									
									final BitmapDrawable drawable = 
											new BitmapDrawable(
													context.getResources(), bitmap);
									
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (request.callback != null) {
												request.callback.onBitmapLoaded(drawable);
											}
										}
									});
								}
							} finally {
								is.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
	
	protected static final class MemoryCache implements Cache {
		private final HashMap<String, SoftReference<Bitmap>> map;
		
		public MemoryCache() {
			map = new HashMap<String, SoftReference<Bitmap>>();
		}
		
		@Override
		public final Bitmap get(String path) {
			// Requires contains(path) to be true first; returns null once the soft reference has
			// been cleared.
			return map.get(path).get();
		}

		@Override
		public final void put(String path, Bitmap bitmap) {
			map.put(path, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final boolean contains(String path) {
			return map.containsKey(path);
		}
	}
	
	protected interface Cache {
		Bitmap get(String path);
		void put(String path, Bitmap bitmap);		
		boolean contains(String path);
	}

	public interface Callback {
		void onBitmapLoaded(BitmapDrawable bitmap);
	}

	final class Request {
		final String path;
		final Callback callback;
		
		public Request(String path, Callback callback) {
			this.path = path;
			this.callback = callback;
		}
	}
}
