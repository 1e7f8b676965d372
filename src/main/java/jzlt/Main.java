package jzlt;

import com.melviria.LibraryLocator;
import com.braberix.jzlt.JZLT;

import java.net.URLDecoder;

import javax.swing.JOptionPane;

public class Main {

    public static void main(String[] args) {
        try {
            // The code source location is a URL path: "/"-separated and percent-encoded, hence the
            // decode and the split on "/". "/opt/zlt/zlt.jar" gives "/opt/zlt". A "+" in a URL path is
            // itself, not a space, so it is kept through the decode.
            String jarPath = Main.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            jarPath = URLDecoder.decode(jarPath.replace("+", "%2B"), "UTF-8");
            int index = jarPath.lastIndexOf("/");
            String zltHome = jarPath.substring(0, index);
            // Must come before the first LibraryLocator use below, whose initializer reads
            // zlt.home through ZltHome and caches it.
            System.setProperty("zlt.home", zltHome);
            String systemType = System.getProperty("os.name");
            String systemArchitecture = System.getProperty("os.arch");
            String systemVersion = System.getProperty("os.version");
            switch (LibraryLocator.getOsType()) {
                case WIN64:
                case WIN32:
                    break;
                    
                case MAC:
                    if (systemArchitecture.compareTo("x86_64") != 0) {
                        throw new Exception("MAC OS x86_64 is required. This system is " + systemType + " " + systemArchitecture);
                    }
                    if (compareVersions(systemVersion, "10.8.3") < 0) {
                        throw new Exception("MAC OS 10.8.2 or later is required. This system is " + systemType + " " + systemVersion);
                    }
                    // Names the application in the Mac application menu. It only takes effect if
                    // set before AWT starts.
                    System.setProperty("com.apple.mrj.application.apple.menu.about.name", "ZLT");
                    break;
                    
                case UBUNTU:
                    break;

                default:
                    break;
            }
            String javaVersion = System.getProperty("java.version");
            if (compareVersions(javaVersion, "1.8.0_91") < 0) { throw new Exception("Java 1.8.0_91 or later is required to run ZLT."); }
            // Creating the instance initializes JZLT, which verifies and loads the native library
            // only after the checks above pass.
            JZLT jzlt = new JZLT();
            // An UnsatisfiedLinkError from this call is an Error and is not caught below.
            jzlt.nativeMethod(zltHome);
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.getMessage());
        }
    }

    /**
     * Compares two versions by their runs of digits, taken as numbers: "1.8.0_100" is later than
     * "1.8.0_91" and "10.6" earlier than "10.8.3". A missing run counts as 0.
     */
    private static int compareVersions(String version, String required) {
        String[] parts = version.split("\\D+");
        String[] requiredParts = required.split("\\D+");
        for (int index = 0; index < Math.max(parts.length, requiredParts.length); index++) {
            int part = index < parts.length && parts[index].length() > 0 ? Integer.parseInt(parts[index]) : 0;
            int requiredPart = index < requiredParts.length ? Integer.parseInt(requiredParts[index]) : 0;
            if (part != requiredPart) { return Integer.compare(part, requiredPart); }
        }
        return 0;
    }
}
