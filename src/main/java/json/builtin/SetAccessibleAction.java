package json.builtin;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

/*
	PrivilegedAction qui rend le champ accessible par reflexion
 */
public final class SetAccessibleAction implements PrivilegedAction {
  public final Field field;

  public SetAccessibleAction(Field field) {
    this.field = field;
  }

  @Override
  public final Object run() {
    // Lets field.get read the constant even when the field is not public.
    field.setAccessible(true);
    return null;
  }

}
