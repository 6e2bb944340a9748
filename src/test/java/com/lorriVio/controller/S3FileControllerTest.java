/*
 * Unit tests for S3FileController's upload and delete, run against a Mockito AmazonS3 with no
 * Spring context.
 */
package com.lorriVio.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.lorriVio.common.StandardResponse;
import com.lorriVio.common.StatusResponse;
import com.lorriVio.utils.NexogicUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

class S3FileControllerTest {

  /**
   * Built with new and nothing injected, because each call receives the S3 client and the bucket
   * name as arguments.
   */
  private final S3FileController controller = new S3FileController();
  private final AmazonS3 amazonS3 = mock(AmazonS3.class);

  /**
   * Two files whose bytes match their declared types: a minimal PDF and plain text. The immutable
   * list is shared by every test.
   */
  private static final List<MultipartFile> FILES = List.of(
      new MockMultipartFile("file", "report.pdf", "application/pdf",
          "%PDF-1.4\n1 0 obj\n<<>>\nendobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII)),
      new MockMultipartFile("file", "notes.txt", "text/plain",
          "plain notes".getBytes(StandardCharsets.US_ASCII)));

  @Test
  @SuppressWarnings("unchecked")
  void uploadPutsTheFolderAndEachFileUnderHashedNames() {
    // The bucket exists but the folder object does not, so the test expects the folder put. Every
    // put returns an empty result.
    when(this.amazonS3.doesBucketExistV2("bucket")).thenReturn(true);
    when(this.amazonS3.doesObjectExist("bucket", "practitioners/7/documents/docs/")).thenReturn(false);
    when(this.amazonS3.putObject(any(PutObjectRequest.class))).thenReturn(new PutObjectResult());

    // The arguments are the files, upload type "documents", a caption, false, user type
    // "practitioners", id 7, the client and the bucket.
    StandardResponse response = this.controller.uploadFiles(FILES, "documents", "caption", false,
        "practitioners", 7, this.amazonS3, "bucket");

    assertEquals(StatusResponse.SUCCESS, response.getStatus());
    // The per-file entries sit as a list under the "data" key of the response's data map.
    List<Map<String, Object>> entries = (List<Map<String, Object>>) response.getData().get("data");
    assertEquals(2, entries.size());
    // Each itemId is the Base64 of the stored key: the folder path, then the 64-hex hash name,
    // then the original extension, here ".pdf".
    assertTrue(NexogicUtils.decodeFromBase64((String) entries.get(0).get("itemId"))
        .matches("practitioners/7/documents/docs/[0-9a-f]{64}\\.pdf"));
    assertTrue(NexogicUtils.decodeFromBase64((String) entries.get(1).get("itemId"))
        .matches("practitioners/7/documents/docs/[0-9a-f]{64}\\.txt"));
    ArgumentCaptor<PutObjectRequest> puts = ArgumentCaptor.forClass(PutObjectRequest.class);
    // Three puts are expected: the zero-length folder marker plus one for each of the two files.
    verify(this.amazonS3, Mockito.times(3)).putObject(puts.capture());
    assertTrue(puts.getAllValues().stream()
        .anyMatch(put -> put.getKey().equals("practitioners/7/documents/docs/")
            && put.getMetadata().getContentLength() == 0));
    // No put may carry the public-read canned ACL.
    assertTrue(puts.getAllValues().stream()
        .noneMatch(put -> put.getCannedAcl() == CannedAccessControlList.PublicRead));
  }

  @Test
  void uploadTypeTheUserTypeDoesNotAllowFailsWithoutStoring() {
    // The upload type "gallary" is passed as it stands. It is not accepted for practitioners, so
    // the call fails before any S3 access, and verifyNoInteractions confirms this.
    StandardResponse response = this.controller.uploadFiles(FILES, "gallary", null, false,
        "practitioners", 7, this.amazonS3, "bucket");

    assertEquals(StatusResponse.FAILED, response.getStatus());
    assertEquals("Invalid practitioners file type", response.getData().get("errors"));
    verifyNoInteractions(this.amazonS3);
  }

  @Test
  void deleteRemovesTheKeyAfterTheBucketName() {
    // The URL arrives Base64-encoded. The key deleted is everything after "/bucket/", here
    // "patients/3/profile/image/a.png".
    String url = NexogicUtils.encodeToBase64("https://127.0.0.1:9443/bucket/patients/3/profile/image/a.png");

    StandardResponse response = this.controller.deleteFile(url, this.amazonS3, "bucket");

    assertEquals(StatusResponse.SUCCESS, response.getStatus());
    verify(this.amazonS3).deleteObject("bucket", "patients/3/profile/image/a.png");
  }

}
