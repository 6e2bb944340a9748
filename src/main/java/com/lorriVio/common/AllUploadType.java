/*
 * Union of the upload category names in the three per-user enums.
 */
package com.lorriVio.common;

public enum AllUploadType {
  banner, profile, medications, prescriptiontemplate, documents, feeds, comments, gallary;
}
