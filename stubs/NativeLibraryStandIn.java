// Stand-in for the maker's native library (lib/<platform>/libZLT*), which is not to be had: it does
// only the library's call into JZLT.zhairu, with the bytes of a plain application jar named on the
// command line and the remaining arguments. It is not part of zlt.jar. Run it with
// java -Dzlt.home=<absolute home> -cp target/zlt.jar stubs/NativeLibraryStandIn.java <application jar> [args...]

import com.braberix.jzlt.JZLT;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class NativeLibraryStandIn {

    public static void main(String[] args) throws Exception {
        byte[] jarBytes = Files.readAllBytes(Paths.get(args[0]));
        JZLT.zhairu(jarBytes, Arrays.copyOfRange(args, 1, args.length));
    }
}
