package ilog.license;

/**
 * Implemented by LogMessages; it declares nothing.
 */
interface JlmParameters {
}
