/*
 * Implements java.lang.reflect.GenericArrayType as a value. The constructor rejects null and
 * stores the canonicalized component type. Equality accepts any GenericArrayType and defers to
 * TypeSupport.typesEqual. hashCode is the component's hash, and toString appends [] to the
 * component's type string.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
  public final Type componentType;

  public GenericArrayTypeImpl(Type componentType) {
    Objects.requireNonNull(componentType);
    this.componentType = TypeSupport.canonicalize(componentType);
  }

  @Override
  public Type getGenericComponentType() {
    return componentType;
  }

  @Override
  public boolean equals(Object object) {
    return object instanceof GenericArrayType
        && TypeSupport.typesEqual(this, (GenericArrayType) object);
  }

  @Override
  public int hashCode() {
    return componentType.hashCode();
  }

  @Override
  public String toString() {
    return TypeSupport.typeToString(componentType) + "[]";
  }
}
