package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LitePal ORM's base class of stored models. Each subclass gets a table named
 * after it, with a column for each instance field; the int field "id" is the row id, set on the
 * first save.
 */
public abstract class DataSupport {

    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            Field idField = null;
            for (Field field : fields(getClass())) {
                if (field.getName().equals("id")) {
                    idField = field;
                } else {
                    put(values, field.getName(), field.get(this));
                }
            }
            int id = idField == null ? 0 : idField.getInt(this);
            if (id > 0 && db.update(getClass().getSimpleName(), values, "id = ?",
                    new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            long rowId = db.insert(getClass().getSimpleName(), null, values);
            if (rowId != -1 && idField != null) {
                idField.setInt(this, (int) rowId);
            }
            return rowId != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int delete() {
        try {
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            return table(getClass()).delete(getClass().getSimpleName(), "id = ?",
                    new String[]{String.valueOf(idField.getInt(this))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(modelClass.getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(row, cursor.getInt(column));
                    } else if (type == long.class) {
                        field.setLong(row, cursor.getLong(column));
                    } else if (type == boolean.class) {
                        field.setBoolean(row, cursor.getInt(column) != 0);
                    } else if (type == float.class) {
                        field.setFloat(row, cursor.getFloat(column));
                    } else {
                        field.set(row, cursor.getString(column));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value == null) {
            values.putNull(column);
        } else {
            values.put(column, value.toString());
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Each call creates the table only if it is missing and never alters it, so a field added
        // later gets no column. Real LitePal builds and upgrades its tables from its litepal.xml
        // mapping.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id")) {
                Class<?> type = field.getType();
                boolean numeric = type == int.class || type == long.class || type == boolean.class;
                sql.append(", ").append(field.getName())
                        .append(numeric ? " INTEGER" : type == float.class ? " REAL" : " TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
