package jzlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braberix.jzlt.JZLTTest;
import com.melviria.LibraryLocator;
import com.melviria.PlatformType;

import org.junit.Test;

public class MainTest {

    @Test
    public void launchOnLinuxEndsInNativeMethodWithoutMatchingLibrary() {
        try {
            Main.main(new String[] { "a", "b" });
            fail("nativeMethod returned without its library");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("JZLT.nativeMethod"));
        }
        assertEquals(PlatformType.UBUNTU, LibraryLocator.getOsType());
        assertTrue(LibraryLocator.getLibraryPath(), LibraryLocator.getLibraryPath().endsWith(
                "target/classes/lib/ubuntu/libZLTUbuntu.so"));
    }

    @Test
    public void olderJava8UpdateIsRefusedInADialog() throws Exception {
        String version = System.getProperty("java.version");
        System.setProperty("java.version", "1.8.0_60");
        try {
            String[] shown = JZLTTest.showsDialog(() -> Main.main(new String[0]));
            assertEquals("Java 1.8.0_91 or later is required to run ZLT.", shown[0]);
        } finally {
            System.setProperty("java.version", version);
        }
    }
}
