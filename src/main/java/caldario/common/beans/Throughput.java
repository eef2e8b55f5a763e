/*
 * Serializable sample of processing throughput: a record time, the number of active servers and
 * the executed round count. getFrom gives the point one hour before the record time, and length is
 * only set through its setter.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * スループット情報JavaBeans
 * 
 */
public class Throughput implements Serializable {

  /** レコード時間 */
  private long recordDate = 0L;
  /** 稼動サーバ数 */
  private int activeServers = -1;
  /** 実行済みラウンド数 */
  private int execRounds = -1;

  /** 期間 */
  private int length = 0;

  public Throughput() {
    // do nothing
  }

  /**
   * Reads columns by position, so the query must select the timestamp first, then the server
   * count, then the round count. A NULL timestamp throws, and length is not read and stays 0.
   */
  public Throughput(ResultSet rs) throws SQLException {
    this.recordDate = rs.getTimestamp(1).getTime();
    this.activeServers = rs.getInt(2);
    this.execRounds = rs.getInt(3);
  }

  public long getFrom() {
    // 3600000 ms is one hour, so a record time of 7200000 gives 3600000.
    return recordDate - 3600000L /*millisec*/;
  }

  public void setRecordDate(long recordDate) {
    this.recordDate = recordDate;
  }

  public long getRecordDate() {
    return recordDate;
  }

  public void setActiveServers(int activeServers) {
    this.activeServers = activeServers;
  }

  public int getActiveServers() {
    return activeServers;
  }

  public void setExecRounds(int execRounds) {
    this.execRounds = execRounds;
  }

  public int getExecRounds() {
    return execRounds;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

}
