// Stand-in for androidx.core's FileProvider: getUriForFile gives the file's content:// uri under
// the given authority (the file's absolute path as the uri path).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
