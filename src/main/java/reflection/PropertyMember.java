package reflection;

/**
 * Combines o7.h_2 and i7.c_2 and declares no members of its own.
 */
public interface PropertyMember extends o7.h_2, i7.c_2 {
}
