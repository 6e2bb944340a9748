/*
 * Lowercase names for the three kinds of user.
 */
package com.lorriVio.common;

public enum UserType {
  practitioners, patients, institutions;
}
