package jzlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
}
