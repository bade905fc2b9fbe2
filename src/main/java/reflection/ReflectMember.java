package reflection;

/**
 * Type returned by CallableMember.getReturnType; adds no members to o7.a_2.
 */
public interface ReflectMember extends o7.a_2 {
}
