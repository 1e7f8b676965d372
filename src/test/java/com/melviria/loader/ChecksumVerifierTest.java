package com.melviria.loader;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ChecksumVerifierTest {

    @Test
    public void fileWhoseDigestIsNotTheTablesIsRefused() throws Exception {
        File library = File.createTempFile("libZLTUbuntu", ".so");
        library.deleteOnExit();
        Files.write(library.toPath(), "not the maker's library".getBytes("UTF-8"));
        assertFalse(ChecksumVerifier.verifyChecksum(library.getPath()));
    }
}
