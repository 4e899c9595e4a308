/*
 * Turns files and images into Base64 text. getBitMBitmap stores its listener and context in static
 * fields and starts a DownImage task. That task downloads the image in the background, saves a PNG
 * copy and records its path, then encodes the image on the main thread and reports to the
 * listener. Because the fields are static, a second call before the first task ends replaces the
 * context and listener the first task uses.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.valraren.rallaro.netlibrary.R;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class FileToBase64 {

	private static String TAG = FileToBase64.class.getSimpleName();
	private static LoadListener listener;
	private static String path;
	private static Context context;

	public static interface LoadListener {
		void onSuccess(String result);

		void onFail();
	}

	public static String fileToStream(File file) {
		String s = "";
		try {
			FileInputStream inputFile = new FileInputStream(file);
			ByteArrayBuffer baf = new ByteArrayBuffer((int) file.length());
			int current = 0;
			byte[] b = new byte[8024];
			while ((current = inputFile.read(b)) != -1) {
				baf.append(b, 0, current);
			}
			inputFile.close();
			b = baf.toByteArray();
			// NO_WRAP leaves out line breaks. Any exception or OutOfMemoryError while reading or
			// encoding makes the method return the empty string.
			s = new String(Base64.encode(b, Base64.NO_WRAP));
		} catch (Exception | OutOfMemoryError e) {
			s = "";

		}
		return s;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG quality 40 on a 0 to 100 scale. Base64.DEFAULT below inserts line breaks,
				// unlike fileToStream. A null bitmap returns null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

				baos.flush();
				baos.close();
				result = Base64.encodeToString(baos.toByteArray(),
						Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void getBitMBitmap(Context c, String urlpath, LoadListener lis) {
		listener = lis;
		context = c;
		DownImage downImage = new DownImage();
		downImage.execute(urlpath);

	}

	static class DownImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			LOG.e(false, TAG, url);
			Bitmap bit = null;
			try {
				URL url1 = new URL(url);
				InputStream is = url1.openStream();
				BitmapFactory.decodeStream(is);
				// The copy is named after the text following the URL's last slash, so two URLs
				// ending in the same name share one file.
				String savaPath = FileUtil.getExternalDir(context)
						+ DataManagerUtil.ScreenPath
						+ url.substring(url.lastIndexOf("/") + 1);
				File path = new File(FileUtil.getExternalDir(context)
						+ DataManagerUtil.ScreenPath);

				File file = new File(savaPath);

				if (!path.exists()) {

					path.mkdirs();
				}
				// An existing file is deleted, and the FileOutputStream below creates it again,
				// empty, in either case.
				if (!file.exists()) {
					file.createNewFile();
				} else {
					file.delete();
				}
				FileOutputStream fos = new FileOutputStream(file);
				if (null != fos) {
					final BitmapFactory.Options newOpts = new BitmapFactory.Options();
					newOpts.inJustDecodeBounds = true;
					newOpts.inSampleSize = 8;
					newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					newOpts.outWidth = 1080;
					newOpts.outHeight = 1920;

					// The returned bitmap comes from a synchronous ImageLoader load. If that load
					// yields null, compress throws and null reaches onPostExecute.
					bit = ImageLoader
							.getInstance()
							.loadImageSync(
									url,
									new DisplayImageOptionsCfg()
											.getLoadOptions(
													R.drawable.background_bg,
													new SimpleBitmapDisplayer()));

					bit.compress(Bitmap.CompressFormat.PNG, 40, fos);
					fos.flush();
					fos.close();
					FileUtil.scalFile(context, savaPath);
					SharedUtil.saveCommon(context, "local_path", savaPath);
				}

			} catch (Exception e) {
				// Any failure is printed, and whatever bit holds at that point, possibly null, is
				// passed on.
				e.printStackTrace();
			}

			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				// Runs on the main thread. A null or empty encoding calls onFail, and any
				// exception thrown here, such as from a null listener, is swallowed.
				path = bitmapToBase64(result);
				if (!TextUtils.isEmpty(path)) {
					listener.onSuccess(path);
				} else {
					listener.onFail();
				}
			} catch (Exception e) {
			}
		}
	}

}
