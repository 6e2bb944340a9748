/*
 * Checked exception carrying only a message, for authorization failures.
 */
package com.lorriVio.exception;

public class InvalidAuthorizationException extends Exception {

  public InvalidAuthorizationException(final String message) {
    super(message);
  }
}
