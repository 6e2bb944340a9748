/*
 * Outcome of a request, carried as the status field of StandardResponse.
 */
package com.lorriVio.common;

public enum StatusResponse {
  SUCCESS, FAILED, ERROR;
}
