/*
 * Exception carrying an error message plus the HTTP status code.
 */
package errors

class ApiException(error: String, val httpCode: Int) : Exception(error) {
}
