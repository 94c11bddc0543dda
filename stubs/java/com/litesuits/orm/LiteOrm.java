// Stand-in for LiteOrm (com.litesuits.orm, served by no registry): keeps objects in SQLite, one table per class named
// after it, one column per String / number / boolean field; the @PrimaryKey field makes save() insert-or-replace.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
    private static LiteOrm sInstance;
    private final SQLiteDatabase mDb;
    private final String mPath;
    private final Map<Class<?>, List<Field>> mTables = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        mDb = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        mPath = context.getDatabasePath(dbName).getPath();
    }

    public static synchronized LiteOrm newSingleInstance(Context context, String dbName) {
        if (sInstance == null || !sInstance.mPath.equals(context.getDatabasePath(dbName).getPath())) {
            sInstance = new LiteOrm(context.getApplicationContext(), dbName);
        }
        return sInstance;
    }

    public synchronized void save(Object entity) {
        List<Field> fields = ensureTable(entity.getClass());
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        try {
            for (int i = 0; i < fields.size(); i++) {
                cols.append(i > 0 ? "," : "").append('"').append(fields.get(i).getName()).append('"');
                marks.append(i > 0 ? ",?" : "?");
                args[i] = fields.get(i).get(entity);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        mDb.execSQL("INSERT OR REPLACE INTO \"" + entity.getClass().getSimpleName() + "\" (" + cols + ") VALUES (" + marks + ")", args);
    }

    public synchronized <T> ArrayList<T> query(Class<T> type) {
        List<Field> fields = ensureTable(type);
        ArrayList<T> list = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT * FROM \"" + type.getSimpleName() + "\"", null);
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(obj, c.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(obj, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(obj, c.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(obj, c.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(obj, c.getDouble(i));
                    } else {
                        f.set(obj, c.getFloat(i));
                    }
                }
                list.add(obj);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private List<Field> ensureTable(Class<?> type) {
        List<Field> fields = mTables.get(type);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName()).append("\" (");
        for (Field f : type.getDeclaredFields()) {
            String sqlType = sqlType(f.getType());
            if (sqlType == null || f.isSynthetic() || (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                continue;
            }
            f.setAccessible(true);
            sql.append(fields.isEmpty() ? "" : ",").append('"').append(f.getName()).append("\" ").append(sqlType);
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
            fields.add(f);
        }
        mDb.execSQL(sql.append(')').toString());
        mTables.put(type, fields);
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }
}
