/*
 * Tests S3FileController through MockMvc with only the web layer loaded, checking request mapping
 * and the JSON that comes back.
 */
package com.lorriVio.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@WebMvcTest(S3FileController.class)
class S3FileControllerWebTest {

  @Autowired
  private MockMvc mockMvc;

  @Test
  void healthAnswers() throws Exception {
    // /health answers 200 with a fixed text body.
    this.mockMvc.perform(get("/health"))
        .andExpect(status().isOk())
        .andExpect(content().string("8:00pm 16/8/21"));
  }

  @Test
  void uploadOfAnImageAsDocumentAnswersFailedAsJson() throws Exception {
    // Image bytes are uploaded as "documents", the mismatch the test name describes.
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R'};
    // A multipart POST to /patients/3/upload. A rejected file still answers HTTP 200, and the
    // failure is given by status FAILED and a message under data.errors.
    this.mockMvc.perform(multipart("/patients/3/upload")
            .file(new MockMultipartFile("file", "scan.png", "image/png", png))
            .param("uploadType", "documents"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.status").value("FAILED"))
        .andExpect(jsonPath("$.data.errors").value("Invalid file content for file 'scan.png'"));
  }

}
