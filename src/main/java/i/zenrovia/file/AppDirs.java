package i.zenrovia.file;

import android.content.Context;

public final class AppDirs {
    /**
     * The app's private data folder, the parent of its files folder.
     */
    public static String getAppDir(Context context) {
        return context.getFilesDir().getParent();
    }
}
