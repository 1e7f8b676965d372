/*
 * Detects the running platform from system properties and, once at class initialization, fixes the
 * native library path under the ZLT home and the digest that file must have. osType, libraryPath
 * and libraryChecksum are set only in the static block and read through the getters. Because the
 * path is built from ZltHome during initialization, the zlt.home property must be set before this
 * class is first used.
 */
package com.melviria;

import java.io.File;

public final class LibraryLocator {
    private static final PlatformType osType;
    /**
     * On an unrecognised platform this holds the relative name "Not Supported OS", not a library
     * under the home.
     */
    private static String libraryPath;
    private static byte[] libraryChecksum;
    
    public static PlatformType getOsType() { return LibraryLocator.osType; }
    public static String getLibraryPath() { return LibraryLocator.libraryPath; }
    /**
     * Returns the stored array itself, so a caller that changes it changes what later callers see.
     */
    public static byte[] getLibraryChecksum() { return LibraryLocator.libraryChecksum; }

    static {
        String osName = System.getProperty("os.name").toLowerCase();
        // Matching is by substring on the lower-cased name, tested in this order, so "Mac OS X"
        // stops at the first test.
        if (osName.indexOf("mac") >= 0) {
            osType = PlatformType.MAC;
        } else if (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0) {
            osType = PlatformType.UBUNTU;
        } else if (osName.indexOf("win") >= 0) {
            String osArch = System.getProperty("os.arch").toLowerCase();
            // Any architecture name containing 64 counts as 64-bit: "amd64" gives WIN64, "x86"
            // gives WIN32.
            if (osArch.indexOf("64") >= 0) {
                osType = PlatformType.WIN64;
            } else {
                osType = PlatformType.WIN32;
            }
        } else {
            osType = PlatformType.UNSUPPORTED;
        }
        // expected SHA-1 digest of the native library for each platform
        switch (osType) {
            case MAC:
                // With a home of "/opt/zlt" this gives "/opt/zlt/lib/mac/libZLTMac.dylib"; the
                // other cases differ only in folder and file name.
                libraryPath = ZltHome.getZltHome() + File.separator + "lib" + File.separator + "mac" + File.separator + "libZLTMac.dylib";
                libraryChecksum = new byte[] { (byte) 0x5f, (byte) 0x39, (byte) 0x03, (byte) 0xb6, (byte) 0x04, (byte) 0x37, (byte) 0x25,
                        (byte) 0xed, (byte) 0x32, (byte) 0x0c, (byte) 0x0e, (byte) 0x8b, (byte) 0x41, (byte) 0xf4, (byte) 0xb0, (byte) 0x49,
                        (byte) 0x87, (byte) 0xfe, (byte) 0x67, (byte) 0x4f };
                break;

            case UBUNTU:
                libraryPath = ZltHome.getZltHome() + File.separator + "lib" + File.separator + "ubuntu" + File.separator + "libZLTUbuntu.so";
                libraryChecksum = new byte[] { (byte) 0x5b, (byte) 0x0a, (byte) 0x72, (byte) 0xeb, (byte) 0xe5, (byte) 0xdf, (byte) 0x75,
                        (byte) 0xf4, (byte) 0xcf, (byte) 0x0a, (byte) 0x8e, (byte) 0x7e, (byte) 0xab, (byte) 0xb9, (byte) 0x5f, (byte) 0x40,
                        (byte) 0x9d, (byte) 0xbe, (byte) 0xb7, (byte) 0x16 };
                break;

            case WIN64:
                libraryPath = ZltHome.getZltHome() + File.separator + "lib" + File.separator + "win64" + File.separator + "libZLT.dll";
                libraryChecksum = new byte[] { (byte) 0x8c, (byte) 0xac, (byte) 0xd3, (byte) 0xbf, (byte) 0x7a, (byte) 0x4c, (byte) 0xbf,
                        (byte) 0xea, (byte) 0x9b, (byte) 0xe4, (byte) 0xc5, (byte) 0x23, (byte) 0x53, (byte) 0x57, (byte) 0xb6, (byte) 0x23,
                        (byte) 0x7c, (byte) 0xf1, (byte) 0xf1, (byte) 0x11 };
                break;

            case WIN32:
                libraryPath = ZltHome.getZltHome() + File.separator + "lib" + File.separator + "win32" + File.separator + "libZLT.dll";
                libraryChecksum = new byte[] { (byte) 0xdd, (byte) 0x7a, (byte) 0x5f, (byte) 0xf5, (byte) 0xe5, (byte) 0xd2, (byte) 0xcf,
                        (byte) 0x6c, (byte) 0xce, (byte) 0xee, (byte) 0x6d, (byte) 0xba, (byte) 0xba, (byte) 0xe8, (byte) 0xc6, (byte) 0x66,
                        (byte) 0xd0, (byte) 0xd7, (byte) 0x57, (byte) 0x15 };
                break;

            default:
                libraryPath = "Not Supported OS";
                // An empty digest can never equal the 20-byte SHA-1 result, so verification fails
                // for this case.
                libraryChecksum = new byte[0];
                break;
        }
    }
}
