/*
 * Holds the facts of a refused licence check in final fields that the constructor sets once: a
 * long error code whose high bits carry extra values, the search flag, the day, the keys, and the
 * names involved.
 */
package ilog.license;

/**
 * A refused check, with the facts that refused it.
 */
class JlmError extends JlmResult {
	JlmError(long errorCode, int searchFlag, int today, Jlm2 keys, String details, String applicationName, String from,
			String structureName) {
		this.errorCode = errorCode;
		this.searchFlag = searchFlag;
		this.today = today;
		this.keys = keys;
		this.details = details;
		this.applicationName = applicationName;
		this.from = from;
		this.structureName = structureName;
	}

	final long errorCode;
	final int searchFlag;
	final int today;
	final Jlm2 keys;
	final String details;
	final String applicationName;
	final String from;
	final String structureName;
}
