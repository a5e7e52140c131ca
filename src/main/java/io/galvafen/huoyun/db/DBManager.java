/*
 * Wraps the shared writable database from DBHelper with queries for search history, cart counts
 * and generic entity rows. The generic entity methods map a class to the table named by its simple
 * name. They map each declared field of the class and of its direct superclass to a column of the
 * same name, and read and write values through getters and setters whose names come from
 * AndroidUtils. Every method except the constructor and closeDB is synchronized on the manager
 * instance, so separate managers do not lock each other.
 */
package io.galvafen.huoyun.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.galvafen.huoyun.entity.Entity;
import io.galvafen.huoyun.entity.SearchHistory;
import io.galvafen.huoyun.util.common.AndroidUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	public DBManager(Context context)
	{
		helper = DBHelper.getInstance(context);
		// Opening for writing runs DBHelper.onCreate if the database does not exist yet, so the
		// history table is ready before any query.
		db = helper.getWritableDatabase();
	}
	/**
	 * 删除表中所有数据
	 * @param en_Class
	 */
	public synchronized void DeleteData(Class<? extends Entity> en_Class)
	{
		// Removes every row of the class's table but keeps the table itself.
		StringBuffer sb =new StringBuffer();
		sb.append("DELETE FROM ")
		.append(en_Class.getSimpleName().toLowerCase());
		db.execSQL(sb.toString());
	}
	/**
	 * 删除最上面一个
	 * @param en_Class
	 * @param id
	 */
	public synchronized void DeleteTop(Class<? extends Entity> en_Class,String id)
	{
		StringBuffer sb = new StringBuffer();
		// The subquery picks at most one _ID among the rows whose id column equals the argument,
		// so each call removes one such row, or none if nothing matches.
		sb.append("DELETE FROM ")
		.append(en_Class.getSimpleName().toLowerCase())
		.append(" WHERE _id in(SELECT _ID FROM ")
		.append(en_Class.getSimpleName().toLowerCase())
		.append(" GROUP BY")
		.append(" id HAVING id=?")
		.append(" LIMIT 0,1)");
		db.execSQL(sb.toString(), new Object[]{id});	
	}
	
	/**
	 * 添加历史和过滤历史
	 * @param history
	 */
	public synchronized void saveHistory(SearchHistory history) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", history.getType());
		contentValues.put("fr", history.getFrom_());
		contentValues.put("way", history.getWay());
		contentValues.put("goRegionId", history.getGoRegionId());
		contentValues.put("toRegionId", history.getToRegionId());
		contentValues.put("goCity", history.getGoCity());
		contentValues.put("toCity", history.getToCity());
		contentValues.put("desc", history.getDesc());
		contentValues.put("timestamp", history.getTimestamp());
		// SQLiteDatabase.insert returns -1 instead of throwing when the unique index rejects a
		// duplicate, so a repeated search keeps its existing row and old timestamp. This does not
		// hold when one of the six indexed values is null, because SQLite treats nulls as
		// distinct.
		db.insert("SEARCHHISTORY", null, contentValues);
	}
	
	/**
	 * 删除历史和过滤历史记录
	 * @param type
	 */
	public synchronized void DeleteHistory(String type){
		// String.valueOf turns a null type into the text "null", so a null argument only matches
		// rows whose type is that text.
		db.execSQL("DELETE FROM SEARCHHISTORY WHERE type=?", new Object[]{String.valueOf(type)});
	}
	
	/**
	 * 获取历史和过滤历史记录
	 * @param type
	 */
	public synchronized ArrayList<SearchHistory> getHistory(String type){
		ArrayList<SearchHistory> histories =  new ArrayList<SearchHistory>();
		// Results come newest first by timestamp. Type and timestamp are not selected, so those
		// fields are not set from the row.
		String sql = "SELECT fr,way,goRegionId,toRegionId,goCity,toCity,desc FROM SEARCHHISTORY where type=? ORDER BY timestamp DESC";
		Log.i("io.galvafen", sql);
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(type)});
		try {
		while(c.moveToNext()){
			SearchHistory h = new SearchHistory();
			h.setFrom_(c.getString(c.getColumnIndex("fr")));
			h.setWay(c.getString(c.getColumnIndex("way")));
			h.setToRegionId(c.getString(c.getColumnIndex("toRegionId")));
			h.setGoRegionId(c.getString(c.getColumnIndex("goRegionId")));
			h.setToCity(c.getString(c.getColumnIndex("toCity")));
			h.setGoCity(c.getString(c.getColumnIndex("goCity")));
			h.setDesc(c.getString(c.getColumnIndex("desc")));
			histories.add(h);
		}
		} finally {
			c.close();
		}
		return histories;
	}
	
	/**
	 * 插入一个实体类或其子类
	 * @param entity
	 * @throws Exception 
	 */
	public synchronized void SaveEntity(Entity entity) throws Exception{
		Class<?> clazz = entity.getClass();
		StringBuffer sb = new StringBuffer();
		sb.append("REPLACE INTO " + clazz.getSimpleName().toLowerCase() + " VALUES(null,");
		// Placeholder count is all superclass fields plus all fields of the class, one per column
		// of createTable. The leading null lets _id autoincrement. REPLACE overwrites a row that
		// clashes on a unique index.
		int count = clazz.getSuperclass().getDeclaredFields().length;
		count += clazz.getDeclaredFields().length;
		// Example: a subclass with two fields over a superclass with one field gives count 3 and
		// REPLACE INTO name VALUES(null,?,?,?).
		for(int i =0;i<count;i++){
			sb.append("?,");
		}
		sb = sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		String[] values = new String[count];
		int i = 0;
		for(Field field : clazz.getDeclaredFields()){
			// Each String field needs a no-argument getter whose name comes from
			// AndroidUtils.getMethodName, and that getter must return a String. Other fields are
			// stored as null.
			if(field.getType() != String.class){
				values[i++] = null;
				continue;
			}
			Method method = clazz.getDeclaredMethod(AndroidUtils.getMethodName(field.getName()));
			values[i++] = (String) method.invoke(entity);
		}
		// Superclass fields get no type check, so each one needs a String-returning getter
		// declared on the superclass itself, since getDeclaredMethod is used.
		clazz = clazz.getSuperclass();
		for(Field field : clazz.getDeclaredFields()){
			Method method = clazz.getDeclaredMethod(AndroidUtils.getMethodName(field.getName()));
			values[i++] = (String) method.invoke(entity);
		}
		db.execSQL(sb.toString(), values);
	}
	
	/**
	 * 购物车商品数量
	 */
	public synchronized String getGoodsSize(){
		// Sums the NUMBER column over all cart rows and skips null or empty values, so rows "2",
		// null and "3" give "5". A non-numeric value makes parseInt throw.
		Cursor c = db.rawQuery("SELECT NUMBER AS size FROM cartgoods", null);
		int size = 0;
		while(c.moveToNext()){
			String s = c.getString(c.getColumnIndex("size"));
			if(s != null && !s.equalsIgnoreCase("")){
				size += Integer.parseInt(s);
			}
		}
		c.close();
		return String.valueOf(size);
	}

	/**
	 * 购物车商品数量，根据商品id 来查询数量
	 * @param goods_id
	 * @return
	 */
	public synchronized String getGoodsSize(String goods_id)
	{
		// Unlike the overload above, this counts the matching rows instead of summing NUMBER. Two
		// rows with NUMBER 3 for the id give "2", and no match gives "0".
		Cursor c = db.rawQuery(
				"SELECT id,COUNT(id) AS number FROM cartgoods " +
						"WHERE id=? GROUP BY id",new String[]{String.valueOf(goods_id)});
		String number = c.moveToNext() ? c.getString(c.getColumnIndex("number")) : "0";
		c.close();
		return number;
	}
	
	/**
	 * 获取一个实体类或其子类的所有对象
	 * @param en_Class
	 * @throws Exception 
	 */
	public synchronized ArrayList<Entity> getEntities(Class<? extends Entity> en_Class) throws Exception{
		ArrayList<Entity> entities = new ArrayList<Entity>();
		// SQLite table names ignore case, so the uppercase name reaches the same table that
		// SaveEntity writes under the lowercase name.
		String sql = "SELECT * FROM "+en_Class.getSimpleName().toUpperCase();
		Cursor c = db.rawQuery(sql, null);
		try {
			while(c.moveToNext()){
				// newInstance needs an accessible no-argument constructor. Non-String own fields
				// are skipped, but each superclass field needs a String setter declared on the
				// superclass.
				Entity instance = en_Class.newInstance();
				for(Field field1 : en_Class.getDeclaredFields()) {
					if(field1.getType() == String.class) {
						Method method = en_Class.getDeclaredMethod(AndroidUtils.SetMethodName(field1.getName()),String.class);
						method.invoke(instance, c.getString(c.getColumnIndex(field1.getName())));
					}
				}
				for(Field field2 : en_Class.getSuperclass().getDeclaredFields()) {
					Method method = en_Class.getSuperclass().getDeclaredMethod(AndroidUtils.SetMethodName(field2.getName()), String.class);
					method.invoke(instance, c.getString(c.getColumnIndex(field2.getName())));
				}
				entities.add(instance);
			}
		} finally {
			c.close();
		}
		return entities;
	}
	
	/**
	 * 获取一个实体类或其子类的所有对象(去重)
	 * @param en_Class
	 * @throws Exception 
	 */
	public synchronized ArrayList<Entity> getEntities2(Class<? extends Entity> en_Class) throws Exception{
		ArrayList<Entity> entities = new ArrayList<Entity>();
		// Newest rows come first by _id. Rows equal in every column but _id keep only the newest.
		// Unlike getEntities, every declared field is set here, so each one needs a String setter.
		String table = en_Class.getSimpleName().toUpperCase();
		StringBuffer cols = new StringBuffer();
		for(Field field : en_Class.getDeclaredFields()) {
			// Quoting each name lets field names that are SQL keywords work as column identifiers.
			// Fields a and b give "a","b" once the trailing comma is cut.
			cols.append("\"").append(field.getName()).append("\",");
		}
		for(Field field : en_Class.getSuperclass().getDeclaredFields()) {
			cols.append("\"").append(field.getName()).append("\",");
		}
		cols.deleteCharAt(cols.length()-1);
		String sql = "SELECT * FROM "+table+" WHERE _ID IN (SELECT MAX(_ID) FROM "+table+" GROUP BY "+cols+") ORDER BY _ID DESC";
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext()){
			Entity instance = en_Class.newInstance();
			for(Field field1 : en_Class.getDeclaredFields()) {
				Method method = en_Class.getDeclaredMethod(AndroidUtils.SetMethodName(field1.getName()),String.class);
				method.invoke(instance, c.getString(c.getColumnIndex(field1.getName())));
			}
			for(Field field2 : en_Class.getSuperclass().getDeclaredFields()) {
				Method method = en_Class.getSuperclass().getDeclaredMethod(AndroidUtils.SetMethodName(field2.getName()), String.class);
				method.invoke(instance, c.getString(c.getColumnIndex(field2.getName())));
			}
			entities.add(instance);
		}
		c.close();
		return entities;
	}
	
	/**
	 * 关闭数据库连接
	 */
	public void closeDB(){
		// Closes this manager's database handle, while the helper singleton stays for later
		// managers.
		db.close();
	}
}
