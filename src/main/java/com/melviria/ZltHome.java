/*
 * Resolves the ZLT home once and caches it: the zlt.home property if non-empty, else the parent of
 * the working directory.
 */
package com.melviria;

public final class ZltHome {

    private static String zltHome = null;

    public static String getZltHome() {
        if (zltHome != null) { return zltHome; }
        zltHome = System.getProperty("zlt.home");
        if (zltHome == null || zltHome.length() == 0) {
            String workDir = System.getProperty("user.dir");
            // "/opt/zlt/bin" gives "/opt/zlt"; a working directory with no separator gives -1 and
            // substring throws.
            int index = workDir.lastIndexOf(System.getProperty("file.separator"));
            zltHome = workDir.substring(0, index);
        }
        return zltHome;
    }
}
