package com.braberix.jzlt;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** JZLT.zhairu as the native library calls it, with the build's home target/ and its lib jars. */
public class JZLTTest {

    private static final String APPLICATION = "package net.hji.jtradingmind;\n"
            + "public class JTradingMind {\n"
            + "    public static void main(String[] args) {\n"
            + "        if (args.length == 0) { throw new IllegalStateException(\"no arguments\"); }\n"
            + "        System.setProperty(\"app.args\", org.apache.commons.lang3.StringUtils.join(args, ','));\n"
            + "        System.setProperty(\"app.loader\", JTradingMind.class.getClassLoader().getClass().getName());\n"
            + "    }\n"
            + "}\n";

    private static byte[] applicationJar;

    @BeforeClass
    public static void buildApplicationJar() throws Exception {
        String home = new File("target").getAbsolutePath();
        System.setProperty("zlt.home", home);
        Path sources = Files.createTempDirectory("zlt-app");
        Path source = sources.resolve("JTradingMind.java");
        Files.write(source, APPLICATION.getBytes("UTF-8"));
        String libraryJar = home + File.separator + "lib" + File.separator + "commons-lang3-3.3.2.jar";
        int status = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", libraryJar, "-d", sources.toString(), source.toString());
        assertEquals(0, status);
        Path classFile = sources.resolve("net/hji/jtradingmind/JTradingMind.class");
        applicationJar = jar("net/hji/jtradingmind/JTradingMind.class", Files.readAllBytes(classFile));
    }

    private static byte[] jar(String entryName, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new ZipEntry(entryName));
            jar.write(content);
        }
        return bytes.toByteArray();
    }

    @Test(timeout = 20000) // a failure would wait on its dialog
    public void runsApplicationMainFromJarWithLibraryClasses() {
        JZLT.zhairu(applicationJar, new String[] { "a", "b" });
        assertEquals("a,b", System.getProperty("app.args"));
        assertEquals("com.melviria.loader.JarClassLoader", System.getProperty("app.loader"));
    }

    @Test
    public void failuresShowDialogs() throws Exception {
        byte[] withoutClass = jar("README", new byte[0]);
        String[] missing = showsDialog(() -> JZLT.zhairu(withoutClass, new String[] { "a" }));
        assertEquals("java.lang.ClassNotFoundException: net.hji.jtradingmind.JTradingMind", missing[0]);

        String[] thrown = showsDialog(() -> JZLT.zhairu(applicationJar, new String[0]));
        assertEquals("java.lang.IllegalStateException: no arguments", thrown[0]);
        assertEquals("java.lang.reflect.InvocationTargetException", thrown[1]);
    }

    /** Runs a step, reads the dialog it shows as message and title, and closes it. */
    public static String[] showsDialog(Runnable step) throws Exception {
        Thread launch = new Thread(step);
        launch.start();
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JDialog dialog = (JDialog) window;
                    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                    String[] shown = { String.valueOf(pane.getMessage()), dialog.getTitle() };
                    pane.setValue(JOptionPane.OK_OPTION);
                    launch.join(5000);
                    return shown;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }
}
