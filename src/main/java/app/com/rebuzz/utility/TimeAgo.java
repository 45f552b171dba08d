/*
 * Turns timestamps into relative-age phrases and answers age-based yes/no questions, each measured
 * against the current clock. Most methods take millisecond timestamps, but timeAgoSearch takes
 * seconds. The edit checks compare elapsed seconds with limits from ReBuzzPrefereance. timeAgo
 * builds a localized phrase from string resources read through the stored Context.
 */
package app.com.rebuzz.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import app.com.rebuzz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeAgo {

	protected Context context;

	public TimeAgo(Context context) {
		this.context = context;
	}

	// Number of whole days between two dates

	public long calculateDays(Date dateEarly, Date dateLater) {
		// Long division truncates: 36 hours gives 1, and dates given in reverse order give zero or
		// a negative count.
		return (dateLater.getTime() - dateEarly.getTime()) / (24 * 60 * 60 * 1000);
	}

	@SuppressLint("StringFormatInvalid")
	public boolean isCommentEditable(long timestamp) {
		// The elapsed seconds are absolute, so a future timestamp counts like a past one; the
		// comparison is strict, so reaching the limit exactly is not editable.
		long diff = Math.abs((new Date().getTime() - timestamp) / 1000);
		if (diff < ReBuzzPrefereance.getEditCommentTime()) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("StringFormatInvalid")
	public boolean isOneHourCompleted(long timestamp) {
		long diff = Math.abs((new Date().getTime() - timestamp) / 1000);
		double seconds = diff;
		double minutes = seconds / 60;
		double hours = minutes / 60;
		double days = hours / 24;
		double years = days / 365;
		// Every branch under 90 minutes returns true and every later one returns false, so 80
		// minutes gives true and 2 hours gives false.
		if (seconds < 45) {
			return true;
		} else if (seconds < 90) {
			return true;
		} else if (minutes < 45) {
			return true;
		} else if (minutes < 90) {
			return true;
		} else if (hours < 24) {
			return false;
		} else if (days <= 6) {
			return false;
		} else if (days <= 31) {
			return false;
		} else if (days < 365) {
			return false;
		} else
		{
			return false;
		}
	}

	@SuppressLint("StringFormatInvalid")
	public boolean isReplyEditable(long timestamp) {
		long diff = Math.abs((new Date().getTime() - timestamp) / 1000);
		if (diff < ReBuzzPrefereance.getEditReplyTime()) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("StringFormatInvalid")
	public boolean isUserOnline(long timestamp) {

		// Not absolute, so a future timestamp gives negative minutes and counts as online; 4
		// minutes 59 seconds truncates to 4 and still counts.
		long diff = System.currentTimeMillis() - timestamp;
		long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
		if (minutes <= 4) {
			return true;
		} else {
			return false;
		}
	}

	public String timeAgo(Date date) {
		return timeAgo(date.getTime());
	}

	@SuppressLint("StringFormatInvalid")
	public String timeAgoSearch(long timestamp) {
		Date date = new Date(timestamp * 1000);
		Date today = new Date();
		SimpleDateFormat df = new SimpleDateFormat("dd:MM:yyyy");
		double days;
		try {
			String formattedDateCurrent = df.format(today);
			// Formatting and reparsing with a day-only pattern drops the time of day, so the
			// difference is whole calendar days.
			Date currentdateCurrent = df.parse(formattedDateCurrent);
			String formattedDate = df.format(date);
			Date dateDay = df.parse(formattedDate);
			days = Math.round((currentdateCurrent.getTime() - dateDay.getTime()) / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			e.printStackTrace();
			// Only reached if reparsing fails; days is then fractional elapsed time.
			long diff = Math.abs((new Date().getTime() - timestamp * 1000) / 1000);
			double seconds = diff;
			days = ((seconds / 60) / 60) / 24;
		}
		double years = days / 365;

		// For example, 20 days rounds 20/7 to 3 weeks, 40 days is under 45 and gives 1 month, and
		// 200 days rounds 200/30 to 7 months.
		return (days < 1) ? " Today" : (days < 2) ? " Yesterday" : (days < 7) ? " This week" : (days <= 28) ? Math.round(days / 7) + " week ago" : (days < (1.5 * 30)) ? "1 month ago" : (days < 365) ? Math.round(days / 30) + " month ago" : (years < 1.5) ? "1 year ago" : Math.round(years) + " year ago";
	}

	@SuppressLint("StringFormatInvalid")
	public String timeAgo(long timestamp) {
		long diff = new Date().getTime() - timestamp;
		Resources res = context.getResources();
		String prefix = res.getString(R.string.time_ago_prefix);
		String suffix = res.getString(R.string.time_ago_suffix);
		// Long division first, so seconds is always whole.
		double seconds = Math.abs(diff) / 1000;
		double minutes = seconds / 60;
		double hours = minutes / 60;
		double days = hours / 24;
		double years = days / 365;

		String words;

		if (seconds < 45) {
			words = res.getString(R.string.time_ago_seconds, Math.round(seconds));
		}
		else if (seconds < 90) {
			words = res.getString(R.string.time_ago_minute, 1);
		}
		else if (minutes < 45) {
			words = res.getString(R.string.time_ago_minutes, Math.round(minutes));
		}
		else if (minutes < 90) {
			words = res.getString(R.string.time_ago_hour, 1);
		}
		else if (hours < 24) {
			words = res.getString(R.string.time_ago_hours, Math.round(hours));
		}
		else if (days < 7) { // while days is below 7(week)
			words = res.getString(R.string.time_ago_days, Math.round(days));
		}
		else if (days <= 30) { // while this month
			// For example, 10 days rounds 10/7 to 1 week, and 30 days rounds to 4.
			words = res.getString(R.string.time_ago_week, Math.round(days / 7));
		}
		else if (days < 365) {
			words = res.getString(R.string.time_ago_months, Math.round(days / 30));
		}
		else if (years < 1.5) {
			words = res.getString(R.string.time_ago_year, 1);
		}
		else {
			words = res.getString(R.string.time_ago_years, Math.round(years));
		}

		StringBuilder sb = new StringBuilder();
		// A null or empty prefix or suffix adds no space.
		if (prefix != null && prefix.length() > 0) {
			sb.append(prefix).append(" ");
		}
		sb.append(words);
		if (suffix != null && suffix.length() > 0) {
			sb.append(" ").append(suffix);
		}
		return sb.toString().trim();
	}
}
