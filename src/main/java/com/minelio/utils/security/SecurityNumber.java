/*
 * Encodes a price by replacing each digit with a key from the fetched settings, and decodes it by
 * mapping the keys back to digits. Loading this class triggers the settings lookup, so the keys
 * must be available by then.
 */
package com.minelio.utils.security;

import com.minelio.config._MinelioSecurityConfig;

import java.text.DecimalFormat;

public class SecurityNumber {

	/**
	 * Entry i is the replacement for digit i; the list comes from a comma-separated setting.
	 */
	static String[] abc = _MinelioSecurityConfig.getProperty("sojson_security_number_key")
			.split(",");

	static String PX = _MinelioSecurityConfig.getProperty("sojson_security_number_px");

	static String SP = _MinelioSecurityConfig.getProperty("sojson_security_number_sp");

	public static String enPriceByDouble(Double price) {
		try {
			// Always gives two decimals. For example, 12.5 becomes "12.50" and encodes as abc[1],
			// abc[2], ".", abc[5], abc[0]. Note that 0.5 gives ".50", with no leading zero.
			DecimalFormat format = new DecimalFormat("#.00");
			String parseStr = format.format(price);
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < parseStr.length(); i++) {
				String ch = parseStr.charAt(i) + "";
				if (ch.matches("[0-9]")) {
					// 0~9
					int index = Integer.parseInt(ch);
					String encoded = abc[index];
					buff.append(encoded);
				} else {
					buff.append(ch);
				}
			}
			return buff.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Double dePriceByString(String price) {
		try {
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < price.length(); i++) {
				String ch = price.charAt(i) + "";
				// Only single lowercase letters are decoded, so a key longer than one character
				// cannot round-trip.
				if (ch.matches("[a-z]")) {
					for (int j = 0; j < abc.length; j++) {
						String digitKey = abc[j];
						if (digitKey.equals(ch)) {
							buff.append(j);
						}
					}
				} else {
					buff.append(ch);
				}
			}
			String parseStr = buff.toString();
			return Double.valueOf(parseStr);
		} catch (Exception e) {
			e.printStackTrace();
			// Decoding failures return 0.0, whereas encoding failures return null.
			return Double.valueOf("0");
		}
	}
}
