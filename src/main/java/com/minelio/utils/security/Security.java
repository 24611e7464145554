package com.minelio.utils.security;

import com.minelio.config._MinelioSecurityConfig;

public class Security {

	/** Takes SecurityNumber's key table again from the settings just fetched. */
	public static boolean reload() {
		SecurityNumber.abc = _MinelioSecurityConfig.getProperty("sojson_security_number_key")
				.split(",");
		SecurityNumber.PX = _MinelioSecurityConfig.getProperty("sojson_security_number_px");
		SecurityNumber.SP = _MinelioSecurityConfig.getProperty("sojson_security_number_sp");
		return true;
	}
}
