/*
 * Holds one shared instance of each predefined JSON adapter or factory, all created when the class
 * loads. Each field pairs a target type with a ConstructorFactory built from an integer.
 * ClassAdapter binds a single class, PrimitiveAdapter binds a primitive together with its boxed
 * class, and TypedAdapterFactory wraps the calendar factory. Some factories are first wrapped in
 * an ArrayFactory with 2, and a few are exposed bare with no type binding.
 */
package json.builtin;

import json.core.ArrayFactory;
import json.core.ConstructorFactory;
import json.core.JsonElement;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/*
	La classe contient tous les adapters predefinis
*/

public abstract class BuiltinTypeAdapters {

	/**
	 * Kind 2 of TypeAdapterFactories returns a CompositeTypeAdapter for every Enum subtype except
	 * Enum itself, so enum names and JsonName values are handled there.
	 */
	public static final TypeAdapterFactories ENUM_FACTORY = new TypeAdapterFactories(2);

	public static final ClassAdapter STRING_ADAPTER = new ClassAdapter(String.class, new ConstructorFactory(8) , 0);

	/**
	 * NUMBER, LONG, DOUBLE and FLOAT are kept as bare factories, so no target type is attached to
	 * them here.
	 */
	public static final ConstructorFactory NUMBER_ADAPTER = new ConstructorFactory(24);

  /**
   * BitSet, Class, Currency and the atomic types have their factory wrapped in an ArrayFactory
   * with 2 before it is bound to the class.
   */
  public static final ClassAdapter BIT_SET_ADAPTER =
      new ClassAdapter(BitSet.class,new ArrayFactory(new ConstructorFactory(22),2) , 0);
  public static final ClassAdapter CLASS_ADAPTER =
      new ClassAdapter(Class.class,new ArrayFactory(new ConstructorFactory(13),2) , 0);
  public static final ClassAdapter STRING_BUILDER_ADAPTER =
      new ClassAdapter(StringBuilder.class, new ConstructorFactory(11) , 0);
  public static final ClassAdapter STRING_BUFFER_ADAPTER =
      new ClassAdapter(StringBuffer.class, new ConstructorFactory(12) , 0);
  public static final ClassAdapter URL_ADAPTER =
      new ClassAdapter(URL.class, new ConstructorFactory(14) , 0);
  public static final ClassAdapter URI_ADAPTER =
      new ClassAdapter(URI.class, new ConstructorFactory(15) , 0);
  /**
   * INET_ADDRESS_ADAPTER and JSON_ELEMENT_ADAPTER are the only ClassAdapter fields whose last
   * argument is 1 rather than 0.
   */
  public static final ClassAdapter INET_ADDRESS_ADAPTER =
      new ClassAdapter(InetAddress.class, new ConstructorFactory(16) ,1);
  public static final ClassAdapter UUID_ADAPTER =
      new ClassAdapter(UUID.class, new ConstructorFactory(17) , 0);
  public static final ClassAdapter CURRENCY_ADAPTER =
      new ClassAdapter(Currency.class, new ArrayFactory(new ConstructorFactory(18),2) , 0);
  /**
   * Calendar is the only entry bound through TypedAdapterFactory rather than ClassAdapter.
   */
  public static final TypedAdapterFactory CALENDAR_ADAPTER =
      new TypedAdapterFactory(new ConstructorFactory(19),2);
  public static final ClassAdapter LOCALE_ADAPTER =
      new ClassAdapter(Locale.class, new ConstructorFactory(20) , 0);
  public static final ClassAdapter JSON_ELEMENT_ADAPTER =
      new ClassAdapter(JsonElement.class, new ConstructorFactory(21) , 1);

  /**
   * Passing both Boolean.TYPE and Boolean.class binds the primitive and the boxed class to one
   * factory. The same pairing is used for byte, short, int and char.
   */
  public static final PrimitiveAdapter BOOLEAN_ADAPTER =  new PrimitiveAdapter(Boolean.TYPE, Boolean.class, new ConstructorFactory(23) );
  public static final PrimitiveAdapter BYTE_ADAPTER = new PrimitiveAdapter(Byte.TYPE, Byte.class, new ConstructorFactory(25) );
  public static final PrimitiveAdapter SHORT_ADAPTER = new PrimitiveAdapter(Short.TYPE, Short.class, new ConstructorFactory(26) );
  public static final PrimitiveAdapter INT_ADAPTER = new PrimitiveAdapter(Integer.TYPE, Integer.class,new ConstructorFactory(27) );
  public static final ClassAdapter ATOMIC_INTEGER_ADAPTER =
      new ClassAdapter(AtomicInteger.class,new ArrayFactory(new ConstructorFactory(28),2) , 0);
  public static final ClassAdapter ATOMIC_BOOLEAN_ADAPTER =
      new ClassAdapter(AtomicBoolean.class,new ArrayFactory(new ConstructorFactory(29),2) , 0);
  public static final ClassAdapter ATOMIC_INTEGER_ARRAY_ADAPTER =
      new ClassAdapter(AtomicIntegerArray.class, new ArrayFactory(new ConstructorFactory(3),2) , 0);

	public static final ConstructorFactory LONG_ADAPTER = new ConstructorFactory(4);
  public static final PrimitiveAdapter CHARACTER_ADAPTER = new PrimitiveAdapter(Character.TYPE, Character.class, new ConstructorFactory(7) );
  public static final ConstructorFactory DOUBLE_ADAPTER = new ConstructorFactory(9);
  public static final ConstructorFactory FLOAT_ADAPTER = new ConstructorFactory(10);

}
