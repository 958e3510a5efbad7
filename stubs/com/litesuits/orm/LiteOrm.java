/*
 * Stand-in for LiteOrm, which no registry reachable here serves. It keeps each entity class in a
 * table of Android's SQLite named after the class, one column per field, made on first use:
 * int and long fields are INTEGER columns, the rest TEXT. Every value goes in as a bound parameter.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    /**
     * This stand-in logs no SQL, debugged or not.
     */
    public void setDebugged(boolean debugged) {
    }

    /**
     * Stores a new row and returns its id, which an auto-increment key of the entity also takes.
     */
    public long insert(Object entity) {
        long id = db.insert(table(entity.getClass()), null, values(entity));
        Field key = key(entity.getClass());
        if (isAutoIncrement(key)) {
            try {
                key.set(entity, key.getType() == long.class ? id : (Object) (int) id);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }

    /**
     * Rewrites the row that has the entity's key, and returns the number of rows changed.
     */
    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        Field key = key(entity.getClass());
        return db.updateWithOnConflict(table(entity.getClass()), values(entity), key.getName() + "=?",
                new String[]{String.valueOf(get(key, entity))}, conflictAlgorithm.sqlite);
    }

    public int delete(WhereBuilder where) {
        return db.delete(table(where.table), where.getWhere(), where.getArgs());
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        return query((Class<T>) qb.where.table, qb.where.getWhere(), qb.where.getArgs());
    }

    public <T> T queryById(long id, Class<T> claxx) {
        List<T> rows = query(claxx, key(claxx).getName() + "=?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> ArrayList<T> query(Class<T> claxx, String where, String[] args) {
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(table(claxx), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T row = claxx.getDeclaredConstructor().newInstance();
                for (Field field : columns(claxx)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    // This stub sets only int and long fields by type and fills any other field
                    // from the column's text. LiteOrm itself maps more field types, such as
                    // boolean and double, to columns of their own.
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(i));
                    } else if (field.getType() == long.class) {
                        field.setLong(row, cursor.getLong(i));
                    } else {
                        field.set(row, cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    /**
     * Every field but the auto-increment key, which SQLite assigns.
     */
    private ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!isAutoIncrement(field)) {
                Object value = get(field, entity);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        }
        return values;
    }

    /**
     * The table's name, made the first time the class is used.
     */
    private String table(Class<?> claxx) {
        String name = claxx.getSimpleName();
        if (tables.add(claxx)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            for (Field field : columns(claxx)) {
                boolean integer = field.getType() == int.class || field.getType() == long.class;
                sql.append(field.getName()).append(integer ? " INTEGER" : " TEXT");
                if (isAutoIncrement(field)) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
                if (field.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
                sql.append(", ");
            }
            sql.setLength(sql.length() - 2);
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field field : claxx.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field key(Class<?> claxx) {
        for (Field field : columns(claxx)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(claxx + " has no @PrimaryKey");
    }

    private static boolean isAutoIncrement(Field field) {
        PrimaryKey key = field.getAnnotation(PrimaryKey.class);
        return key != null && key.value() == AssignType.AUTO_INCREMENT;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
