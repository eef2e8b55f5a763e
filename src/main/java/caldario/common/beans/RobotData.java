/*
 * Serializable holder for one robot version's payload: its id, jar file name, class name, a
 * directory flag and the raw bytes, plus a list of client-side file specs to delete. Fields start
 * as 0, null or false and change only through the setters. The array accessors hand out the stored
 * arrays themselves, so the caller and the bean share them.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * ロボットデータJavaBeans
 * 
 */
public class RobotData implements Serializable{

  // ロボットバージョンID
  private int robotVersionId = 0;

  // Jarファイル名
  private String jarFileName = null;

  // クラス名
  private String className = null;

  // ディレクトリの有無
  private boolean existsDir = false;

  // Jarデータまたはファイルデータ
  private byte[] data = null;

  // クライアントの削除ファイルリスト
  private RobotDataSpec[] deleteFiles = null;

  /**
   * Returns the array reference itself, so writing into it also changes this bean's data.
   */
  public byte[] getData() {
    return data;
  }

  public RobotDataSpec[] getDeleteFiles() {
    return deleteFiles;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public void setDeleteFiles(RobotDataSpec[] deleteFiles) {
    this.deleteFiles = deleteFiles;
  }

  public String getJarFileName() {
    return jarFileName;
  }

  public void setJarFileName(String jarFileName) {
    this.jarFileName = jarFileName;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public boolean isExistsDir() {
    return existsDir;
  }

  public void setExistsDir(boolean existsDir) {
    this.existsDir = existsDir;
  }

  public int getRobotVersionId() {
    return robotVersionId;
  }

  public void setRobotVersionId(int robotVersionId) {
    this.robotVersionId = robotVersionId;
  }
}
