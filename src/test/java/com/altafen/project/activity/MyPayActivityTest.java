/*
 * Checks that the pay screen loads, in its web view, exactly the URL handed to it in the "payUrl"
 * extra, read back through Robolectric's WebView shadow.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class MyPayActivityTest {

	@Test
	public void opensThePayUrlItWasGiven() {
		// as the order screens start it: one "payUrl" extra, the pay page of the new order
		String path = "http://127.0.0.1:8091/educmbs/pay/xyPay.htm?order_no=20240101&order_amount=300.0"
				+ "&order_title=room&order_desc=2h&redirect_type=ep_authpay";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class);
		intent.putExtra("payUrl", path);
		// setup() runs create, start and resume, so any page load asked for during startup has
		// already happened when the WebView is looked up.
		MyPayActivity activity = Robolectric.buildActivity(MyPayActivity.class, intent).setup().get();
		WebView wv = (WebView) activity.findViewById(R.id.mypay_wv);
		// The whole string is compared, so any re-encoding, reordering or dropping of a query
		// parameter fails the test.
		assertEquals(path, shadowOf(wv).getLastLoadedUrl());
	}
}
