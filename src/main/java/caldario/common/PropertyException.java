package caldario.common;

/**
 * 環境設定情報へのアクセス中にエラーの発生したことを示す例外クラスです
 *
 */
public class PropertyException extends Exception {

    /**
     * This constructor creates a new exception with the specified message.
     *
     * @param s 例外のメッセージ
     */
    public PropertyException(String s) {
        // Used for missing settings; the message names the property or key.
        super(s);
    }

    /**
     * This constructor creates a new exception with the specified source nested exception.
     *
     * @param cause 原因となった例外
     */
    public PropertyException(Throwable cause) {
        // Used to wrap an I/O failure while reading the properties file.
        super(cause);
    }
}
