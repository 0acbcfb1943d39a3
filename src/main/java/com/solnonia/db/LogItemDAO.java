/*
 * Stores and retrieves records of a url and postfiled text with a status in the SQLite table
 * defined by MyDBHelper. Every instance takes its handle from MyDBHelper.getDatabase, which shares
 * one open database. getPendingItems returns rows with a status below 3, oldest insert time first,
 * for the caller to process, update and delete.
 */
package com.solnonia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LogItemDAO {
	public SQLiteDatabase database;
	public LogItemDAO(Context context) {
		database = MyDBHelper.getDatabase(context);
	}
	
	public boolean deleteItem(final long recordId){
		// Deletes by primary key, and returns false when no row has that id.
		String where = MyDBHelper.ID + "=" + recordId;
		return database.delete(MyDBHelper.TABLE_NAME, where, null) > 0;
	}
	
	public List<Item> getPendingItems() {
	    List<Item> result = new ArrayList<Item>();
	    // Returns rows with status 0, 1 or 2, ordered by inserttime ascending. A row whose status
	    // reaches 3 or more is skipped but stays in the table until deleteItem removes it.
	    Cursor cursor = database.rawQuery("select * from "+MyDBHelper.TABLE_NAME + " where " + MyDBHelper.STATUS  + " <3 order by " + MyDBHelper.INSERT_TIME + " ", null);
	    while (cursor.moveToNext()) {
	      Item item = cursorToItem(cursor);
	      result.add(item);
	    }
	    cursor.close();
	    return result;
	  }
	
	/**
	 * Reads by column position, so it relies on select * returning _id, inserttime, url, postfiled
	 * and status in the order onCreate declares them.
	 */
	public Item cursorToItem(Cursor cursor) {
	    Item comment = new Item();
	    comment.setId(cursor.getLong(0));
	    comment.setInsertTime(cursor.getLong(1));
	    comment.setUrl(cursor.getString(2));
	    comment.setPostfiled(cursor.getString(3));
	    comment.setStatus(cursor.getInt(4));
	    return comment;
	}
	
	public Item insertItem(Item item) {
		 ContentValues values = new ContentValues();
		 values.put(MyDBHelper.INSERT_TIME, item.getInsertTime());
		 values.put(MyDBHelper.URL, item.getUrl());
		 values.put(MyDBHelper.POSTFILED, item.getPostfiled());
		 values.put(MyDBHelper.STATUS, item.getStatus());
		 
		 // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and either
		 // value becomes the item's id.
		 long id = database.insert(MyDBHelper.TABLE_NAME, null, values);
		 item.setId(id);
		 return item;
	}
	
	public boolean updateItem(Item item){
		 ContentValues values = new ContentValues();
		 values.put(MyDBHelper.INSERT_TIME, item.getInsertTime());
		 values.put(MyDBHelper.URL, item.getUrl());
		 values.put(MyDBHelper.POSTFILED, item.getPostfiled());
		 values.put(MyDBHelper.STATUS, item.getStatus());
		 
		 // Matches on the item's id and returns true when at least one row changed. A null id
		 // builds _id=null, which matches no row, so the method returns false.
		 String where = MyDBHelper.ID + "=" + item.getId();
		 return database.update(MyDBHelper.TABLE_NAME, values, where, null) > 0;
	}
}
