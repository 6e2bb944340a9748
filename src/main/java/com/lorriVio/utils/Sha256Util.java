/*
 * Hashes text to a hex string of its SHA-256 digest, taken over the UTF-8 bytes.
 */
package com.lorriVio.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class Sha256Util {

  private Sha256Util() {
  }

  public static String hash(final String text) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    // The 32-byte digest becomes 64 lowercase hex characters, which is the [0-9a-f]{64} part the
    // storage-key tests match.
    return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
  }

}
