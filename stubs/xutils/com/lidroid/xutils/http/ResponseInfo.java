/* Stand-in for xUtils 2.x ResponseInfo (com.lidroid.xutils), which no registry serves. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the result is kept, while xUtils also carries status and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
