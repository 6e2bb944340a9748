/*
 * Tests RetryableFileUploadService's choice of S3 client on download and how it names a stored
 * file that has no extension.
 */
package com.lorriVio.service.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.lorriVio.config.AWSConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.springframework.mock.web.MockMultipartFile;

class RetryableFileUploadServiceTest {

  @Test
  void encryptedDownloadReadsTheBytesThroughTheEncryptingClientAndShutsItDown() {
    // Two separate mocks show which client the service actually reads through.
    AmazonS3 plain = mock(AmazonS3.class);
    AmazonS3 encrypting = mock(AmazonS3.class);
    S3Object object = new S3Object();
    byte[] image = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff, 0};
    object.setObjectContent(new ByteArrayInputStream(image));
    when(encrypting.getObject("bucket", "key")).thenReturn(object);

    // mockConstruction replaces every AWSConfiguration the service creates inside this block.
    // Stubs match exact arguments: three give the plain client, and four, with the key, give the
    // encrypting one.
    try (MockedConstruction<AWSConfiguration> configs = mockConstruction(AWSConfiguration.class,
        (config, context) -> {
          when(config.getAmazonS3Client("id", "secret", "us-east-1")).thenReturn(plain);
          when(config.getAmazonS3Client("id", "secret", "us-east-1", "0123456789abcdef")).thenReturn(encrypting);
        })) {
      // The arguments are the object key, true for encrypted, access id, secret, region,
      // encryption key and bucket.
      Map<String, Object> download = new RetryableFileUploadService()
          .downloadFileStream("key", true, "id", "secret", "us-east-1", "0123456789abcdef", "bucket");

      // The bytes returned under "item" must equal the object's content exactly, non-ASCII and
      // zero bytes included.
      assertArrayEquals(image, (byte[]) download.get("item"));
      // The encrypting client alone is used, and it is shut down after the read.
      verifyNoInteractions(plain);
      verify(encrypting).shutdown();
    }
  }

  @Test
  void fileNameWithoutExtensionIsStoredWithoutOne() {
    AmazonS3 amazonS3 = mock(AmazonS3.class);
    when(amazonS3.putObject(any(PutObjectRequest.class))).thenReturn(new PutObjectResult());

    // The name "README" has no dot, and the folder is given without a trailing slash.
    new RetryableFileUploadService().uploadFilesOnS3(
        new MockMultipartFile("file", "README", "text/plain", "read me".getBytes(StandardCharsets.UTF_8)),
        "README", "patients/3/documents/docs", 0, false, amazonS3, "bucket");

    ArgumentCaptor<PutObjectRequest> put = ArgumentCaptor.forClass(PutObjectRequest.class);
    verify(amazonS3).putObject(put.capture());
    // The key is the folder, a "/" the service adds, and the 64-hex hash, with no extension and no
    // trailing dot.
    assertTrue(put.getValue().getKey().matches("patients/3/documents/docs/[0-9a-f]{64}"));
  }

}
