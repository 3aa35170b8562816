package unnamed;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    /** Deletes the file or the folder with all it holds; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) deleted &= deleteRecursively(child);
        }
        return (file.delete() || !file.exists()) && deleted;
    }
}
