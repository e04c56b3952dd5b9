/* Stand-in for xUtils 2.x RequestParams (com.lidroid.xutils), which no registry serves. */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/**
	 * Only the string form exists here, while xUtils also takes File values for uploads.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The parameters as an application/x-www-form-urlencoded body (UTF-8); a null value is sent as its name alone. */
	public String encode() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (String[] param : bodyParams) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param[0], "UTF-8"));
			if (param[1] != null) {
				body.append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
		}
		return body.toString();
	}
}
