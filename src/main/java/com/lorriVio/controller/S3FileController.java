/*
 * REST endpoints that upload files to, delete from and download from one S3 bucket, with
 * credentials, region, encryption key and bucket name injected from configuration properties. Each
 * upload or delete request builds its own client, encrypting only when the request asks, and shuts
 * it down in finally once the call returns. Upload runs the user/upload-type check, then the
 * file-content check, and only then the service upload; delete and download receive Base64 text
 * that is decoded before use.
 */
package com.lorriVio.controller;

import com.amazonaws.services.s3.AmazonS3;
import com.lorriVio.common.GenericBinaryResponse;
import com.lorriVio.common.StandardResponse;
import com.lorriVio.common.StatusResponse;
import com.lorriVio.config.AWSConfiguration;
import com.lorriVio.request.model.FileUploadRequestModel;
import com.lorriVio.service.S3FileService;
import com.lorriVio.service.impl.RetryableFileUploadService;
import com.lorriVio.service.impl.S3FileServiceImpl;
import com.lorriVio.service.impl.ValidatorService;
import com.lorriVio.utils.NexogicUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class S3FileController {

  /**
   * Collaborators are built with new and live as long as the controller; Spring does not wire
   * them.
   */
  private ValidatorService validatorService = new ValidatorService();
  private S3FileService s3FileService = new S3FileServiceImpl();
  private AWSConfiguration amazonconfig = new AWSConfiguration();
  private RetryableFileUploadService fileUploadService = new RetryableFileUploadService();

  @Value("${aws.s3.accessKeyId}")
  private String accessKeyId;
  @Value("${aws.s3.secretAccessKey}")
  private String secretAccessKey;
  @Value("${aws.s3.region}")
  private String region;
  @Value("${aws.s3.encryptionKey}")
  private String encryptionKey;
  @Value("${aws.s3.bucketName}")
  private String bucketName;

  @PostMapping("/{userType}/{userId}/upload")
  public StandardResponse upload(@PathVariable final String userType,
      @PathVariable final Integer userId, @ModelAttribute final FileUploadRequestModel request) {
    // Boolean.TRUE.equals maps a null encrypt flag to false, so only an explicit true selects the
    // encrypting client.
    AmazonS3 amazonS3 = Boolean.TRUE.equals(request.getEncrypt())
        ? this.amazonconfig.getAmazonS3Client(this.accessKeyId, this.secretAccessKey, this.region,
            this.encryptionKey)
        : this.amazonconfig.getAmazonS3Client(this.accessKeyId, this.secretAccessKey, this.region);
    try {
      return uploadFiles(request.getFile(), request.getUploadType(), request.getCaption(),
          request.getEncrypt(), userType, userId, amazonS3, this.bucketName);
    } finally {
      // finally shuts the per-request client down whether uploadFiles returns or throws.
      amazonS3.shutdown();
    }
  }

  @DeleteMapping("/delete")
  public StandardResponse delete(@RequestParam final String url) {
    // Delete always uses the plain client; removing an object needs no decryption.
    AmazonS3 amazonS3 =
        this.amazonconfig.getAmazonS3Client(this.accessKeyId, this.secretAccessKey, this.region);
    try {
      return deleteFile(url, amazonS3, this.bucketName);
    } finally {
      amazonS3.shutdown();
    }
  }

  @GetMapping("/download")
  public Map<String, Object> download(@RequestParam final String itemId,
      @RequestParam(defaultValue = "false") final Boolean encrypt) {
    // itemId is the Base64 key returned by upload; the service makes and closes its own client and
    // returns null for a missing, empty or unreadable object.
    return this.fileUploadService.downloadFileStream(NexogicUtils.decodeFromBase64(itemId), encrypt,
        this.accessKeyId, this.secretAccessKey, this.region, this.encryptionKey, this.bucketName);
  }

  /**
   * Each validation failure returns FAILED with the validator's text as both the message and the
   * errors entry, before any S3 call.
   */
  public StandardResponse uploadFiles(final List<MultipartFile> file, final String uploadType,
      final String caption, final Boolean encrypt, final String userType, final Integer userId,
      final AmazonS3 amazonS3, final String bucketName) {

    StandardResponse standardResponse = new StandardResponse();
    GenericBinaryResponse userFilesValidationResponse =
        this.validatorService.validateUsersAndFileTypes(userType, uploadType);

    if (!userFilesValidationResponse.getStatus()) {
      standardResponse.setMessage(userFilesValidationResponse.getResponse().toString());
      standardResponse.setStatus(StatusResponse.FAILED);
      standardResponse.getData().put("errors", userFilesValidationResponse.getResponse().toString());
      return standardResponse;
    }
    // On success this check's payload is the text used as the last folder segment, for example
    // patients/7/documents/pdf when it is pdf.
    final GenericBinaryResponse fileValidationResponse =
        this.validatorService.validateFilesContent(file, uploadType);
    if (!fileValidationResponse.getStatus()) {
      standardResponse.setMessage(fileValidationResponse.getResponse().toString());
      standardResponse.setStatus(StatusResponse.FAILED);
      standardResponse.getData().put("errors", fileValidationResponse.getResponse().toString());
      return standardResponse;
    }
    StandardResponse response =
        this.s3FileService.uploadFilesToS3Bucket(userType, uploadType,
            (String) fileValidationResponse.getResponse(), userId, file, encrypt, amazonS3, bucketName);

    // FAILED and ERROR from the service both come back as ERROR; SUCCESS passes through unchanged.
    if (StatusResponse.ERROR.equals(response.getStatus())
        || StatusResponse.FAILED.equals(response.getStatus())) {
      response.setStatus(StatusResponse.ERROR);
      return response;
    } else {
      return response;
    }

  }

  /**
   * url is Base64 text whose decoded form must contain the bucket name followed by one separator
   * character and then the key.
   */
  public StandardResponse deleteFile(final String url, final AmazonS3 amazonS3,
      final String bucketName) {

    // decode the itemId to S3 url
    String decodedUrl = NexogicUtils.decodeFromBase64(url);
    return this.s3FileService.deleteFile(decodedUrl, amazonS3, bucketName);
  }

  @GetMapping("/health")
  public String getHealth() {
    // Returns a fixed string, letting a probe confirm the service answers without touching S3.
    return "8:00pm 16/8/21";
  }

}
