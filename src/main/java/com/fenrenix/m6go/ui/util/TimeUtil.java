/*
 * Compares epoch-millisecond timestamps by local calendar day and by a two-hour gap.
 */
package com.fenrenix.m6go.ui.util;

import java.util.TimeZone;

public class TimeUtil {
	public static boolean isSameDay(long ms1, long ms2) {
		// Pairs 24 hours or more apart are rejected before any day index is computed.
		long interval = ms1 - ms2;
		return interval < 86400000 && interval > -86400000
				&& getDayIndex(ms1) == getDayIndex(ms2);
	}

	private static long getDayIndex(long ms) {
		TimeZone tz = TimeZone.getDefault();
		// Adds the default zone's offset at that instant, so whole-day division gives local day
		// numbers: at UTC+8, 16:00 UTC lands in the next day.
		ms += tz.getOffset(ms);
		return ms / 86400000;
	}

	/**
	 * 是否超过了2小时
	 *
	 * @param ms1
	 * @param ms2
	 * @return 超过了2小时，为true; No,was false
	 */
	public static boolean isGapOverTwoHours(long ms1, long ms2) {
		// Counts whole hours of ms2 minus ms1: a gap of 7,199,999 ms gives 1 (false), and
		// 7,200,000 ms gives 2 (true). If ms2 is earlier than ms1, the result is false.
		return (ms2 - ms1) / (60 * 60 * 1000) >= 2;
	}
}
