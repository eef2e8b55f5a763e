/*
 * Serializable record of one uploaded robot version, loaded from a database row or built with
 * setters. Its bit-packed robot type is decoded into a display name and a small number.
 * getBaseType and getIoType both test robotType against masks from Consts, and the file list is
 * not part of the row, so it is set separately.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import caldario.common.Consts;

/**
 * ロボットバージョンJavaBeans
 */
public class RobotVersion implements Serializable {

  // バージョン種類テーブル(定数)
  public static final String[] TYPE_NAME = { "不明", "Robot", "AdvancedRobot",
  "TeamRobot" };

  // ロボットバージョンID
  private int robotVersionId = -1;

  // ロボットID
  private int robotId = -1;

  // バージョン番号
  private String version = null;

  // ダウンロード回数
  private int download = -1;

  // その他情報
  // 登録日時
  private Date registDate = null;

  // Jarファイル名
  private String jarFile = null;

  // URL
  private String url = null;

  private String description = null;

  private String className = null;

  /**
   * Bit field; 0 means no type bits are set, which getBaseType shows as slot 0 and getIoType maps
   * to 0.
   */
  private int robotType = 0;

  /**
   * Not filled by the ResultSet constructor; stays null until setFiles is called.
   */
  private RobotDataSpec[] files = null;

  public RobotVersion() {
  }

  /**
   * Reads one row by column names. regist_date must not be NULL, since its timestamp is
   * dereferenced directly and copied into a java.util.Date at millisecond precision.
   */
  public RobotVersion(ResultSet result) throws SQLException {
    this.robotVersionId = result.getInt("robot_version_id");
    this.robotId = result.getInt("robot_id");
    this.version = result.getString("version");
    this.download = result.getInt("download");
    this.registDate = new Date(result.getTimestamp("regist_date").getTime());
    this.jarFile = result.getString("jar_file");
    this.url = result.getString("url");
    this.description = result.getString("description");
    this.className = result.getString("class_name");
    this.robotType = result.getInt("robot_type");
  }

  public String getDescription() {
    return description;
  }

  public int getDownload() {
    return download;
  }

  public String getJarFile() {
    return jarFile;
  }

  public Date getRegistDate() {
    return registDate;
  }

  public int getRobotId() {
    return robotId;
  }

  public int getRobotVersionId() {
    return robotVersionId;
  }

  public String getUrl() {
    return url;
  }

  public String getVersion() {
    return version;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDownload(int download) {
    this.download = download;
  }

  public void setJarFile(String jarFile) {
    this.jarFile = jarFile;
  }

  public void setRegistDate(Date registDate) {
    this.registDate = registDate;
  }

  public void setRobotId(int robotId) {
    this.robotId = robotId;
  }

  public void setRobotVersionId(int robotVersionId) {
    this.robotVersionId = robotVersionId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public int getRobotType() {
    return robotType;
  }

  public void setRobotType(int robotType) {
    this.robotType = robotType;
  }

  /**
   * The masked value must fall inside TYPE_NAME, otherwise the lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  public String getBaseType() {
    // 下位2ビットが基本種類、0x10 がドロイド
    String tmp = TYPE_NAME[robotType & Consts.ROBOTTYPE_TEAM];
    if ((robotType & Consts.ROBOTTYPE_DROID) != 0) {
      tmp = tmp + " - Droid";
    }
    return tmp;
  }

  /**
   * Checks in order: no team-mask bits gives 0, team bits without the advanced bit give 1,
   * advanced with the IO bit gives 2, and advanced without it gives 1. The order matters because
   * the IO bit is only looked at once the first two tests pass.
   */
  public int getIoType() {
    if ((robotType & Consts.ROBOTTYPE_TEAM) == 0) {
      return 0;
    } else if ((robotType & Consts.ROBOTTYPE_ADVANCED) == 0) {
      return 1;
    } else if ((robotType & Consts.ROBOTTYPE_IO) != 0) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * @return ロボットのデータファイルスペックリストを返します。
   */
  public RobotDataSpec[] getFiles() {
    // Returns the stored array itself, not a copy.
    return files;
  }

  /**
   * @param files
   *                  設定する files。
   */
  public void setFiles(RobotDataSpec[] files) {
    this.files = files;
  }
}
