/*
 * Holds per-upload-category allow-lists of MIME types and maps an accepted type to one of three
 * category strings: "image", "video" or "docs". Static initializers fill eight private maps when
 * the class loads, and the shown code only reads them afterwards. Each of the eight validate
 * methods lowercases its argument and looks it up in one map, returning null when the type is not
 * listed. ValidatorService treats that null as a rejection and uses MAX_FILE_COUNT as its batch
 * limit.
 */
package com.lorriVio.utils;

import java.util.HashMap;

public class FileTypesUtils {
	
	/**
	 * These three values are the only map values, so they are the only non-null results of the
	 * lookups. ValidatorService returns them as its success message.
	 */
	public static final String VIDEO_LITERAL = "video";
	public static final String IMAGE_LITERAL = "image";
	public static final String DOC_FILE_LITERAL= "docs";
	
	/**
	 * The class has only static members; the throwing constructor stops instantiation, even
	 * through reflection with access overridden.
	 */
	private FileTypesUtils () {
		throw new IllegalStateException("FileTypesUtils is a utility class");
	}
	
	public static final Integer MAX_FILE_COUNT = 5;
	public static final Integer MAX_FILE_SIZE = 20;
	
	/**
	 * Keys must stay lowercase because lookups lowercase their input first. A key containing
	 * uppercase letters could never match.
	 */
	private static final String MIME_PDF = "application/pdf";
	private static final String MIME_DOC = "application/msword";
	private static final String MIME_TEXT = "text/plain";
	private static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	
	private static final String MIME_IMAGE_JPEG = "image/jpeg";
	private static final String MIME_IMAGE_PNG = "image/png";
	private static final String MIME_IMAGE_GIF = "image/gif";
	private static final String MIME_IMAGE_BMP = "image/bmp";
	private static final String MIME_IMAGE_WEBP = "image/webp";
	
	public static final String MIME_VIDEO_MP4 = "video/mp4";
	public static final String MIME_VIDEO_MOV = "video/quicktime";
	public static final String MIME_VIDEO_WMV = "video/x-ms-wmv";
	public static final String MIME_VIDEO_AVI = "video/x-msvideo";
	public static final String MIME_VIDEO_MPEG = "video/mpeg";
	public static final String MIME_VIDEO_WEBM = "video/webm";
	
	/**
	 * Profile uploads accept the five image types only.
	 */
	private static final HashMap<String, String> profileContentsMap = new HashMap<>();
	static {
		profileContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		profileContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		profileContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		profileContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		profileContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
	}
	
	/**
	 * Banners accept the same five image types as profiles.
	 */
	private static final HashMap<String, String> bannerContentsMap = new HashMap<>();
	static {
		bannerContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		bannerContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		bannerContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		bannerContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		bannerContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
	}
	
	/**
	 * Feeds accept all fifteen types: five image, six video and four document.
	 */
	private static final HashMap<String, String> feedsContentsMap = new HashMap<>();
	static {
		feedsContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		feedsContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		feedsContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		feedsContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		feedsContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
		
		feedsContentsMap.put(MIME_VIDEO_MP4, VIDEO_LITERAL);
		feedsContentsMap.put(MIME_VIDEO_AVI, VIDEO_LITERAL);
		feedsContentsMap.put(MIME_VIDEO_MPEG, VIDEO_LITERAL);
		feedsContentsMap.put(MIME_VIDEO_MOV, VIDEO_LITERAL);
		feedsContentsMap.put(MIME_VIDEO_WMV, VIDEO_LITERAL);
		feedsContentsMap.put(MIME_VIDEO_WEBM, VIDEO_LITERAL);
		
		feedsContentsMap.put(MIME_PDF, DOC_FILE_LITERAL);
		feedsContentsMap.put(MIME_DOC, DOC_FILE_LITERAL);
		feedsContentsMap.put(MIME_TEXT, DOC_FILE_LITERAL);
		feedsContentsMap.put(MIME_DOCX, DOC_FILE_LITERAL);		
	}
	
	/**
	 * Comments accept the same fifteen types as feeds.
	 */
	private static final HashMap<String, String> commentsContentsMap = new HashMap<>();
	static {
		commentsContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		commentsContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		commentsContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		commentsContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		commentsContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
		
		commentsContentsMap.put(MIME_VIDEO_MP4, VIDEO_LITERAL);
		commentsContentsMap.put(MIME_VIDEO_AVI, VIDEO_LITERAL);
		commentsContentsMap.put(MIME_VIDEO_MPEG, VIDEO_LITERAL);
		commentsContentsMap.put(MIME_VIDEO_MOV, VIDEO_LITERAL);
		commentsContentsMap.put(MIME_VIDEO_WMV, VIDEO_LITERAL);
		commentsContentsMap.put(MIME_VIDEO_WEBM, VIDEO_LITERAL);
		
		commentsContentsMap.put(MIME_PDF, DOC_FILE_LITERAL);
		commentsContentsMap.put(MIME_DOC, DOC_FILE_LITERAL);
		commentsContentsMap.put(MIME_TEXT, DOC_FILE_LITERAL);
		commentsContentsMap.put(MIME_DOCX, DOC_FILE_LITERAL);		
	}
	
	/**
	 * Documents accept only pdf, doc, plain text and docx.
	 */
	private static final HashMap<String, String> documentsContentsMap = new HashMap<>();
	static {		
		documentsContentsMap.put(MIME_PDF, DOC_FILE_LITERAL);
		documentsContentsMap.put(MIME_DOC, DOC_FILE_LITERAL);
		documentsContentsMap.put(MIME_TEXT, DOC_FILE_LITERAL);
		documentsContentsMap.put(MIME_DOCX, DOC_FILE_LITERAL);		
	}
	
	/**
	 * Medication uploads accept the four document types and the five image types, but no video.
	 */
	private static final HashMap<String, String> medicationContentsMap = new HashMap<>();
	static {
		medicationContentsMap.put(MIME_PDF, DOC_FILE_LITERAL);
		medicationContentsMap.put(MIME_DOC, DOC_FILE_LITERAL);
		medicationContentsMap.put(MIME_TEXT, DOC_FILE_LITERAL);
		medicationContentsMap.put(MIME_DOCX, DOC_FILE_LITERAL);	
		
		medicationContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		medicationContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		medicationContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		medicationContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		medicationContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
	}
	
	/**
	 * Prescription templates accept the same four document types as documents.
	 */
	private static final HashMap<String, String> prescriptionTemplateContentsMap = new HashMap<>();
	static {
		prescriptionTemplateContentsMap.put(MIME_PDF, DOC_FILE_LITERAL);
		prescriptionTemplateContentsMap.put(MIME_DOC, DOC_FILE_LITERAL);
		prescriptionTemplateContentsMap.put(MIME_TEXT, DOC_FILE_LITERAL);
		prescriptionTemplateContentsMap.put(MIME_DOCX, DOC_FILE_LITERAL);	
		
	}
	
	/**
	 * The gallery accepts the image and video types, but no documents.
	 */
	private static final HashMap<String, String> gallaryContentsMap = new HashMap<>();
	static {
		gallaryContentsMap.put(MIME_IMAGE_JPEG, IMAGE_LITERAL);
		gallaryContentsMap.put(MIME_IMAGE_PNG, IMAGE_LITERAL);
		gallaryContentsMap.put(MIME_IMAGE_BMP, IMAGE_LITERAL);
		gallaryContentsMap.put(MIME_IMAGE_GIF, IMAGE_LITERAL);
		gallaryContentsMap.put(MIME_IMAGE_WEBP, IMAGE_LITERAL);
		
		gallaryContentsMap.put(MIME_VIDEO_MP4, VIDEO_LITERAL);
		gallaryContentsMap.put(MIME_VIDEO_AVI, VIDEO_LITERAL);
		gallaryContentsMap.put(MIME_VIDEO_MPEG, VIDEO_LITERAL);
		gallaryContentsMap.put(MIME_VIDEO_MOV, VIDEO_LITERAL);
		gallaryContentsMap.put(MIME_VIDEO_WMV, VIDEO_LITERAL);
		gallaryContentsMap.put(MIME_VIDEO_WEBM, VIDEO_LITERAL);
	}
	
	
	/**
	 * Lowercasing makes "Application/PDF" map to "docs", while "image/png" maps to null. A null
	 * argument throws NullPointerException, and ValidatorService returns before calling with null.
	 */
	public static String validateDocumentsContentType(String mimeType) {
		return documentsContentsMap.get(mimeType.toLowerCase());
	}
	
	/**
	 * "IMAGE/JPEG" maps to "image"; a pdf maps to null.
	 */
	public static String validateProfilesContentType(String mimeType) {
		return profileContentsMap.get(mimeType.toLowerCase());
	}	
	
	public static String validateBannersContentType(String mimeType) {
		return bannerContentsMap.get(mimeType.toLowerCase());
	}
	
	/**
	 * "video/webm" maps to "video" here, but to null through the profile or banner lookups.
	 */
	public static String validateFeedsContentType(String mimeType) {
		return feedsContentsMap.get(mimeType.toLowerCase());
	}
	
	public static String validateCommentsContentType(String mimeType) {
		return commentsContentsMap.get(mimeType.toLowerCase());
	}
	
	/**
	 * "image/png" maps to "image" and "video/mp4" maps to null.
	 */
	public static String validateMedicationContentType(String mimeType) {
		return medicationContentsMap.get(mimeType.toLowerCase());
	}
	
	public static String validatePrescriptionContentType(String mimeType) {
		return prescriptionTemplateContentsMap.get(mimeType.toLowerCase());
	}
	
	/**
	 * "text/plain" maps to null here, though the feeds and comments lookups accept it.
	 */
	public static String validateGallaryContentType(String mimeType) {
		return gallaryContentsMap.get(mimeType.toLowerCase());
	}

}
