/*
 * Replacement for LitePal (the library is not served): the entities are kept in the app's SQLite database
 * "litepal.db", a table per entity class (named after the class), a TEXT column per String field and an id.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
        tables.clear();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    /**
     * Opens the database and creates the class's table on first use.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<?> cls) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        String table = tableName(cls);
        if (tables.add(table)) {
            // IF NOT EXISTS keeps a table made earlier, so a String field added later gets no
            // column and find throws from getColumnIndexOrThrow; LitePal itself adds such columns
            // when the litepal.xml version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(cls)) {
                sql.append(", ").append(field.getName()).append(" TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    public static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            // Only non-static String fields become columns; LitePal itself also maps numeric,
            // boolean and Date fields, which this stub ignores.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                values.put(field.getName(), (String) field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static class FluentQuery {
        private final String orderBy;

        FluentQuery(String orderBy) {
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> list = new ArrayList<>();
            try (Cursor cursor = getDatabase(cls).query(tableName(cls), null, null, null, null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    T entity = cls.getDeclaredConstructor().newInstance();
                    for (Field field : columns(cls)) {
                        field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                    }
                    ((org.litepal.crud.LitePalSupport) entity).assignBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    list.add(entity);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }
    }
}
