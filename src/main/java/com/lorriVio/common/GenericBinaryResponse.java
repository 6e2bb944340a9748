/*
 * Pairs a pass or fail flag with a result; the validator tests read a failure message from the
 * result.
 */
package com.lorriVio.common;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GenericBinaryResponse {

  private Boolean status;
  private Object response;

}
