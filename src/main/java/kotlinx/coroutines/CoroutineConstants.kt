/*
 * Declares an empty public class with no members or constructor parameters.
 */
package kotlinx.coroutines

public class CoroutineConstants
