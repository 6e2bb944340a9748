/*
 * Upload category names for institutions, a three-entry subset of AllUploadType.
 */
package com.lorriVio.common;

public enum InstitutionsUploadType {
  banner, profile, gallary;
}
