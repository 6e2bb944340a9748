/*
 * Starts the Spring Boot application that serves the S3 file endpoints, with Spring Retry's
 * annotation support switched on.
 */
package com.lorriVio;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.retry.annotation.EnableRetry;

@SpringBootApplication
@EnableRetry
public class NexogicDocumentModuleApplication {

  public static void main(final String[] args) {
    SpringApplication.run(NexogicDocumentModuleApplication.class, args);
  }
}
