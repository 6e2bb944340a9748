/*
 * Upload and delete against a caller-supplied S3 client and bucket, with outcomes mapped to a
 * StandardResponse status and message rather than thrown. Upload confirms the bucket exists and
 * makes sure a folder marker exists for userType/userId/uploadType/fileType. It then starts one
 * asynchronous RetryableFileUploadService upload per file and gathers the result maps, in file
 * order, under data. Delete derives the key from the text after the bucket name and removes that
 * object.
 */
package com.lorriVio.service.impl;

import static com.lorriVio.common.NexogicConstant.FILE_UPLOAD_FAILED;
import static com.lorriVio.common.NexogicConstant.FILE_UPLOAD_SUCCESS;
import static com.lorriVio.common.NexogicConstant.FOLDER_CREATION_FAILED;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.lorriVio.common.StandardResponse;
import com.lorriVio.common.StatusResponse;
import com.lorriVio.config.AWSConfiguration;
import com.lorriVio.helper.FileUploadS3ServiceHelper;
import com.lorriVio.service.S3FileService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

public class S3FileServiceImpl implements S3FileService {

  private static final Logger log = LoggerFactory.getLogger(S3FileServiceImpl.class);

    private AWSConfiguration amazonconfig = new AWSConfiguration();

  private int downloadUrlExpiry = 60;
  private RetryableFileUploadService fileUploadService = new RetryableFileUploadService();


  @Override
  public StandardResponse uploadFilesToS3Bucket(final String userType, final String uploadType,
      String fileType, final Integer userId, final List<MultipartFile> file, final Boolean encrypt, final AmazonS3 amazonS3, final String bucketName) {
    FileUploadS3ServiceHelper helper = new FileUploadS3ServiceHelper();
    StandardResponse standardResponse = new StandardResponse();
    // responseType starts as ERROR, which an SdkClientException leaves in place, while service
    // errors set FAILED.
    StatusResponse responseType = StatusResponse.ERROR;
    Map<String, Object> responseMap = new HashMap<>();
    String message = "";
    log.info("Entered:uploadFile");

    try {
      String folderName = userType + "/" + userId + "/" + uploadType + "/" + fileType;
      if (amazonS3.doesBucketExistV2(bucketName)) {
        log.info("Bucket Exists");
        // Object folder prefix should end with "/"
        if (!amazonS3.doesObjectExist(bucketName, folderName + "/")) {
          log.info("Folder doesnot exists");
          // S3 has no real folders; an object whose key ends in / serves as the folder marker,
          // created only when absent, and a null result aborts with ERROR.
          PutObjectResult objResult = helper.createFolder(bucketName, folderName, amazonS3, "/");
          if (objResult == null) {
            return new StandardResponse(responseType, FOLDER_CREATION_FAILED);
          }
        }
        CompletableFuture<Map<String, Object>>[] response =
            uploadFileListOnS3Async(file, folderName, encrypt, amazonS3, bucketName);

        CompletableFuture.allOf(response);
        // join waits for each future in array order, so resp matches the input file order; a
        // future that completed exceptionally throws CompletionException here, which these catches
        // do not handle.
        List<Map<String, Object>> resp = Stream.of(response).map(CompletableFuture::join)
            .collect(Collectors.toList());

        // SUCCESS means every task finished; each per-file outcome is in that map's status, which
        // may say FAILED.
        message = FILE_UPLOAD_SUCCESS;
        responseType = StatusResponse.SUCCESS;
        responseMap.put("data", resp);


      } else {
        // A missing bucket gives FAILED with an empty message and empty data.
        responseType = StatusResponse.FAILED;
      }
    } catch (AmazonServiceException ex) {
      // This catch comes before SdkClientException, its superclass, as Java requires; it sets
      // FAILED with the upload-failure message.
      responseType = StatusResponse.FAILED;
      message = FILE_UPLOAD_FAILED;
      log.info("File upload is failed.");
      log.error("Error= {} while uploading file.", ex.getMessage());
      log.error("Exception Raised", ex);
    } catch (SdkClientException e) {
      message = FILE_UPLOAD_FAILED;
      log.error("Exception Raised:SdkClientException", e);
    }
    standardResponse.setMessage(message);
    standardResponse.setStatus(responseType);
    standardResponse.setData(responseMap);
    return standardResponse;
  }


  @SuppressWarnings("unchecked")
  public CompletableFuture<Map<String, Object>>[] uploadFileListOnS3Async(
      final List<MultipartFile> files, final String folderName, final Boolean encrypt, final AmazonS3 amazonS3, final String bucketName) {

    // Java cannot create an array of a generic type directly, so a raw array is cast.
    CompletableFuture<Map<String, Object>>[] responseList =
        (CompletableFuture<Map<String, Object>>[]) new CompletableFuture[files.size()];
    int count = 0;
    for (MultipartFile multipartFile : files) {
      // fileCount is an effectively final copy for the lambda; files are numbered 0, 1, 2 in list
      // order, and the number enters the key's hash input.
      int fileCount = count;
      // cleanPath turns backslashes into slashes and resolves . and .. segments in the
      // client-supplied name.
      String fileName = StringUtils.cleanPath(multipartFile.getOriginalFilename());
      // supplyAsync with no executor runs on the common ForkJoinPool; every task shares the single
      // client passed in.
      CompletableFuture<Map<String, Object>> mapObj =
          CompletableFuture.supplyAsync(() -> this.fileUploadService.uploadFilesOnS3(
              multipartFile, fileName, folderName, fileCount, encrypt, amazonS3, bucketName));
      responseList[count++] = mapObj;
    }
    return responseList;
  }

  @Override
  public StandardResponse deleteFile(String url, AmazonS3 amazonS3, String bucketName) {

    StandardResponse standardResponse = new StandardResponse();
    Map<String, Object> responseMap = new LinkedHashMap<>();
    StatusResponse responseType = StatusResponse.FAILED;

    try {
      // For example, with bucket my-bucket and decoded text my-bucket/patients/7/a.pdf, keyStart
      // is 0 + 9 + 1 = 10 and the key is patients/7/a.pdf.
      int keyStart = url.lastIndexOf(bucketName) + bucketName.length() + 1;
      String key = url.substring(keyStart, url.length());
       // S3 reports success for a key that does not exist, so SUCCESS does not prove an object was
       // removed.
       amazonS3.deleteObject(bucketName, key);

      responseType = StatusResponse.SUCCESS;
      standardResponse.setMessage("success");

    } catch (AmazonServiceException ex) {
      log.error("Error= {} while deleting file.", ex.getMessage());
      log.error("Exception Raised", ex);
      standardResponse.setMessage(ex.getMessage());
    } catch (SdkClientException e) {
      log.error("Exception Raised:SdkClientException", e);
      standardResponse.setMessage(e.getMessage());
    }

    standardResponse.setStatus(responseType);
    return standardResponse;
  }

}
