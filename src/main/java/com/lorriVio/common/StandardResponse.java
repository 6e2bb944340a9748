/*
 * Response body made of a status, a message and a data map; data starts as an empty HashMap, so
 * callers can add entries without a null check.
 */
package com.lorriVio.common;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StandardResponse {

  private StatusResponse status;
  private String message;
  private Map<String, Object> data = new HashMap<>();

  public StandardResponse(final StatusResponse status, final String message) {
    this.status = status;
    this.message = message;
  }

}
