// Stand-in for Realm Java (io.realm.RealmObjectSchema): Realm's native library cannot load on a JVM.
// The fields of one class: name -> type (a Java class name, "link:X" or "list:X"; "!" marks a primary key).
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, String> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Any class is taken as a field type and only PRIMARY_KEY is read, unlike Realm, which throws
     * IllegalArgumentException for a type it cannot store and also applies INDEXED and REQUIRED.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean key = Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY);
        put(fieldName, fieldType.getName() + (key ? "!" : ""));
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, "link:" + objectSchema.className);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, "list:" + objectSchema.className);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(check(fieldName));
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        put(newFieldName, fields.get(check(currentFieldName)));
        fields.remove(currentFieldName);
        return this;
    }

    private void put(String fieldName, String type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
    }

    private String check(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return fieldName;
    }
}
