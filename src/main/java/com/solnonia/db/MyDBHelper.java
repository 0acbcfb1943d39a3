/*
 * Defines and opens the local SQLite database that holds the logtable rows used by LogItemDAO.
 * getDatabase caches one writable handle in a static field and opens a new one only when it is
 * null or closed. onCreate builds the table on first open, and onUpgrade drops and rebuilds it.
 */
package com.solnonia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

  // table & fields
  
  public static final String TABLE_NAME = "logtable";
  public static final String ID = "_id";
  public static final String INSERT_TIME = "inserttime";
  public static final String URL = "url";
  public static final String POSTFILED = "postfiled";
  public static final String STATUS = "status";
  
  public static SQLiteDatabase database;
  
  // 建構子

/**
 * 
 * @param context
 * @param name DB名稱
 * @param factory
 * @param version DB版本號碼
 */
  public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
      int version) {
	  
    super(context, name, factory, version);
  }
  
  // 取得可寫入的資料庫，未開啟時重新建立
  public static SQLiteDatabase getDatabase(Context context){
	  // Reuses the cached handle while it is open. After a close, the next call opens a new one
	  // with the given context.
	  if(database==null || !database.isOpen()){
		  // The name mydata.db and version 1 are fixed here. Raising the version makes
		  // SQLiteOpenHelper call onUpgrade on the next open.
		  database = new MyDBHelper(context, "mydata.db", null, 1).getWritableDatabase();
	  }
	  return database;
  }

  // 表格不存在，執行建立
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Column order here is the order LogItemDAO.cursorToItem reads by index. Every column is NOT
    // NULL, so inserting an Item with a null url or postfiled fails.
    String sql = "CREATE TABLE " + TABLE_NAME + " (" +
                 ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 INSERT_TIME + " LONG NOT NULL, " +
                 URL + " TEXT NOT NULL, " +
                 POSTFILED + " TEXT NOT NULL, " +
                 STATUS + " INTEGER NOT NULL)";
    db.execSQL(sql);
  }

  // 更新資料庫
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Dropping the table loses every stored row, and onCreate then rebuilds it empty.
    String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
    db.execSQL(sql);

    onCreate(db);
  }
}
