/*
 * Defines classes from a jar held as bytes, falling back to a fixed set of library jars under the
 * ZLT home. The constructor unpacks every .class entry into classBytes keyed by binary name, then
 * builds a URLClassLoader over the library jars. Standard delegation asks the parent first; only
 * when that fails does findClass define the class from the stored bytes or, if absent, hand the
 * name to the library loader. Resources come only from the library jars, since non-class entries
 * are not kept.
 */
package com.melviria.loader;

import com.melviria.ZltHome;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.SecureClassLoader;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public final class JarClassLoader extends SecureClassLoader {
    private final HashMap<String, byte[]> classBytes;
    private final URLClassLoader jarLoader;
    
    public JarClassLoader(byte[] jarBytes) throws IOException {
        
        // Sized up front for a large jar; duplicate entry names keep the last bytes read.
        classBytes = new HashMap<String, byte[]>(2500);
        loadJarEntries(jarBytes);
        // Classes defined from the embedded bytes resolve their own dependencies through this
        // loader, which is how they reach these jars.
        URL[] libraryJarUrls = {
            new URL("file:///" + ZltHome.getZltHome() + File.separator + 
                    "lib" + File.separator + "xerces-2_7_1" + 
                    File.separator + "xml-apis.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator + 
                    "lib" + File.separator + "xerces-2_7_1" +
                    File.separator + "xercesImpl.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "javamail-1.3" +
                    File.separator + "mail.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "jaf-1.0.2" +
                    File.separator + "activation.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "db-derby-10.11.1.1" +
                    File.separator + "derby.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "resources.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "commons-codec-1.2.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "log4j-1.2.17.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "protobuf-java-2.5.0.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "commons-lang3-3.3.2.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "guava-18.0.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "log4j-api-2.17.0.jar"),
            new URL("file:///" + ZltHome.getZltHome() + File.separator +
                    "lib" + File.separator + "log4j-core-2.17.0.jar")
        };
        // No parent is given, so the library loader delegates to the system class loader first.
        jarLoader = new URLClassLoader(libraryJarUrls);
    }
    
    @Override
    protected final URL findResource(String name) { return jarLoader.findResource(name); }
    
    @Override
    protected final Class<?> findClass(String className) throws ClassNotFoundException {
        byte[] classFile = classBytes.get(className);
        // classes not in the embedded jar come from the bundled library jars
        if (classFile == null) { return jarLoader.loadClass(className); }
        // Malformed bytes make defineClass throw ClassFormatError; a name already defined is not
        // redefined, because loadClass returns loaded classes before calling findClass.
        Class<?> result = defineClass(className, classFile, 0, classFile.length);
        if (result == null) { throw new ClassNotFoundException(className); }
        return result;
    }
    
    private void loadJarEntries(byte[] jarBytes) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(jarBytes);
        JarInputStream jis = new JarInputStream(bais);
        JarEntry je;
        while ((je = jis.getNextJarEntry()) != null) {
            String entryName = je.getName();
            if (entryName.endsWith(".class")) { storeClassBytes(jis, entryName); }
        }
    }
    
    private void storeClassBytes(JarInputStream jis, String entryName) throws IOException {
        // The buffer is never closed, since closing it would close the JarInputStream and end the
        // scan of later entries; reading to -1 stops at the end of the current entry.
        BufferedInputStream bis = new BufferedInputStream(jis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int nextByte;
        while ((nextByte = bis.read()) != -1) { baos.write(nextByte); }
        // Removing the six characters of ".class" and swapping slashes turns "a/b/C$D.class" into
        // the binary name "a.b.C$D" that loadClass receives.
        String className = entryName.substring(0, entryName.length() - 6);
        className = className.replace('/', '.');
        classBytes.put(className, baos.toByteArray());
    }
}
