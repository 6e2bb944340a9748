/*
 * Upload category names for patients; the same seven as practitioners.
 */
package com.lorriVio.common;

public enum PatientsUploadType {
  banner, profile, medications, prescriptiontemplate, documents, feeds, comments;
}
