/*
 * Reads a JSON date for Gson: digits, with an optional leading minus, are epoch milliseconds;
 * other text is tried against each pattern in order, the first that parses wins, and if none does
 * a JsonParseException is thrown.
 */
package com.common.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the dates that the services send: milliseconds since 1970, "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd".
 */
public class DateDeserializer implements JsonDeserializer<Date> {

	private static final String[] FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		String text = json.getAsString().trim();
		if (text.matches("-?\\d+")) {
			return new Date(Long.parseLong(text));
		}
		// Date-and-time is tried first because parse reads only a leading match, so the date-only
		// pattern would also accept a text with a time and drop the time.
		for (String format : FORMATS) {
			try {
				return new SimpleDateFormat(format).parse(text);
			} catch (ParseException e) {
				// next format
			}
		}
		throw new JsonParseException("Unparseable date: " + text);
	}
}
