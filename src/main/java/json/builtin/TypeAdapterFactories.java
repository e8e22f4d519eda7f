/*
 * Picks an adapter for a requested type by kind: 0 arrays, 1 java.util.Date, 2 enums, 3
 * java.sql.Date, 4 Time, and any other kind Timestamp. create returns null whenever the requested
 * type does not fit that kind.
 */
package json.builtin;

import json.adapters.SqlDateTypeAdapter;

import json.core.GsonContext;
import json.core.TypeAdapter;
import json.core.TypeAdapterFactory;

import json.internal.JavaUtils;

import com.newrelic.com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/*
  Bindings built-in
*/

public final class TypeAdapterFactories implements TypeAdapterFactory {
  public final int kind;

  public TypeAdapterFactories(int kind) {this.kind = kind;}

  @Override
  public <T> TypeAdapter<T> create(GsonContext gson, TypeToken<T> type) {
    switch(kind) {
      case 0:
      Type genType = type.getType();
      if (!(genType instanceof GenericArrayType) && (!(genType instanceof Class) || !((Class<?>) genType).isArray()))
        return null;
      else {
        // For a generic array such as List<String>[], the component is List<String>. Its raw class
        // is what the array adapter instantiates.
        Type componentType = genType instanceof GenericArrayType
            ? ((GenericArrayType) genType).getGenericComponentType()
            : ((Class<?>) genType).getComponentType();
        TypeAdapter componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
        return new CompositeTypeAdapter( gson, componentTypeAdapter, (Class) JavaUtils.getRawType(componentType));
      }

        case 1:
          return type.getRawType() == Date.class
                  ? (TypeAdapter<T>) new DateTypeAdapter()
                  : null;
        case 2:
          Class<? > rawType = type.getRawType();
          // An enum constant with a body is an anonymous subclass for which isEnum is false, so
          // its superclass, the declared enum, is used instead.
          if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class)
            return new CompositeTypeAdapter( !rawType.isEnum() ? rawType.getSuperclass() : rawType);
          return null;
        case 3:
             return type.getRawType() == java.sql.Date.class
                 ? (TypeAdapter<T>) new SqlDateTypeAdapter(0)
                 :null;
        case 4:
           return type.getRawType() == Time.class
                ? (TypeAdapter<T>) new SqlDateTypeAdapter(1)
                 :null;

        default:
           // Timestamp reuses whatever adapter the context returns for Date.
           return type.getRawType() != Timestamp.class
               ? null
               : (TypeAdapter<T>) new SqlDateTypeAdapter(gson.getAdapter(TypeToken.get(Date.class)));
    }
  }
}
