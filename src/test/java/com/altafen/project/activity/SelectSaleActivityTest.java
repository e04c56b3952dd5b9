/*
 * Runs the pay path end to end against a fresh server. The test taps the bench screen's button,
 * takes the pay screen it starts, and checks that the loaded page sits under the server's pay
 * path. It then fetches that page over HTTP and checks that the body carries the unpaid text.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.altafen.project.Backend;
import com.altafen.project.R;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class SelectSaleActivityTest {

	@Test
	public void theBenchOpensTheStandInsBillingPageWhichAnswersUnpaid() throws Exception {
		// The server's baseUrl is the prefix the loaded page must start with.
		EducmbsServer server = Backend.fresh();
		SelectSaleActivity bench = Robolectric.buildActivity(SelectSaleActivity.class).setup().get();
		bench.findViewById(R.id.button1).performClick();
		// The pay screen is started after the click returns, so the test waits for a started
		// intent before taking it.
		Backend.waitFor("the pay screen", () -> shadowOf(bench).peekNextStartedActivity() != null);
		PayActivity pay = Backend.next(bench, PayActivity.class);
		String page = shadowOf((WebView) pay.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.baseUrl + "/educmbs/pay/xyPay.htm?"));
		// The \A delimiter makes Scanner return the whole body as one token; try-with-resources
		// closes the scanner and the stream even when the assertion fails.
		try (InputStream in = new URL(page).openStream(); Scanner html = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			assertTrue(html.next().contains("订单未支付"));
		}
	}
}
