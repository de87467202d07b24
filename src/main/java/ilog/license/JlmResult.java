package ilog.license;

/**
 * The answer of a licence check: a JlmSuccess, a JlmDeploySuccess or a JlmError.
 */
abstract class JlmResult {
}
