package unnamed;

import com.torsanor.torsanor.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * State of the backup imports that MainActivity runs: the call waiting for a pick, the stream being
 * copied and the scratch copies by token in backupDir. lock guards all of it.
 */
public final class BackupImporter {
    public final Object lock = new Object();
    public final MainActivity activity;
    public final File backupDir;
    public final LinkedHashMap scratchFiles = new LinkedHashMap();
    public boolean closed;
    public boolean active;
    public ResultCallback pendingCallback;
    public InputStream pendingStream;

    public BackupImporter(MainActivity activity) {
        this.activity = activity;
        this.backupDir = new File(activity.getCacheDir(), "backup_import");
    }
}
