/*
 * Static helpers for UTF-8 text: a Base64 round trip, and detecting a file's MIME type from its
 * bytes with one shared Tika instance.
 */
package com.lorriVio.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.tika.Tika;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class NexogicUtils {

  private static final Logger log = LoggerFactory.getLogger(NexogicUtils.class);
  /**
   * One detector is reused by every call to getActualFileContentType.
   */
  private static final Tika tika = new Tika();

  private NexogicUtils() {
  }

  public static String encodeToBase64(final String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  public static String decodeFromBase64(final String encoded) {
    // The decoder throws IllegalArgumentException on input that is not valid Base64.
    return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
  }

  /**
   * The MIME type detected from the file's bytes, with its original name as a hint; null when the
   * file can't be read.
   */
  public static String getActualFileContentType(final MultipartFile file) {
    // Try-with-resources closes the upload stream whether detection succeeds or fails.
    try (InputStream inputStream = file.getInputStream()) {
      return tika.detect(inputStream, file.getOriginalFilename());
    } catch (IOException e) {
      // Passing the exception as the last argument makes SLF4J log its stack trace.
      log.error("Could not read file '{}' to detect its type", file.getOriginalFilename(), e);
      return null;
    }
  }

}
