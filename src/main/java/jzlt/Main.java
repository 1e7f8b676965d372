package jzlt;

import com.melviria.LibraryLocator;
import com.braberix.jzlt.JZLT;

import java.net.URLDecoder;

import javax.swing.JOptionPane;

public class Main {

    public static void main(String[] args) {
        try {
            // The code source location is a URL path: "/"-separated and percent-encoded, hence the
            // decode and the split on "/". "/opt/zlt/zlt.jar" gives "/opt/zlt".
            String javaPath = Main.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            javaPath = URLDecoder.decode(javaPath, "UTF-8");
            int index = javaPath.lastIndexOf("/");
            String zltHome = javaPath.substring(0, index);
            // Must come before the first LibraryLocator use below, whose initializer reads
            // zlt.home through ZltHome and caches it.
            System.setProperty("zlt.home", zltHome);
            String systemType = System.getProperty("os.name");
            String systemArchitecture = System.getProperty("os.arch");
            String systemVersion = System.getProperty("os.version");
            String errorMessage;
            switch (LibraryLocator.getOsType()) {
                case WIN64:
                case WIN32:
                    break;
                    
                case MAC:
                    if (systemArchitecture.compareTo("x86_64") != 0) {
                        errorMessage = "MAC OS x86_64 is required. This system is " + systemType + " " + systemArchitecture;
                        throw new Exception(errorMessage);
                    }
                    if (systemVersion.compareToIgnoreCase("10.8.3") == -1) {
                        errorMessage = "MAC OS 10.8.2 or later is required. This system is " + systemType + " " + systemVersion;
                        throw new Exception(errorMessage);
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
            String osVersion = System.getProperty("java.version");
            if (osVersion.compareToIgnoreCase("1.8.0_91") == -1) { throw new Exception("Java 1.8.0_91 or later is required to run ZLT."); }
            // Creating the instance initializes JZLT, which verifies and loads the native library
            // only after the checks above pass.
            JZLT jzlt = new JZLT();
            // An UnsatisfiedLinkError from this call is an Error and is not caught below.
            jzlt.nativeMethod(zltHome);
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.getMessage());
        }
    }
}
