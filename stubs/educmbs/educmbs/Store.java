/*
 * The backend stand-in's state (see EducmbsServer): tables of rows, each row a map of the string
 * fields the app's beans read. What no screen of the app creates is seeded from seed.json beside it.
 */
package educmbs;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import educmbs.EducmbsServer.Form;

public class Store {

	private Map<String, List<Map<String, String>>> tables;
	private int nextId;
	String baseUrl;

	/** Back to the seeded state. */
	public synchronized void reset() {
		Type type = new TypeToken<Map<String, List<LinkedHashMap<String, String>>>>() {
		}.getType();
		try (Reader in = Files.newBufferedReader(EducmbsServer.HOME.resolve("seed.json"), StandardCharsets.UTF_8)) {
			tables = new Gson().fromJson(in, type);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		nextId = 1;
		for (List<Map<String, String>> rows : tables.values()) {
			for (Map<String, String> row : rows) {
				nextId = Math.max(nextId, Integer.parseInt(row.get("id")) + 1);
			}
		}
	}

	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The row of the table with that id, or null. */
	public synchronized Map<String, String> byId(String table, String id) {
		for (Map<String, String> row : table(table)) {
			if (row.get("id").equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** Adds the row under a new id, unique across all tables. */
	public synchronized Map<String, String> insert(String table, Map<String, String> row) {
		row.put("id", String.valueOf(nextId++));
		table(table).add(row);
		return row;
	}

	/** A row built from names and values. */
	public static Map<String, String> row(String... namesAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	/** The absolute address of a stored picture path. */
	public String image(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
	}

	public static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The 1-based page the form asks for (page or currentPage; pageSize or pagesize, 10 by default). */
	public static <T> List<T> page(List<T> rows, Form form) {
		int page = Math.max(1, form.number("page", "currentPage", 1));
		int size = Math.max(1, form.number("pageSize", "pagesize", 10));
		int from = (page - 1) * size;
		return from >= rows.size() ? Collections.<T>emptyList()
				: new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/**
	 * A new unpaid order (buyType "0") of a kind: "course", "active" or "shop". userId is the buyer,
	 * memberId the seller (teacher, activity publisher, venue owner), goodsId the course, activity or
	 * venue. The create endpoints add their own fields (courseTimeId, goodsCount, beginTime, ...).
	 */
	public Map<String, String> order(String kind, String userId, String memberId, String goodsId, String goodsName,
			String singlePrice, String goodsAmount) {
		return insert("orders", row("kind", kind, "orderNo", now("yyyyMMddHHmmss") + nextId, "userId", userId,
				"memberId", memberId, "goodsId", goodsId, "goodsName", goodsName, "singlePrice", singlePrice,
				"goodsAmount", goodsAmount, "goodsCount", "1", "buyType", "0", "createDate", now("yyyy-MM-dd HH:mm:ss"),
				"orderDesc", kind + "-order", "url", baseUrl + "/educmbs/pay/xyPay.htm", "redirect_type", "ep_authpay"));
	}

	/** What the app's pay page is built from (CreateOrderBean): orderNo, orderDesc, url, redirect_type. */
	public static Map<String, String> payInfo(Map<String, String> order) {
		return row("orderNo", order.get("orderNo"), "orderDesc", order.get("orderDesc"), "url", order.get("url"),
				"redirect_type", order.get("redirect_type"));
	}

	/** The rows of a table whose fields have the given values. */
	public List<Map<String, String>> where(String table, String... namesAndValues) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			boolean match = true;
			for (int i = 0; i < namesAndValues.length; i += 2) {
				match &= namesAndValues[i + 1].equals(row.get(namesAndValues[i]));
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The zone row of a code, or null. */
	public Map<String, String> zone(String code) {
		for (Map<String, String> zone : table("zones")) {
			if (zone.get("code").equals(code)) {
				return zone;
			}
		}
		return null;
	}

	/** The city a name ("郑州" or "郑州市") or a code names, or null. */
	public Map<String, String> city(String nameOrCode) {
		String name = nameOrCode.endsWith("市") ? nameOrCode.substring(0, nameOrCode.length() - 1) : nameOrCode;
		for (Map<String, String> zone : table("zones")) {
			if ("0".equals(zone.get("nid")) && (zone.get("name").equals(name) || zone.get("code").equals(name))) {
				return zone;
			}
		}
		return null;
	}

	/** Whether a district lies in the zone a filter names: a district code, a city, or "" for all. */
	public boolean inZone(String district, String filter) {
		if (filter.isEmpty() || filter.equals(district)) {
			return true;
		}
		Map<String, String> city = city(filter);
		Map<String, String> zone = zone(district);
		return city != null && zone != null && (city == zone || city.get("code").equals(zone.get("nid")));
	}

	/** The name of a district's zone, and of its city. */
	public String areaName(String district) {
		Map<String, String> zone = zone(district);
		return zone == null ? "" : zone.get("name");
	}

	public String cityName(String district) {
		Map<String, String> zone = zone(district);
		Map<String, String> city = zone == null ? null : zone(zone.get("nid"));
		return city == null ? "" : city.get("name");
	}
}
