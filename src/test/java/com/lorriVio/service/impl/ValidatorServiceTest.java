/*
 * Tests ValidatorService's file rules: the count limit, the required content type, content
 * matching the upload kind, and the size limit.
 */
package com.lorriVio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorriVio.common.GenericBinaryResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

class ValidatorServiceTest {

  private final ValidatorService validatorService = new ValidatorService();

  /**
   * Varies only the declared content type. The name and bytes stay fixed as plain text.
   */
  private static MultipartFile text(final String contentType) {
    return new MockMultipartFile("file", "notes.txt", contentType,
        "plain notes".getBytes(StandardCharsets.US_ASCII));
  }

  @Test
  void fileRulesRefuseWhatTheUploadKindDoesNotTake() {
    // Six files exceed the limit of five, and the message states the limit.
    GenericBinaryResponse six =
        this.validatorService.validateFilesContent(Collections.nCopies(6, text("text/plain")), "documents");
    assertFalse(six.getStatus());
    assertEquals("Maximum allowed file count is 5", six.getResponse());

    // A content type of one space counts as missing.
    GenericBinaryResponse blankType = this.validatorService.validateFilesContent(List.of(text(" ")), "documents");
    assertFalse(blankType.getStatus());
    assertEquals("ContentType is missing for file 'notes.txt'", blankType.getResponse());

    byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R'};
    // Image bytes declared as image/png are refused for "documents", so detection rejects image
    // content for this kind.
    GenericBinaryResponse image = this.validatorService.validateFilesContent(
        List.of(new MockMultipartFile("file", "scan.png", "image/png", png)), "documents");
    assertFalse(image.getStatus());
    assertEquals("Invalid file content for file 'scan.png'", image.getResponse());
  }

  @Test
  void sizeLimitIsTwentyMegabytesInWholeKilobytes() {
    // 20_971_520 is 20 × 1024 × 1024, which is 20480 KB and passes. 20_972_544 is 1024 bytes more,
    // 20481 KB, and fails.
    assertTrue(this.validatorService.validateFilesSize(20_971_520L));
    assertFalse(this.validatorService.validateFilesSize(20_972_544L));
  }

}
