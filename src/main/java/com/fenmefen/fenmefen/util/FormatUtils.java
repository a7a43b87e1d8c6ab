/*
 * Formats numbers, distances, hours and energy as display strings, using number symbols from
 * LocaleHelper.getAppLocale(). It also includes small string normalizers for empty values, user
 * roles and phone numbers.
 */
package com.fenmefen.fenmefen.util;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FormatUtils {
	// first two characters in lower case, or an empty string if the value is too short
	public static String lowercasePrefix(String value) {
		return (value != null && value.length() >= 2) ? value.toLowerCase(Locale.US).substring(0, 2) : "";
	}

	/**
	 * A new formatter is built per call, so no formatter state is shared between callers. It
	 * allows at most two fraction digits and groups thousands.
	 */
	private static DecimalFormat createNumberFormat() {
		// create DecimalFormat instance with the symbols of the app locale
		DecimalFormat numberFormat = new DecimalFormat();
		numberFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(LocaleHelper.getAppLocale()));
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setGroupingUsed(true);
		return numberFormat;
	}

	public static String formatDecimal(float number) {
		return createNumberFormat().format(number);
	}

	public static String formatDistance(final int distanceInMeter) {
		// 1500 m gives "1.5 km" with the locale's decimal sign. Below 1000 the plain integer is
		// used, such as "999 m".
		return (distanceInMeter >= 1000)
			? (formatDecimal((distanceInMeter) / 1000f) + " km")
			: (distanceInMeter + " m");
	}

	public static String formatDistanceWithUnit(final int distanceInMeter, boolean miles) {
		return miles ? formatMiles(distanceInMeter) : formatDistance(distanceInMeter);
	}

	public static String formatMiles(final int distanceInMeter) {
		BigDecimal mileDistance = UnitConverter.convert(BigDecimal.valueOf(distanceInMeter), UnitConverter.Unit.METERS, UnitConverter.Unit.MILES);
		return createNumberFormat().format(mileDistance) + " mi";
	}

	public static String formatHours(final long hours) {
		// Hour 7 gives "07:00".
		return String.format(LocaleHelper.getAppLocale(), "%02d:00", hours);
	}

	public static String formatEnergy(long energyWh, boolean addEnergyUnit) {
		// Watt-hours are divided by 1000 first, so 2500 becomes "2.5", followed by the unit string
		// when requested.
		return addEnergyUnit ?
				String.format("%s %s", formatDecimal(energyWh / 1000f), UbiApp.getInstance().getResources().getString(R.string.GENERAL_CHARGING_PROCESSES_UNIT)) :
				formatDecimal(energyWh / 1000f);
	}

	public static String orDash(String string) {
		return (string != null && !string.isEmpty()) ? string : "-";
	}

	public static String normalizeUserRole(String role) {
		// Any role other than the two fleet roles, including null or empty, becomes
		// "standard_user".
		return (role == null || role.isEmpty() || (!role.equals("fleet_manager") && !role.equals("fleet_user"))) ? "standard_user" : role;
	}

	public static String stripNonDigits(String phoneNumber) {
		// Removes every non-digit except a leading plus. For example, "+49 (0) 123-45" becomes
		// "+49012345". A null number throws.
		return phoneNumber.replaceAll("(?!^\\+)\\D", "");
	}
}
