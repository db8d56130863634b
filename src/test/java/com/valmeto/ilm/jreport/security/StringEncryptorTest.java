package com.valmeto.ilm.jreport.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StringEncryptorTest {

  @Test
  public void encryptedTextDecryptsBackToItself() throws Exception {
    String encrypted = StringEncryptor.encrypt("repository password");
    assertNotEquals("repository password", encrypted);
    assertEquals("repository password", StringEncryptor.decrypt(encrypted));
  }
}
