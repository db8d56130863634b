/*
 * Tests StringEncryptor's round trip and the main methods of StringEncryptor, ProcTimeMeasure and
 * ILMUserList by capturing what they print. printedLines swaps System.out for an in-memory stream
 * and restores it in a finally block, so a failing main cannot leave output redirected for later
 * tests.
 */
package com.valmeto.ilm.jreport.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;

/** The command-line programs. */
public class StringEncryptorTest {

  private static String[] printedLines(Runnable main) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      main.run();
    } finally {
      System.setOut(out);
    }
    // The pattern splits on both Unix and Windows line ends.
    return printed.toString().split("\\r?\\n");
  }

  @Test
  public void encryptedTextDecryptsBackToItself() throws Exception {
    String encrypted = StringEncryptor.encrypt("repository password");
    assertNotEquals("repository password", encrypted);
    assertEquals("repository password", StringEncryptor.decrypt(encrypted));
  }

  @Test
  public void mainPrintsTextEncryptedThenDecrypted() throws Exception {
    String[] lines = printedLines(() -> StringEncryptor.main(new String[] { "secret" }));
    assertEquals("Encrypted password : " + StringEncryptor.encrypt("secret"), lines[0]);
    assertEquals("Decrypted password : secret", lines[1]);
  }

  @Test
  public void keyIsTheSettingWhereOneIsGiven() throws Exception {
    // A child JVM on the same class path gets its own informia.pbeKey, so its encryption differs
    // from this process's while its own decryption still round-trips.
    Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dinformia.pbeKey=another key",
        "-cp", System.getProperty("java.class.path"), StringEncryptor.class.getName(), "secret").start();
    BufferedReader printed = new BufferedReader(new InputStreamReader(main.getInputStream()));
    assertNotEquals("Encrypted password : " + StringEncryptor.encrypt("secret"), printed.readLine());
    assertEquals("Decrypted password : secret", printed.readLine());
  }

  @Test
  public void timingMainsPrintTimes() {
    for (String line : printedLines(() -> ProcTimeMeasure.main(new String[0]))) {
      // A dot or a comma is allowed before the three decimals, whichever the locale prints.
      assertTrue(line, line.matches("Test: \\d+[.,]\\d{3} mcs"));
    }
    assertEquals(100, printedLines(() -> ILMUserList.main(new String[0])).length);
    // Asking for a duration with no start recorded gives an error string, not an exception.
    assertEquals("ERROR: Test wrong call order", new ProcTimeMeasure().getDurationMS("Test"));
  }
}
