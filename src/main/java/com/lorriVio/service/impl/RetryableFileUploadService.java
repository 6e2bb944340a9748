/*
 * Single-object S3 transfers: an upload of one multipart file under a hashed, timestamped key,
 * annotated for retry, and a download that reads a whole object into memory. Upload returns a map
 * with status and message, plus itemId (Base64 of the key), content type and file name on success;
 * S3FileServiceImpl calls it once per file, asynchronously. Download builds its own plain or
 * decrypting client from the credentials passed in and shuts it down before returning.
 */
package com.lorriVio.service.impl;

import static com.lorriVio.common.NexogicConstant.FILE_UPLOAD_FAILED;
import static com.lorriVio.common.NexogicConstant.FILE_UPLOAD_SUCCESS;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.lorriVio.common.StatusResponse;
import com.lorriVio.config.AWSConfiguration;
import com.lorriVio.utils.NexogicUtils;
import com.lorriVio.utils.Sha256Util;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class RetryableFileUploadService {

  private static final Logger log = LoggerFactory.getLogger(RetryableFileUploadService.class);
  private AWSConfiguration amazonconfig = new AWSConfiguration();


  /**
   * Spring Retry settings: at most two attempts, 500 ms apart, on any Exception; they apply only
   * when the call passes through a Spring proxy.
   */
  @Retryable(
      value = {Exception.class},
      maxAttemptsExpression = "2",
      backoff = @Backoff(delayExpression = "500"))
  public Map<String, Object> uploadFilesOnS3(final MultipartFile multipartFile,
      final String fileName, final String folderName, final int count, final Boolean encrypt, final AmazonS3 amazonS3, final String bucketName) {

    log.info(Thread.currentThread().getName()
        + " Start uploading file, name: {}, ContentType: {}",
        multipartFile.getOriginalFilename(), multipartFile.getContentType());
    // The key is the folder plus a hashed name that keeps the extension, for example
    // patients/7/documents/pdf/<hash>.pdf.
    final String keyName = folderName + "/" + formatFileName(fileName, count, Boolean.TRUE);
    final Map<String, Object> mapObj = new LinkedHashMap<>();

    try {
      final InputStream inputStream = multipartFile.getInputStream();

      ObjectMetadata meta = new ObjectMetadata();
      // The content length comes from the stream's available() count; giving S3 a length lets the
      // SDK stream the body instead of buffering it.
      meta.setContentLength(inputStream.available());
      meta.setContentType(multipartFile.getContentType());
      // The Private canned ACL means only credentialed requests, such as downloadFileStream's, can
      // read the object.
      final PutObjectResult objectResult = amazonS3.putObject(
          new PutObjectRequest(bucketName, keyName, inputStream, meta)
              .withCannedAcl(CannedAccessControlList.Private));

      if (objectResult != null) {
        mapObj.put("status", StatusResponse.SUCCESS);
        mapObj.put("message", FILE_UPLOAD_SUCCESS);
        mapObj.put("itemId", NexogicUtils.encodeToBase64(keyName));
        mapObj.put("contentType", multipartFile.getContentType());
        mapObj.put("fileName", fileName);
        log.info(
            Thread.currentThread().getName() + " File uploaded successfully , NAME: {}, CONTENT-TYPE: {}",
            multipartFile.getOriginalFilename(), multipartFile.getContentType());
      } else {
        mapObj.put("status", StatusResponse.FAILED);
        mapObj.put("message", FILE_UPLOAD_FAILED);
        log.info(Thread.currentThread().getName() + " FAILED TO UPLOAD , NAME: {}, CONTENT-TYPE: {}",
            multipartFile.getOriginalFilename(), multipartFile.getContentType());

      }
    } catch (final Exception ex) {
      mapObj.put("status", StatusResponse.ERROR);
      mapObj.put("message", ex.getMessage());
      log.error(
          Thread.currentThread().getName() + " ERROR in uploading media, file name: {}, Error :: {}",
          multipartFile.getOriginalFilename(), ex.getMessage());
      // The ERROR map is dropped here: the method rethrows as a RuntimeException with a fixed
      // message, and that throw is what the retry settings react to.
      throw new RuntimeException("some expception");
    }

    return mapObj;
  }

  /**
   * For example, report.final.pdf gives dotIndex 12, and its prefix report.final. is cut to
   * report.fin and then becomes report-fin. The hash input is then millis_count_report-fin, and
   * the result is the hash plus .pdf. A name with no dot gets an empty prefix and no extension.
   * Prefixes of ten characters or fewer keep their dot and punctuation.
   */
  private String formatFileName(final String fileName, final int count,
      final Boolean preferHashedName) {
    final int dotIndex = fileName.lastIndexOf('.');
    String fileWithoutExt = (dotIndex == -1) ? "" : fileName.substring(0, dotIndex + 1);
    if (fileWithoutExt.length() > 10) {
      fileWithoutExt = fileWithoutExt.substring(0, 10);
      fileWithoutExt = fileWithoutExt.replaceAll("[^a-zA-Z0-9]", "-");
    }
    final String formattedFileName =
        System.currentTimeMillis() + "_" + count + "_" + fileWithoutExt;
    if (preferHashedName) {
      try {
        return Sha256Util.hash(System.currentTimeMillis() + "_" + count + "_" + fileWithoutExt)
            .concat(dotIndex == -1 ? "" : fileName.substring(dotIndex));
      } catch (final NoSuchAlgorithmException e) {
        return formattedFileName.concat(fileName).substring(dotIndex);
      }
    }
    return formattedFileName.concat(fileName).substring(dotIndex);
  }

  @Recover
  private Map<String, Object> handleUploadFailure(final Exception e,
      final MultipartFile multipartFile, final String fileName, final String folderName,
      final int count) {
    Map<String, Object> mapObj = new LinkedHashMap<>();
    mapObj.put("status", StatusResponse.FAILED);
    mapObj.put("message", FILE_UPLOAD_FAILED);
    log.info(Thread.currentThread().getName() + " FAILED TO UPLOAD , NAME: {}, CONTENT-TYPE: {}",
        multipartFile.getOriginalFilename(), multipartFile.getContentType());
    return mapObj;
  }

  /**
   * Reads a whole object into memory and returns itemId, item bytes and content type, or null when
   * the body is empty or when S3 or the read fails; SdkClientExceptions other than service errors
   * propagate.
   */
  public Map<String, Object> downloadFileStream(final String key, final Boolean encrypt, final String accessKeyId,
      final String secretAccessKey, final String region, final String encryptionKey, final String bucketName) {
    AmazonS3 amazonS3 = null;
    S3Object object = null;
    try {
      Map<String, Object> downloadResponse = new HashMap<>();
    // A null encrypt flag counts as false.
    if (encrypt != null && encrypt) {
      amazonS3 =
          this.amazonconfig.getAmazonS3Client(accessKeyId, secretAccessKey, region, encryptionKey);
    } else {
      amazonS3 = this.amazonconfig.getAmazonS3Client(accessKeyId, secretAccessKey, region);
    }
    // A missing key makes getObject throw an AmazonServiceException, which is caught below and
    // becomes a null result.
    object = amazonS3.getObject(bucketName, key);
    S3ObjectInputStream objectContent = object.getObjectContent();
    byte[] item = IOUtils.toByteArray(objectContent);
    if (item.length == 0)
      return null;
    downloadResponse.put("itemId", NexogicUtils.encodeToBase64(key));
    downloadResponse.put("item", item);
    downloadResponse.put("contentType", object.getObjectMetadata().getContentType());
    return downloadResponse;
    } catch (IOException | AmazonServiceException e) {
      log.error(key + "failed to download file error=" + e.getMessage());
      return null;
    } finally {
      // finally closes the object stream and shuts the client down on every path, including the
      // early null return for an empty body.
      IOUtils.closeQuietly(object, null);
      if (amazonS3 != null) {
        amazonS3.shutdown();
      }
    }
  }

}
