/*
 * Keeps one plugin's push-notification record in an SQLite table at pushNotification/push.db under
 * external storage. init() must run before anything else: it opens or creates the database and
 * copies the plugin's row into an in-memory ContentValues. The getters and setters then read and
 * change that copy until savePushData writes it back. The same table also holds a history of
 * already pushed titles under the fixed pluginId push_info_id, handled by addOrUpdatePushTitle,
 * isPushedTitle, finishSamePush and deletePushedTitle.
 */
package oms.mmc.push;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import oms.mmc.push.util.FontConversion;

public class NotificationData {


	private String pluginId;
	private ContentValues pushDataValue;
	private SQLiteDatabase pushDatabase;
	private static final String pushTableName = "push_table";
	private static final String infoPluginId = "push_info_id";
	/**
	 * sddir is static, so it is set at class load and is ready when this instance field is built
	 * from it.
	 */
	private String filedir = sddir.getAbsolutePath() +"/pushNotification";
	private static File sddir = Environment.getExternalStorageDirectory();
	/**
	 * A value of 1 converts stored text to simplified characters on read and 2 to traditional; any
	 * other value leaves it unchanged. It only affects getTitle() and getNotificationContent().
	 */
	private int language = 1;
	/**
	 * firstUse and lockTime live only in this object and are never written to the table.
	 */
	private boolean firstUse = false;
	// 锁定时间
	private long lockTime = 0;
	
	public NotificationData(String pluginId){
		this.pluginId = pluginId;
	}
	
	// 从数据库读取插件的推送数据，不存在时使用默认值
	private ContentValues getPluginValues(String pluginId) {
		Cursor cursor = pushDatabase.query(pushTableName, null,
				"pluginId=?", new String[] { pluginId }, null, null, null);
		ContentValues value = new ContentValues();
		if (cursor.moveToNext()) {
			value.put("pluginId", pluginId);
			// The null projection returns every column in table order, so indexes 2 to 9 follow
			// the CREATE TABLE below, with 0 as _id and 1 as pluginId.
			value.put("title", cursor.getString(2));
			value.put("notificationContent", cursor.getString(3));
			value.put("action", cursor.getString(4));
			value.put("actionContent", cursor.getString(5));
			value.put("sendTime", cursor.getLong(6));
			value.put("soundSort", cursor.getInt(7));
			value.put("lastGetDataTime", cursor.getLong(8));
			value.put("lastNotificationTime", cursor.getLong(9));
		} else {
			// Zero defaults are needed because the long and int getters unbox the stored value and
			// would throw on a missing key; title and action stay absent and read as null.
			value.put("pluginId", pluginId);
			value.put("sendTime", 0l);
			value.put("soundSort", 0);
			value.put("lastGetDataTime", 0l);
			value.put("lastNotificationTime", 0l);
			setFirstUse(true);
		}
		cursor.close();
		return value;
	}
	private SQLiteDatabase openOrCreateDatabase() {
		
		File file = new File(filedir);
		// The folder must exist first, since openOrCreateDatabase creates only the file.
		file.mkdirs();

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(filedir+"/push.db"), null);
		if (!tabIsExist(db, pushTableName)) {
			db.execSQL("CREATE TABLE "
					+ pushTableName
					+ " (_id integer primary key autoincrement,"
					+ "pluginId text not null,"
					+ "title text," + "notificationContent text,"
					+ "action text,actionContent text,sendTime long,"
					+ "soundSort integer,lastGetDataTime long,"
					+ "lastNotificationTime long);");
		}
		return db;
	}
	
	// 判断表是否存在
	private boolean tabIsExist(SQLiteDatabase db, String tabname) {
		boolean result = false;
		if (tabname == null) {
			return false;
		}
		Cursor cursor = null;
		// Any query error is swallowed and reported as a missing table.
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			cursor = db.rawQuery(sql, new String[] { tabname.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {

		}
		if (cursor != null)
			cursor.close();
		return result;
	}
	
	public void addOrUpdatePushTitle() {
		// Only a title that is non-empty and not the text null is recorded, compared in its raw
		// stored form through language 0.
		if (getTitle(0) != null && !"".equals(getTitle(0))
				&& !"null".equals(getTitle(0))) {
			ContentValues v = new ContentValues();
			v.put("title", getTitle(0));
			v.put("pluginId", infoPluginId);
			v.put("sendTime", getSendTime());
			// Refreshes the sendTime of an existing history row for this title and inserts a row
			// only when none matched, so each title appears once.
			if (pushDatabase.update(pushTableName, v,
					"title=? and pluginId=?",
					new String[] { getTitle(0), infoPluginId }) <= 0) {
				pushDatabase.insert(pushTableName, null, v);
			}
		}
	}

	public void close(){
		pushDatabase.close();
	}
	
	public void deletePushedTitle(long time1,long time2) {
		// Keeps only history rows whose sendTime lies between time1 and time2 inclusive; the
		// pluginId filter leaves the plugin's own record untouched.
		pushDatabase.delete(
				pushTableName,
				"(sendTime<? or sendTime>?) and pluginId=?",
				new String[] { time1 + "", time2 + "",
						infoPluginId });
	}
	
	public void finishSamePush() {
		if (getTitle(0) != null && !"".equals(getTitle(0))
				&& !"null".equals(getTitle(0))) {
			ContentValues v = new ContentValues();
			v.put("title", (String) null);
			// Clears this title on every row that carries it, whatever its pluginId, so
			// isPushedTitle no longer finds it.
			pushDatabase.update(pushTableName, v, "title=?",
					new String[] { getTitle(0) });
		}
	}
	
	public String getAction() {
		return pushDataValue.getAsString("action");
	}
	
	public String getActionContent() {
		return pushDataValue.getAsString("actionContent");
	}
	
	public long getLastGetDataTime() {
		return pushDataValue.getAsLong("lastGetDataTime");
	}

	public long getLastNotificationTime() {
		return pushDataValue.getAsLong("lastNotificationTime");
	}

	public long getLockTime() {
		return lockTime;
	}

	public String getNotificationContent() {
		String data = pushDataValue.getAsString("notificationContent");
		if (data != null) {
			if (language == 1)
				data = FontConversion.complToSimple(data);
			else if (language == 2)
				data = FontConversion.simpleToCompl(data);
		}
		return data;
	}

	public String getPluginId() {
		return pushDataValue.getAsString("pluginId");
	}

	public long getSendTime() {
		return pushDataValue.getAsLong("sendTime");
	}

	public int getSoundSort() {
		return pushDataValue.getAsInteger("soundSort");
	}

	public String getTitle() {
		return getTitle(language);
	}
	
	public String getTitle(int language) {
		String data = pushDataValue.getAsString("title");
		if (data != null) {
			if (language == 1)
				data = FontConversion.complToSimple(data);
			else if (language == 2)
				data = FontConversion.simpleToCompl(data);
		}
		return data;
	}
	
	public void init(){
		// 先打开或创建数据库
		pushDatabase = openOrCreateDatabase();
		// 从数据库里获取该插件的数据
		pushDataValue = getPluginValues(pluginId);
	}
	
	public boolean isFirstUse() {
		return firstUse;
	}
	
	public boolean isPushedTitle() {
		Cursor cursor = pushDatabase.query(pushTableName,
				null, "title=? and pluginId=?", new String[] {
						getTitle(0), infoPluginId }, null, null, null);
		boolean exist = cursor.moveToNext();
		cursor.close();
		return exist;
	}
	
	public void savePushData() {
		// Updates the row matching the pluginId given to the constructor, and inserts the whole
		// record only when no row changed, as on first use.
		if (pushDatabase.update(pushTableName,
				pushDataValue, "pluginId=?",
				new String[] { pluginId }) <= 0) {
			pushDatabase.insert(pushTableName, null,
					pushDataValue);
		}
	}
	
	public void setAction(String data) {
		pushDataValue.put("action", data);
	}

	public void setActionContent(String data) {
		pushDataValue.put("actionContent", data);
	}
	
	public void setFirstUse(boolean firstUse) {
		this.firstUse = firstUse;
	}
	
	public void setLanguage(int language) {
		this.language = language;
	}
	
	public void setLastGetDataTime(long time) {
		pushDataValue.put("lastGetDataTime", time);
	}

	public void setLastNotificationTime(long time) {
		pushDataValue.put("lastNotificationTime", time);
	}
	
	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	public void setNotificationContent(String data) {
		pushDataValue.put("notificationContent", data);
	}
	
	public void setPluginId(String pluginId) {
		pushDataValue.put("pluginId", pluginId);
	}
	
	public void setSendTime(long time) {
		pushDataValue.put("sendTime", time);
	}

	public void setSoundSort(int soundSort) {
		pushDataValue.put("soundSort", soundSort);
	}

	public void setTitle(String title) {
		pushDataValue.put("title", title);
	}
}
