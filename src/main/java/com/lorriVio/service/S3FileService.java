/*
 * Upload and delete operations on S3 where the caller supplies, and later shuts down, the client
 * and bucket name.
 */
package com.lorriVio.service;

import com.amazonaws.services.s3.AmazonS3;
import com.lorriVio.common.StandardResponse;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface S3FileService {
  /**
   * fileType is the last folder segment under userType/userId/uploadType.
   */
  public StandardResponse uploadFilesToS3Bucket(String userType, String uploadType,
      String fileType, final Integer userId, final List<MultipartFile> file, Boolean encrypt, final AmazonS3 amazonS3, final String bucketName);

  public StandardResponse deleteFile(String url, final AmazonS3 amazonS3, final String bucketName);
}
