/*
 * Builds S3 clients from static access keys and a region name, a new client on each call, which
 * the caller must shut down. One overload gives a plain client; the other gives a client-side
 * encryption client that encrypts with a symmetric AES key before upload and decrypts on download.
 * The class is marked @Configuration but declares no @Bean methods, and the callers shown
 * construct it with new.
 */
package com.lorriVio.config;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.AmazonS3EncryptionClientBuilder;
import com.amazonaws.services.s3.model.CryptoConfiguration;
import com.amazonaws.services.s3.model.CryptoMode;
import com.amazonaws.services.s3.model.EncryptionMaterials;
import com.amazonaws.services.s3.model.StaticEncryptionMaterialsProvider;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.context.annotation.Configuration;

@Configuration
public class AWSConfiguration {

  public AmazonS3 getAmazonS3Client(final String accessKeyId, final String secretAccessKey,
      final String region) {

    BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKeyId, secretAccessKey);
    // Regions.fromName throws IllegalArgumentException for an unrecognized region name.
    return AmazonS3ClientBuilder.standard().withRegion(Regions.fromName(region))
        .withCredentials(new AWSStaticCredentialsProvider(basicAWSCredentials)).build();
  }

  public AmazonS3 getAmazonS3Client(final String accessKeyId, final String secretAccessKey,
      final String region, final String encryptionKey) {

    // Encryption
    BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKeyId, secretAccessKey);
    // The key text's bytes, in the platform default charset, form the AES key; reading an object
    // back needs the same key used to write it.
    SecretKey secretKey = new SecretKeySpec(encryptionKey.getBytes(), "AES");

    return AmazonS3EncryptionClientBuilder.standard()
        .withRegion(Regions.fromName(region))
        .withCredentials(new AWSStaticCredentialsProvider(basicAWSCredentials))
        .withCryptoConfiguration(new CryptoConfiguration().withCryptoMode(CryptoMode.AuthenticatedEncryption))
        .withEncryptionMaterials(new StaticEncryptionMaterialsProvider(
            new EncryptionMaterials(secretKey)))
        .build();
  }

}
