package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utils {
    private Utils() {
    }

    /**
     * SHA-256 over the installed package files, the base file first and then each split in the
     * given order, as lowercase hex. A missing base file or an unreadable file throws.
     */
    public static String computeArtifactHash(String packageName, String sourceDir, String[] splitSourceDirs)
            throws IOException, NoSuchAlgorithmException {
        if (sourceDir == null) throw new IOException("No installed package file for " + packageName);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[65536];
        int count = splitSourceDirs == null ? 0 : splitSourceDirs.length;
        for (int i = -1; i < count; i++) {
            try (InputStream in = new FileInputStream(new File(i < 0 ? sourceDir : splitSourceDirs[i]))) {
                for (int read; (read = in.read(buffer)) > 0; ) digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Rebuilds a parcelable from the bytes that Parcel.marshall gave. */
    public static Object unmarshal(byte[] bytes, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
