package reflection;

import java.util.List;
import java.util.Map;

/**
 * Reflected callable: invoke by position or by parameter map, and query signature and modifiers.
 */
public interface CallableMember extends o7.a_2 {
   Object call(Object... args);

   Object callBy(Map args);

   ReflectMember getReturnType();

   List getTypeParameters();

   o7.j_2 getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();

   List getParameters();
}
