/*
 * A process-wide single instance looks up text entries for a tag in the liunianfuxingdata table of
 * a database opened through FuxingDatabase. It keeps only the rows whose name column matches one
 * of the supplied names. getInstance builds the instance once from the application context, using
 * a double-checked lock. close releases the database and clears the instance, so the next
 * getInstance opens it again. queryFuXing reopens a closed database, converts its inputs to
 * simplified Chinese for matching, and converts the results to traditional when asked.
 */
package app.fortune;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;
import oms.mmc.fortunetelling.independent.ziwei.bean.FuXingBean;
import oms.mmc.util.ChineseTextUtil;

public class FuXingRepository {

    private static FuXingRepository instance;
    private SQLiteDatabase database;
    private Context context;

    private FuXingRepository(Context context) {
        database = FuxingDatabase.openDatabase(context);
        this.context = context;
    }

    public static FuXingRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (FuXingRepository.class) {
                if (instance == null) {
                    // Holding the application context rather than the caller's keeps the single
                    // instance from tying up an activity.
                    instance = new FuXingRepository( context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void close() {
        if (database != null) {
            if (database.isOpen()) {
                // The instance is cleared only when an open database is closed; an already-closed
                // handle leaves both fields as they are.
                database.close();
                database = null;
                instance = null;
            }
        }
    }

    public FuXingBean queryFuXing(String tag, List<String> mTags, boolean isSimplifiedType) {
        // A null tag or name list yields null, while a database that cannot be opened yields a
        // bean with an empty list, so callers must handle both.
        if (mTags == null || tag == null) {
            return null;
        }

        mTags.toString();
        List<String> tags = new ArrayList<String>();
        String keysTable = "liunianfuxingdata";
        // Each name is converted to simplified form before it is compared with the first column of
        // each row.
        for (String str : mTags) {
            tags.add(ChineseTextUtil.toSimplified(str));
        }

        // When both members of a pair are present, one is dropped: 天魁, 文曲, 地劫 and 右弼 give way to
        // their partners, and 擎羊 is removed in favour of 陀罗. List.remove drops only the first
        // occurrence, so a name given twice still matches.
        if (tags.contains("天钺") && tags.contains("天魁")) {
            tags.remove("天魁");
        }
        if (tags.contains("文昌") && tags.contains("文曲")) {
            tags.remove("文曲");
        }
        if (tags.contains("地空") && tags.contains("地劫")) {
            tags.remove("地劫");
        }
        if (tags.contains("左辅") && tags.contains("右弼")) {
            tags.remove("右弼");
        }

        if (tags.contains("擎羊") && tags.contains("陀罗")) {
            tags.remove("擎羊");
        }
        String c = ChineseTextUtil.toSimplified(tag);

        FuXingBean fuXingBean = new FuXingBean();
        fuXingBean.setKey(c);

        List<FuXingBean.FuXingData> dataList = new ArrayList<FuXingBean.FuXingData>();
        if (database == null || (!database.isOpen())) {
            database = FuxingDatabase.openDatabase(context);
        }
        if (database == null) {
            fuXingBean.setmContents(dataList);
            return fuXingBean;
        }

        // Rows are selected by the simplified tag in the type column. Columns 0, 1 and 3 are read
        // by position as name, title and content, so the table's column order must stay fixed.
        Cursor cursor = database.query(keysTable, null, "type=?", new String[]{c}, null, null, null);
        while (cursor.moveToNext()) {
            FuXingBean.FuXingData fuXingData = new FuXingBean.FuXingData();
            fuXingData.setFuxing(cursor.getString(0));
            fuXingData.setTitle(cursor.getString(1));
            fuXingData.setContent(cursor.getString(3));
            dataList.add(fuXingData);
        }
        cursor.close();

        List<FuXingBean.FuXingData> mContentData = new ArrayList<>();

        // A row is added once for each matching entry in tags, so a name repeated in the list adds
        // the same row object again.
        for (int m = 0; m < dataList.size(); m++) {
            for (int n = 0; n < tags.size(); n++) {
                if (tags.get(n).equals(dataList.get(m).getFuxing())) {
                    FuXingBean.FuXingData data = dataList.get(m);
                    if (!isSimplifiedType) {
                        data.setTitle(ChineseTextUtil.toTraditional(data.getTitle()));
                        data.setContent(ChineseTextUtil.toTraditional(data.getContent()));
                    }
                    mContentData.add(data);
                }
            }
        }

        AppLog.info("ElrevanDataBase", mContentData.toString());

        fuXingBean.setmContents(mContentData);

        return fuXingBean;
    }
}
