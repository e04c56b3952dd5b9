/*
 * Stand-in for xUtils 2.x HttpUtils (com.lidroid.xutils), which no registry serves.
 * Written from this app's calls: a real HTTP request on a worker thread, the form-encoded
 * body of RequestParams, and the callbacks delivered on the main thread.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This stub returns nothing and never calls onStart, while xUtils HttpUtils.send returns an
	 * HttpHandler for cancelling the request and calls onStart before sending.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST) {
						byte[] body = (params == null ? "" : params.encode()).getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					copy(answer(conn), bytes, 0, null);
					succeed(callBack, new ResponseInfo<String>(bytes.toString("UTF-8")));
				} catch (HttpException e) {
					fail(callBack, e);
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		}).start();
	}

	/**
	 * As with send, this returns no HttpHandler and skips onStart, while xUtils download returns
	 * one.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(url);
					InputStream in = answer(conn);
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					copy(in, out, conn.getContentLength(), callBack);
					out.close();
					succeed(callBack, new ResponseInfo<File>(file));
				} catch (HttpException e) {
					fail(callBack, e);
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	/** The body of a 2xx answer; any other status is an HttpException with that code. */
	private static InputStream answer(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		return conn.getInputStream();
	}

	private static void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<File> callBack)
			throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
			current += n;
			// onLoading is posted after every buffer read, while xUtils throttles these calls to
			// the callback's rate.
			if (callBack != null) {
				final long loaded = current;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, loaded, false);
					}
				});
			}
		}
		in.close();
	}

	private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
