/*
 * Multipart form fields bound for upload; Lombok generates accessors, and encrypt defaults to
 * false.
 */
package com.lorriVio.request.model;

import java.util.List;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

@Data
public class FileUploadRequestModel {

  private List<MultipartFile> file;
  private String uploadType;
  private String caption;
  private Boolean encrypt = false;

}
