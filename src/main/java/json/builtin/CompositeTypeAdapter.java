/*
 * Serialises five kinds of values through one class, chosen by the constructor that was used.
 * Array and collection elements go through a RuntimeTypeAdapter, dates are parsed with a list of
 * DateFormats, values can be checked against an expected class, and enums are mapped by name. kind
 * decides how read and write treat delegate and extra, which hold different types for each kind,
 * so both switches must stay in step with the constructors.
 */
package json.builtin;

import json.core.GsonContext;
import json.core.JsonParseException;
import json.core.TypeAdapter;

import json.annotations.JsonName;

import json.internal.ChangeListener;
import json.internal.JavaUtils;
import json.internal.Platform;

import json.stream.JsonReader;
import json.stream.JsonToken;
import json.stream.JsonWriter;

import json.util.IsoDateParser;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/*
  Adaptateur composite : tableaux, collections, dates, sous-types controles ou enums selon kind
*/
public final class CompositeTypeAdapter <T> extends TypeAdapter<T> {
  /**
   * The kinds are 0 array, 1 collection, 2 date, 3 checked class and 4 enum. read handles kind 4
   * in its default branch, and write handles kind 3 in its default branch.
   */
  public final int kind;
  public final Object delegate;
  public final Object extra;

  /**
   * The order of formats matters. read tries them in list order, while write always uses the
   * first, which is the US-locale one, so output does not change with the default locale.
   */
  public CompositeTypeAdapter(DateAdjuster adjuster, int dateStyle, int timeStyle) {
    this.kind= 2;
    delegate = new ArrayList();
    // A null adjuster fails here with a NullPointerException rather than later, during a read.
    Objects.requireNonNull(adjuster);
    this.extra = adjuster;
    ((List)delegate).add(SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) ((List)delegate).add(SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle));
    if (Platform.MAJOR_JAVA_VERSION >= 9) ((List)delegate).add(JavaUtils.createDateFormat(dateStyle, timeStyle));
  }

  /**
   * For a constant RED annotated JsonName("red") with alternate "r", extra maps "r" and "red" to
   * RED and delegate maps RED to "red". Alternates are therefore accepted on read but never
   * written.
   */
  public CompositeTypeAdapter(Class enumType) {
    this.kind = 4;
    this.extra = new HashMap();
    this.delegate = new HashMap();
    try {
      Field[] fields=enumType.getDeclaredFields();
      for (Field field: fields)
        if (field.isEnumConstant()) {
           // setAccessible runs inside doPrivileged so that field.get below can read the constant.
           AccessController.doPrivileged(new SetAccessibleAction(field));
           Enum constant =(Enum) field.get(null);
           String name=constant.name();
           JsonName annotation = field.getAnnotation(JsonName.class);
           if (annotation != null) {
               name = annotation.value();
               for (String alternate: annotation.alternate())((Map)extra).put(alternate, constant); }
           ((Map)extra).put (name,constant);
           ((Map)delegate).put (constant, name);
        }
    } catch (IllegalAccessException e) {
       // An IllegalAccessException is rethrown as an AssertionError, so callers do not have to
       // handle a checked exception.
       throw new AssertionError(e);
    }
  }

  public CompositeTypeAdapter(ClassAdapter adapter, Class clazz) {
    kind = 3;
    delegate=adapter;
    extra=clazz;
  }

  public CompositeTypeAdapter(GsonContext gson, TypeAdapter componentTypeAdapter, Class componentType) {
    this.kind=0;
    delegate=new RuntimeTypeAdapter(gson, componentTypeAdapter, componentType);
    extra = componentType;
  }
  
  public CompositeTypeAdapter(GsonContext gson, Type type, TypeAdapter typeAdapter, ChangeListener constructor) {
    this.kind=1;
    this.delegate=new RuntimeTypeAdapter(gson, typeAdapter, type);
    this.extra=constructor;
  }

  /* Readers inner */

  @Override
  public T read(JsonReader in) {
    switch(kind) {
      case 0:
        // A JSON null reads as a Java null, not as an empty array.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          return null;
        } else {
          // Elements are buffered in a list because the array length is only known after endArray.
          List<Object> list=new ArrayList<>();
          in.beginArray();
          while (in.hasNext()) {
            Object instance = ((RuntimeTypeAdapter)delegate).delegate.read(in);
            list.add(instance);
          }
          in.endArray();
          int size=list.size();

          // Array.newInstance builds an array of the component class; for example, three strings
          // give a String[] of length 3. Array.set unboxes values when the component type is
          // primitive.
          T array=(T)Array.newInstance((Class) extra, size);
          for(int i = 0; i < size; ++i) {
            Array.set(array, i, list.get(i));
          }
          return array;
        }
        case 1:
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
          } else {
            // construct supplies the empty collection that the elements are added to.
            Collection<Object> collection = (Collection<Object>)((ChangeListener)extra).construct();
            in.beginArray();
            while (in.hasNext()) {
              Object instance = ((RuntimeTypeAdapter)delegate).delegate.read(in);
              collection.add(instance);
            }
            in.endArray();
            return (T)collection;
          }
        case 2:
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
          }
          String s = in.nextString();
          // The shared format list is synchronized because DateFormat instances are not safe for
          // concurrent use.
          synchronized (this.delegate) {
            Iterator<DateFormat> iterator = ((List<DateFormat>)this.delegate).iterator();
            while (iterator.hasNext()) {
              try {
                // The first format that parses wins; a ParseException just moves on to the next
                // format.
                Date date = iterator.next().parse(s);
                return (T)((DateAdjuster)this.extra).adjust(date);
              } catch (ParseException ex) {
                continue;
              }
            }
          }
          try {
            // ISO parsing is the last resort. If it also fails, the JsonParseException carries the
            // input text.
            final Date parse = IsoDateParser.parse(s, new ParsePosition(0));
            return (T)((DateAdjuster)this.extra).adjust(parse);
          } catch (ParseException ex2) {
            throw new JsonParseException(8, s, (Throwable)ex2);
          }
        case 3:
          T instance=(T)((ClassAdapter)delegate).adapter.read(in);
          Class clazz = (Class)extra;
          // A null result passes through, but a non-null value of another class is rejected.
          if (instance != null && !clazz.isInstance(instance))
            throw new JsonParseException("Expected a " + clazz.getName() + " but was " + instance.getClass().getName(), 8);
          return instance;

        default:
          // An unknown name is not an error, because Map.get returns null for it.
          if (in.peek() != JsonToken.NULL) return (T)((Map)extra).get(in.nextString());
          in.nextNull();
          return null;
    }
  }

  /* Writers inner */

  @Override
  public void write(JsonWriter out, T value) {

    switch(kind) {
      case 0:
        if (value == null)  out.nullValue();
        else {
          out.beginArray();
          final int length = Array.getLength(value);
          for(int i = 0; i < length; ++i) {
            Object instance = Array.get(value, i);
            ((RuntimeTypeAdapter)delegate).write(out, instance);
          }
          out.endArray();
        }
        return;

      case 1:
        Collection<T> collection = (Collection<T>)value;
        if (collection==null)  out.nullValue();
        else {
          out.beginArray();
          for (Object instance : collection) {
            ((RuntimeTypeAdapter)delegate).write(out, instance);
          }
          out.endArray();
        }
        return;

      case 2:
        if (value == null) {
          out.nullValue();
        } else {
          synchronized(((ArrayList)delegate)) {
            // Only the first format is used, so dates are written in the US-locale style even when
            // other formats are present.
            DateFormat dateFormat = ((ArrayList<DateFormat>)this.delegate).get(0);
            out.value(dateFormat.format((Date)value));
          }
        }
        return;

      case 4:
        Enum constant=(Enum) value;
        // The name comes from the delegate map, so a JsonName value replaces the constant's own
        // name in the output.
        out.value(constant == null ? null  : (String) ((Map) delegate).get(constant) );
        return;

      // Kind 3 writes straight through the inner adapter, with no class check on this side.
      default:
       ((ClassAdapter)delegate).adapter.write(out, value);
       return;
    }
  }

  @Override
  public String toString() {
    // Only the date kind gets a custom description. It shows the first format's pattern when that
    // format is a SimpleDateFormat.
    switch(kind) {
      case 2:
       final DateFormat simpleDateFormat = ((List<DateFormat>)this.delegate).get(0);
       if (simpleDateFormat instanceof SimpleDateFormat)
             return "DefaultDateTypeAdapter(" + ((SimpleDateFormat)simpleDateFormat).toPattern() + ')';
       return "DefaultDateTypeAdapter(" + simpleDateFormat.getClass().getSimpleName() + ')';

      default:
        return super.toString();
    }
  }

    /**
     * Kind 0 of TypeAdapterFactories builds the array form of this adapter.
     */
    public static final TypeAdapterFactories FACTORY = new TypeAdapterFactories(0);
}
