/*
 * Stand-in for the billing service behind pay/xyPay.htm (see EducmbsServer): a plain page that shows
 * the order and answers unpaid. No request can pay; only a test's own call to markPaid does.
 */
package educmbs;

import java.util.Map;

public class PayPage {

	static void register(EducmbsServer server) {
		server.on("pay/xyPay", form -> {
			Map<String, String> order = find(server.store, form.get("order_no"));
			return "<html><head><meta charset=\"UTF-8\"><title>支付</title></head><body><h3>订单支付</h3>"
					+ (order == null ? "<p>订单不存在</p>"
							: "<p>订单号：" + order.get("orderNo") + "</p><p>商品：" + order.get("goodsName")
									+ "</p><p>金额：" + order.get("goodsAmount") + "元</p><p id=\"state\">"
									+ ("0".equals(order.get("buyType")) ? "未支付" : "已支付") + "</p>")
					+ "<p>支付服务不可用，订单未支付。</p></body></html>";
		});
	}

	/** The order with that number, or null. */
	static Map<String, String> find(Store store, String orderNo) {
		for (Map<String, String> order : store.table("orders")) {
			if (order.get("orderNo").equals(orderNo)) {
				return order;
			}
		}
		return null;
	}

	/** For tests only: the payment of an order arrives, unpaid ("0") becomes paid ("1"). */
	public static void markPaid(Store store, String orderNo) {
		synchronized (store) {
			Map<String, String> order = find(store, orderNo);
			if ("0".equals(order.get("buyType"))) {
				order.put("buyType", "1");
			}
		}
	}
}
