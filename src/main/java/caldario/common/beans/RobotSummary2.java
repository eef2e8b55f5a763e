/*
 * Serializable summary of one robot for display: ids, class name, current version text, average
 * rank, registration and update times, and a growing list of achievements. This class only adds
 * achievements and never removes them, and they are read back through an iterator.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class RobotSummary2 implements Serializable {
  private int robotId;

  private int robotVersionId;

  private String className;

  private String currentVersion;
  private float avgRank;

  private long registDate;

  private long updateDate;

  private LinkedList achivements = new LinkedList();

  public String getClassName() {
    return className;
  }

  public String getCurrentVersion() {
    return currentVersion;
  }

  public long getRegistDate() {
    return registDate;
  }

  public int getRobotId() {
    return robotId;
  }

  public int getRobotVersionId() {
    return robotVersionId;
  }

  public long getUpdateDate() {
    return updateDate;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }

  public void setRegistDate(long date) {
    this.registDate = date;
  }

  public void setRobotId(int robotId) {
    this.robotId = robotId;
  }

  public void setRobotVersionId(int robotVersionId) {
    this.robotVersionId = robotVersionId;
  }

  public void setUpdateDate(long date) {
    this.updateDate = date;
  }

  /**
   * Iterates the live list, so adding an achievement while iterating makes the iterator fail with
   * ConcurrentModificationException, and the iterator's remove deletes from this bean.
   */
  public Iterator getAchivements() {
    return achivements.iterator();
  }

  /**
   * Appends in call order; duplicates and null are kept as given.
   */
  public void addAchivements(RobotAchivement achive) {
    achivements.add(achive);
  }

  public int getAchivementCount() {
    return achivements.size();
  }

  public float getAvgRank() {
    return avgRank;
  }

  public void setAvgRank(float avgRank) {
    this.avgRank = avgRank;
  }

}
