/*
 * Loads a platform native library once its digest is verified, and starts an application whose
 * classes arrive as jar bytes in memory. On class initialization, the path from LibraryLocator
 * goes through ChecksumVerifier and reaches System.load only on a match, which backs nativeMethod.
 * zhairu wraps the bytes in a JarClassLoader and calls the static main of one named class,
 * reporting any failure in a dialog.
 */
package com.braberix.jzlt;

import com.melviria.LibraryLocator;
import com.melviria.loader.ChecksumVerifier;
import com.melviria.loader.JarClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;

public final class JZLT {

    /**
     * If the library was not loaded, calling this raises UnsatisfiedLinkError.
     */
    public native int nativeMethod(String zltHomePath);

    static {
        try {
            String libraryPath = LibraryLocator.getLibraryPath();
            File libraryFile = new File(libraryPath);
            boolean checksumOk = false;
            if (libraryFile.exists() && libraryFile.canRead()) {
                checksumOk = ChecksumVerifier.verifyChecksum(libraryPath);
            }
            // load the native library only if its digest matches
            if (checksumOk) {
                System.load(libraryPath);
            }
        } catch (Exception exception) {
            System.out.println("Loading ... exception: " + exception.toString());
        } catch (UnsatisfiedLinkError linkError) {
            System.out.println("Loading ... UnsatisfiedLinkError: " + linkError.toString());
        }
    }

    public static void zhairu(byte[] jarBytes, String[] arguments) {
        try {
            JarClassLoader jcl = new JarClassLoader(jarBytes);
            Class<?> zltClass = jcl.loadClass("net.hji.jtradingmind.JTradingMind");
            if (zltClass != null) {
                Method mainMethod = zltClass.getMethod("main", arguments.getClass());
                // The array is wrapped in Object[] so invoke passes it as main's single argument
                // rather than spreading it as varargs.
                if (mainMethod != null) { mainMethod.invoke(null, new Object[] { arguments }); }
            }
        } catch (InvocationTargetException targetException) {
            // Exceptions thrown by main itself arrive wrapped; the cause is shown as the message
            // and the wrapper as the dialog title.
            Throwable throwable = targetException.getCause();
            if (throwable == null) {
                JOptionPane.showMessageDialog(null, targetException.toString());
            } else {
                JOptionPane.showMessageDialog(null, throwable.toString(), targetException.toString(), JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
