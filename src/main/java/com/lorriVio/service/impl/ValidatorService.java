/*
 * Checks upload requests in two independent steps, each returning a GenericBinaryResponse with a
 * boolean and a message. validateUsersAndFileTypes checks that the user type and the upload type
 * are names of the matching enums. validateFilesContent checks a batch of multipart files for
 * count, name, declared type, size and detected content type, and hands the detected type to
 * FileTypesUtils. It calls validateFilesSize for each file, and that method reads its limit from
 * documentSize.
 */
package com.lorriVio.service.impl;

import com.lorriVio.common.AllUploadType;
import com.lorriVio.common.GenericBinaryResponse;
import com.lorriVio.common.InstitutionsUploadType;
import com.lorriVio.common.NexogicConstant;
import com.lorriVio.common.PatientsUploadType;
import com.lorriVio.common.PractitionersUploadType;
import com.lorriVio.common.UserType;
import com.lorriVio.utils.FileTypesUtils;
import com.lorriVio.utils.NexogicUtils;

import java.util.List;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class  ValidatorService {

	private static final Logger log = LoggerFactory.getLogger(ValidatorService.class);
	private String videoSize = "500";
	private String imageSize = "20";
	/**
	 * Limits are in megabytes, kept as strings and parsed on each call; documentSize "20" gives a
	 * limit of 20 * 1024 = 20480 KB.
	 */
	private String documentSize = "20";

	/**
	 * Returns FALSE with a message at the first failed check. Any UserType constant without its
	 * own case falls to default and passes without uploadType being checked.
	 */
	public GenericBinaryResponse validateUsersAndFileTypes(String userType, String uploadType) {
		// isValidEnum matches constant names exactly, so "Practitioners" fails. Checking first
		// keeps valueOf below from throwing IllegalArgumentException.
		if (StringUtils.isEmpty(userType) || !EnumUtils.isValidEnum(UserType.class, userType)) {
			return new GenericBinaryResponse(Boolean.FALSE, "Invalid user type");
		}

		switch (UserType.valueOf(userType)) {
			case practitioners:
				if (StringUtils.isEmpty(uploadType)
						|| !EnumUtils.isValidEnum(PractitionersUploadType.class, uploadType)) {
					return new GenericBinaryResponse(Boolean.FALSE, "Invalid practitioners file type");
				}
				break;
			case institutions:
				if (StringUtils.isEmpty(uploadType)
						|| !EnumUtils.isValidEnum(InstitutionsUploadType.class, uploadType)) {
					return new GenericBinaryResponse(Boolean.FALSE, "Invalid institutions file type");
				}
				break;
			case patients:
				if (StringUtils.isEmpty(uploadType) || !EnumUtils.isValidEnum(PatientsUploadType.class, uploadType)) {
					return new GenericBinaryResponse(Boolean.FALSE, "Invalid patients file type");
				}
				break;
			default:
				break;
		}

		return new GenericBinaryResponse(Boolean.TRUE, "validation success");
	}

	/**
	 * Files are checked in list order and the first failure returns at once. fileType is
	 * overwritten for each file, so on success the message holds the category of the last file: a
	 * jpeg followed by a pdf under feeds returns "docs".
	 */
	public GenericBinaryResponse validateFilesContent(List<MultipartFile> files, String uploadTypes) {
		String fileType = "";
		if (files == null || files.isEmpty()) {
			return new GenericBinaryResponse(Boolean.FALSE, "Please choose file");
		}

		// A batch of 6 files exceeds MAX_FILE_COUNT (5) and gets the constant message with
		// "<count>" replaced by "5".
		if (files == null || files.size() > FileTypesUtils.MAX_FILE_COUNT) {
			return new GenericBinaryResponse(Boolean.FALSE,
					NexogicConstant.MAX_ALLOWED_FILE_COUNT_EXCEEDED.replace("<count>", FileTypesUtils.MAX_FILE_COUNT.toString()));
		}

		for (MultipartFile file : files) {
			String fileName = org.springframework.util.StringUtils.cleanPath(file.getOriginalFilename());

			// cleanPath resolves inner segments ("a/../b.png" becomes "b.png"), so a ".." that is
			// left over, as in "../x.png", is rejected. The plain contains test also rejects names
			// like "a..b.png".
			if (StringUtils.isBlank(fileName) || fileName.contains("..")) {
				return new GenericBinaryResponse(Boolean.FALSE, "Invalid file name '" + fileName + "'");
			}

			// The detected type is what gets mapped to a category below. The client-declared
			// getContentType only has to be non-blank.
			String fileContentType = NexogicUtils.getActualFileContentType(file);
			log.info(file.getOriginalFilename() + " fileType=" + fileContentType + " ,content type="
					+ file.getContentType());
			if (StringUtils.isBlank(file.getContentType())) {
				return new GenericBinaryResponse(Boolean.FALSE, "ContentType is missing for file '" + fileName + "'");
			}

			// Size is checked before the detected type, so an oversized file with unknown content
			// reports the size error.
			if (!validateFilesSize(file.getSize())) {
				return new GenericBinaryResponse(Boolean.FALSE, "Size exceeded for file '" + fileName + "'");
			}

			if (fileContentType == null) {
				return new GenericBinaryResponse(Boolean.FALSE, "Invalid file content for file '" + fileName + "'");
			}

			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for null. Both are caught and reported as an invalid upload type.
			try {
				switch (AllUploadType.valueOf(uploadTypes)) {
					case profile:
						fileType = FileTypesUtils.validateProfilesContentType(fileContentType);
						break;
					case banner:
						fileType = FileTypesUtils.validateBannersContentType(fileContentType);
						break;
					case feeds:
						fileType = FileTypesUtils.validateFeedsContentType(fileContentType);
						break;
					case comments:
						fileType = FileTypesUtils.validateCommentsContentType(fileContentType);
						break;
					case documents:
						fileType = FileTypesUtils.validateDocumentsContentType(fileContentType);
						break;
					case prescriptiontemplate:
						fileType = FileTypesUtils.validatePrescriptionContentType(fileContentType);
						break;
					case medications:
						fileType = FileTypesUtils.validateMedicationContentType(fileContentType);
						break;
					case gallary:
						fileType = FileTypesUtils.validateGallaryContentType(fileContentType);
						break;
					// Leaves fileType unchanged, so on the first file it stays "" and is rejected
					// below.
					default:
						break;
				}
			}catch(Exception e) {
				return new GenericBinaryResponse(Boolean.FALSE, "Invalid file upload type "+uploadTypes);

			}
			// The map lookups return null for unlisted types, and isBlank treats null as blank.
			if (fileContentType != null && StringUtils.isBlank(fileType)) {
				return new GenericBinaryResponse(Boolean.FALSE, "Invalid file content for file '" + fileName + "'");
			}
		}

		return new GenericBinaryResponse(Boolean.TRUE, fileType);
	}

	/**
	 * Integer division truncates bytes to whole KB before comparing. 20,972,543 bytes becomes
	 * 20480 KB and passes, while 20,972,544 bytes becomes 20481 KB and fails.
	 */
	public boolean validateFilesSize(long fileLength) {
		long fileSize = fileLength / 1024;

		if (fileSize > (1024 * Long.parseLong(documentSize))) {
			return false;
		}

		return true;
	}

}
