package ilog.license;

import java.util.List;

/**
 * A check that found at least one accepted key.
 */
class JlmSuccess extends JlmResult {
	/**
	 * The values are stored as given. Nothing here checks the day counts' sign or null arguments.
	 */
	JlmSuccess(int daysLeft, int maintenanceDaysLeft, List<String> applicationNames, boolean logoAllowed, Jlm2 remainingKeys) {
		this.daysLeft = daysLeft;
		this.maintenanceDaysLeft = maintenanceDaysLeft;
		// The list is kept, not copied, so changes the caller makes later show here.
		this.applicationNames = applicationNames;
		this.logoAllowed = logoAllowed;
		this.remainingKeys = remainingKeys;
	}

	final Jlm2 getRemainingKeys() {
		return remainingKeys;
	}

	final int daysLeft;
	final int maintenanceDaysLeft;
	/**
	 * The applications that the accepted keys are restricted to, or null when one of them is not.
	 */
	final List<String> applicationNames;
	final boolean logoAllowed;
	private final Jlm2 remainingKeys;
}
