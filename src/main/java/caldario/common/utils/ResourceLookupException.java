package caldario.common.utils;

/**
 * JNDI 経由のリソース検索中にエラーの発生したことを示す例外クラスです
 *
 */
public class ResourceLookupException extends Exception {

    /**
     * This constructor creates a new exception with the specified message and source nested
     * exception.
     *
     * @param s 例外のメッセージ
     * @param cause 原因となった例外
     */
    public ResourceLookupException(String s, Throwable cause) {
        // The cause is kept so that callers can reach the underlying failure, such as a
        // NamingException, through getCause().
        super(s, cause);
    }
}
