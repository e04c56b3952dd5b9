/* Stand-in for xUtils 2.x HttpException (com.lidroid.xutils), which no registry serves. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}

	/** The HTTP status of the answer, or 0 when no answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
