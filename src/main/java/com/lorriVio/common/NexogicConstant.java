/*
 * Shared string constants: date and time patterns, separators, review status words, query clause
 * words, path pieces and user-facing result messages. Fields in an interface are implicitly
 * public, static and final, so the modifiers written on some lines and left off others make no
 * difference.
 */
package com.lorriVio.common;

public interface NexogicConstant {

  static final String DD_MM_YYYY = "dd-MM-yyyy";
  static final String YYYY_MM_DD = "yyyy-MM-dd";
  static final String HH_MM = "HH:mm";
  static final String HH_MM_SS = "HH:mm:ss";
  static final String SPACE = " ";
  static final String COMMA = ", ";
  /**
   * EMPTY holds a single space, the same text as SPACE, not a zero-length string.
   */
  static final String EMPTY = " ";
  static final String ACCEPTED = "ACCEPTED";
  static final String REJECTED = "REJECTED";
  static final String ACCEPT = "ACCEPT";
  static final String REJECT = "REJECT";
  static final String DELETED = "DELETED";
  static final String PENDING = "PENDING";
  static final String ALL = "ALL";
  static final String PRACTITIONER = "PRACTITIONER";
  static final String PATIENT = "PATIENT";

  static final String CALUSE_AND="AND";
  static final String CALUSE_OR="OR";
  static final String CALUSE="clause";
  static final String PREFIX_PRACTITIONER = "practitioner";
  public static final String SUFFIX_SLASH = "/";
  public static final String DOT = ".";

  static final String FILE_UPLOAD_FAILED = "File upload failed, please retry again.";
  static final String LIST_OBJECTS_FAILED = "Error while listing objects, please try again.";
  static final String FILE_UPLOAD_SUCCESS = "File upload successfully.";
  static final String LIST_OBJECTS_SUCCESS = "Successfully retieved the object list.";
  static final String FOLDER_CREATION_FAILED = "Folder creation failed.";
  static final String MEDICATION_FOLDER_CREATION_FAILED = "Medication folder creation failed.";
  /**
   * The literal token <count> sits in the text where a number belongs; the size message below uses
   * <size> the same way.
   */
  static final String MAX_ALLOWED_FILE_COUNT_EXCEEDED =
      "Maximum allowed file count is <count>";
  static final String MAX_ALLOWED_FILE_SIZE_EXCEEDED =
      "Maximum allowed file size is <size>";

  public static final String INTERNAL_SERVER_ERROR =
      "Some error occured, please try again after sometime.";
}
