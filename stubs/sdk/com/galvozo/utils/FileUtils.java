// Stand-in for the galvozo SDK's utils.FileUtils (vendor library, not served).
package com.galvozo.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
