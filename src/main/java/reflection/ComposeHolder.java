package reflection;

/**
 * Adds modifier flags for functions, such as infix, inline and suspend, to CallableMember.
 */
public interface ComposeHolder extends CallableMember, v6.e_2 {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   boolean isSuspend();
}
