/*
 * Computes the SHA-1 digest of a file and compares it byte by byte with the expected digest from
 * LibraryLocator, returning true only on an exact, equal-length match.
 */
package com.melviria.loader;

import com.melviria.LibraryLocator;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class ChecksumVerifier {

    public static boolean verifyChecksum(String libraryPath) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        try (FileInputStream fis = new FileInputStream(libraryPath)) {
            md.reset();
            int inputByte = fis.read();
            while (inputByte != -1) {
                md.update((byte) inputByte);
                inputByte = fis.read();
            }
        }
        byte[] generatedChecksum = md.digest();
        byte[] embeddedChecksum = LibraryLocator.getLibraryChecksum();
        boolean result = true;
        // A length mismatch, such as the empty digest for an unsupported platform, fails at once.
        if (generatedChecksum.length == embeddedChecksum.length) {
            for (int index = 0; index < embeddedChecksum.length; index++) {
                if (embeddedChecksum[index] != generatedChecksum[index]) {
                    result = false;
                    break;
                }
            }
        } else { result = false; }
        // The expected array is LibraryLocator's own, so this zeroing clears it for any later
        // call.
        Arrays.fill(generatedChecksum, (byte) 0);
        Arrays.fill(embeddedChecksum, (byte) 0);
        return result;
    }
}
