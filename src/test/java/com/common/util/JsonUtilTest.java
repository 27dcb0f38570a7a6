/*
 * Checks JsonUtil's Gson setup and its string helpers under Robolectric. Dates may arrive as epoch
 * milliseconds or as text in "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" form, and any other text must
 * raise JsonParseException. string2json must drop the leading result= and turn null values into
 * empty strings. getString and getInt fall back to "" and 0.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	static class Dated {
		Date when;
	}

	@Test
	public void gsonReadsTheServicesDates() throws Exception {
		Dated millis = JsonUtil.getGsonBuilder().fromJson("{\"when\":86400000}", Dated.class);
		assertEquals(86400000L, millis.when.getTime());
		Dated text = JsonUtil.getGsonBuilder().fromJson("{\"when\":\"2013-05-01 10:20:30\"}", Dated.class);
		// The expected value is parsed with SimpleDateFormat in the default time zone, so text
		// dates are read as local time, not UTC.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2013-05-01 10:20:30"), text.when);
		Dated day = JsonUtil.getGsonBuilder().fromJson("{\"when\":\"2013-05-01\"}", Dated.class);
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2013-05-01"), day.when);
	}

	@Test(expected = com.google.gson.JsonParseException.class)
	public void gsonRefusesOtherDates() {
		JsonUtil.getGsonBuilder().fromJson("{\"when\":\"May 1\"}", Dated.class);
	}

	@Test
	public void string2jsonCutsThePrefixAndNulls() {
		assertEquals("{\"a\":\"\",\"b\":1}", JsonUtil.string2json("result={\"a\":null,\"b\":1}"));
		// Null and empty input both give an empty string rather than throwing.
		assertEquals("", JsonUtil.string2json(null));
		assertEquals("", JsonUtil.string2json(""));
	}

	@Test
	public void gettersGiveDefaults() throws Exception {
		JSONObject json = new JSONObject("{\"s\":\"x\",\"n\":5,\"t\":\"five\"}");
		assertEquals("x", JsonUtil.getString(json, "s"));
		assertEquals("", JsonUtil.getString(json, "missing"));
		assertEquals(5, JsonUtil.getInt(json, "n"));
		// "five" cannot be read as an int, so getInt gives 0, the same as for a missing key.
		assertEquals(0, JsonUtil.getInt(json, "t"));
		assertEquals(0, JsonUtil.getInt(json, "missing"));
	}
}
