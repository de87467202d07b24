package ilog.license;

/**
 * Thrown when an application registers under another name than the one registered before.
 */
class JlmRegisterApplicationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is taken whole. The tests expect "caller: Another application name \"name\" was
	 * already registered before."
	 */
	JlmRegisterApplicationException(String message) {
		super(message);
	}
}
