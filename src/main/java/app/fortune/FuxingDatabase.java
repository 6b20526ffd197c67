/*
 * Copies a bundled data file out of the assets into app-private storage and opens it as a SQLite
 * database. openDatabase chooses the directory and replaces an existing copy once while the V2017
 * preference flag is unset. A missing file is copied first, and then openDatabase calls itself to
 * open it. Any copy failure makes it return null, so callers must check the result for null.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import assets.AssetLoader;
import oms.mmc.util.DeviceUtils2;

public class FuxingDatabase {

    /**
     * The parent folders are created first so the output stream can create the target file; any
     * IOException makes the method return false.
     */
    private static boolean copyDataFile(final File target, Context ctx) {
        File parent = target.getParentFile();
        parent.mkdirs();

        try {
            InputStream in = AssetLoader.open(ctx, "elrevan_liunianfuxing");
            FileOutputStream fos = new FileOutputStream(target);

            DeviceUtils2.copyStream(in, fos);
            fos.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开流年数据库，文件不存在或尚未升级时先复制数据文件
     */
    public static SQLiteDatabase openDatabase(final Context ctx) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        File dir = null;

        if (DeviceUtils2.useFilesDir()) {
            dir = new File(ctx.getFilesDir(), "db");
        } else {
            dir = ctx.getDir("data", 0);
        }

        if (!dir.exists())
            dir.mkdirs();

        File data = new File(dir, "fuxingdata");

        if (data.exists()) {
            if (!sp.getBoolean("V2017", false)) {
                data.delete();
                if (!copyDataFile(data, ctx)) {
                    return null;
                }
                sp.edit().putBoolean("V2017", true).commit();
            }
            return SQLiteDatabase.openDatabase(data.getAbsolutePath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }

        else {
            if (!copyDataFile(data, ctx)) {
                return null;
            }
            // In this recursive call the file now exists but V2017 is still unset, so the file is
            // deleted and copied once more before the flag is stored and the database is opened.
            return openDatabase(ctx);
        }
    }
}
