/*
 * Upload category names for practitioners; the same seven as patients.
 */
package com.lorriVio.common;

public enum PractitionersUploadType {
  banner, profile, medications, prescriptiontemplate, documents, feeds, comments;
}
