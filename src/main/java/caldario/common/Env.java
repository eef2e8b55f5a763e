/*
 * Loads a properties file once and serves string and int lookups from it. The file path comes from
 * the JVM system property named by PROP_PATH_NAME. Every public getter calls initialize first,
 * which returns at once once the static props field is set, so the file is read on first use and
 * not reloaded afterwards. An unset path, an unreadable file or an absent key raise
 * PropertyException, while a non-numeric value in getInt raises the unchecked
 * NumberFormatException. The PROP_ constants are the key names callers pass in.
 */
package caldario.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 環境設定を管理するクラスです
 */
public class Env {
    /**
     * This is the name of a system property whose value is the file path, not the name of the file
     * itself.
     */
    private static final String PROP_PATH_NAME = "caldario.properties";
    /**
     * Stays null until a load succeeds, and also after a failed load, so the next getter call
     * tries to load again.
     */
    private static Properties props = null;

    /** 日本語ロボコンDS名 */
    public static final String PROP_DATASOURCE = "datasource";
    /** チェックロボット保存ディレクトリ */
    public static final String PROP_CHECKROBOTS_DIR = "checkrobots_dir";
    /** ロボット保存ディレクトリ */
    public static final String PROP_ROBOTS_DIR = "robots_dir";
    /** JMS接続ファクトリー名 */
    public static final String PROP_JMS_FACTORY = "jms.connectionFactory";
    /** このサーバのホスト名 */
    public static final String PROP_DIST_HOSTNAME = "hostname";
    /** 分散対戦のパスワード */
    public static final String PROP_DIST_PASSWORD = "password";
    /** 対戦ノードのエンドポイント */
    public static final String PROP_ENDPOINT_BATTLES = "endpoint.battles";
    /** ロボットダウンロードURL */
    public static final String PROP_ROBOTDOWNLOAD_URL = "robotdownload.url";
    /** サイトのホスト名 */
    public static final String PROP_SITE_HOSTNAME = "caldario.site";
    /** ユーザー登録が有効か否かを示すプロパティです */
    public static final String PROP_USERREGISTRATION_ENABLED = "user_registration.enabled";
    /** ユーザー・ロボットの管理者のユーザーID */
    public static final String PROP_REGIST_ADMIN = "registration.admin";
    /** ロボット登録画面が有効か否かを示すプロパティです */
    public static final String PROP_ROBOTREGISTRATION_ENABLED = "robot_registration.enabled";
    /** 登録可能なロボットの最大サイズを示すプロパティです */
    public static final String PROP_ROBOT_MAXSIZE = "robots.max_size";
    /** ロボットのデータファイルを保存するディレクトリのパスです */
    public static final String PROP_ROBOT_DATA_DIR = "robots.data_dir";
    /** メール受信サーバのURL */
    public static final String PROP_MAIL_RECV_URL = "mail.recv.url";
    /** メール受信サーバのフォルダ名 */
    public static final String PROP_MAIL_RECV_FOLDER = "mail.recv.folder";
    /** パスワード送信元メールアドレス */
    public static final String PROP_MAIL_FROM = "mail.from";
    /** 掲示板のデータ保存ディレクトリ */
    public static final String PROP_FORUM_DATADIR = "forum.datadir";
    /** 静的HTMLファイルのあるディレクトリ */
    public static final String PROP_STATIC_CONTENTS_ROOT = "static_contents.root";
    /** ユーザー・ログインが有効か否かを示すプロパティです */
    public static final String PROP_USER_LOGIN_ENABLED = "user_login.enabled";
    /** サーバー登録が有効か否かを示すプロパティです */
    public static final String PROP_SERVERREGISTRATION_ENABLED = "server_registration.enabled";
    /** SMTPがPOP before SMTP認証が必要か否かを示すプロパティです */
    public static final String PROP_NEED_POPBEFORESMTP = "pop_before_smtp";

    private static void initialize() throws PropertyException {
        if (props != null) return ;
        // Loads into a local object and assigns props only after load returns, so a load that
        // fails part way is never cached.
        Properties p = new Properties();
        String path = System.getProperty(PROP_PATH_NAME);
        // An unset or empty system property is an error; the exception message is then just the
        // system property name.
        if (path != null && path.length() != 0) {
            try {
                FileInputStream in = new FileInputStream(path);
                // The inner finally closes the stream whether or not load throws; an IOException
                // from opening, loading or closing is wrapped in PropertyException.
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException ex) {
                throw new PropertyException(ex);
            }
        } else {
            throw new PropertyException(PROP_PATH_NAME);
        }
        props = p;
    }

    /**
     * Returns the cached shared instance itself, so a caller that changes it changes what every
     * later getString and getInt sees.
     */
    public static Properties getProperties() throws PropertyException {
        initialize();
        return props;
    }

    /**
     * 文字列型のプロパティを取得します
     *
     * @param key プロパティキー
     * @return プロパティ値
     * @throws PropertyException 未定義の場合
     */
    public static String getString(String key) throws PropertyException {
        initialize();
        String value = props.getProperty(key);
        // A key absent from the file is an error, never a null result.
        if (value == null) {
            throw new PropertyException("Property [" + key + "] is not specified.");
        } else {
            return value;
        }
    }

    /**
     * 整数型のプロパティを取得します
     *
     * @param key プロパティキー
     * @return プロパティ値
     * @throws PropertyException 未定義の場合
     */
    public static int getInt(String key) throws PropertyException {
        initialize();
        String value = props.getProperty(key);
        if (value == null) {
            throw new PropertyException("Property [" + key + "] is not specified.");
        } else {
            // A value such as "abc" or "1.5" makes parseInt throw NumberFormatException, which is
            // not wrapped in PropertyException.
            return Integer.parseInt(value);
        }
    }
}
