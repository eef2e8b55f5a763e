/*
 * Describes what can be downloaded for one robot version: the version id, the jar file name, a
 * class name and one RobotDataSpec per file. It has getters and setters only; the files array is
 * kept by reference, and every field starts as 0 or null.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * ロボットダウンロード可能ファイルを表すクラスです。
 *
 */
public class DownloadFiles implements Serializable {
    private int robotVersionId;
    private String jarFileName;
    private String className;
    // 以下ファイル別のデータ
    private RobotDataSpec[] files;

    /**
     * @return ファイルごとのデータ
     */
    public RobotDataSpec[] getFiles() {
        return files;
    }

    /**
     * Stores the caller's array without copying; getFiles returns null until this is called.
     */
    public void setFiles(RobotDataSpec[] specs) {
        files = specs;
    }

    public String getJarFileName() {
        return jarFileName;
    }

    /**
     * @return robotVersionId を戻します。
     */
    public int getRobotVersionId() {
        return robotVersionId;
    }

    /**
     * @param jarFileName 設定する jarFileName。
     */
    public void setJarFileName(String jarFileName) {
        this.jarFileName = jarFileName;
    }

    /**
     * @param robotVersionId 設定する robotVersionId。
     */
    public void setRobotVersionId(int robotVersionId) {
        this.robotVersionId = robotVersionId;
    }

    /**
     * @return className を戻します。
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className 設定する className。
     */
    public void setClassName(String className) {
        this.className = className;
    }
}
