/*
 * Carries one appointment's fields as public strings. It is Serializable so it can be put in an
 * Intent and read back by BookConfirm.
 */
package com.fenvarix.dynfly.integration;

import java.io.Serializable;

/**
 * One appointment row. Serializable, as it travels to the booking screens as an Intent extra.
 */
public class MillObj implements Serializable {

	public String apptId, apptService, empName, Salon_id, ap_id, apd_id, staff_id, service_id,
			time, date, location;

	public void setLocation(String location) {
		this.location = location;
	}
}
