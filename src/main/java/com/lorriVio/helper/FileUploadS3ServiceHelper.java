/*
 * Creates a folder marker in S3 as an empty object whose key is folderName plus suffix.
 */
package com.lorriVio.helper;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.ByteArrayInputStream;

public class FileUploadS3ServiceHelper {

  public PutObjectResult createFolder(final String bucketName, final String folderName,
      final AmazonS3 amazonS3, final String suffix) {
    ObjectMetadata metadata = new ObjectMetadata();
    // Declaring a length of zero tells the client the stream is empty, so it needs no size lookup.
    metadata.setContentLength(0);
    // With suffix "/", folderName "patients/3/docs" becomes the key "patients/3/docs/".
    return amazonS3.putObject(new PutObjectRequest(bucketName, folderName + suffix,
        new ByteArrayInputStream(new byte[0]), metadata));
  }

}
