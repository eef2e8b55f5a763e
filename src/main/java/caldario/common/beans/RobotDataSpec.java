/*
 * Serializable description of one file by name, size and timestamp, where the timestamp is always
 * stored rounded down to a two-second step.
 */
package caldario.common.beans;

import java.io.Serializable;

public class RobotDataSpec implements  Serializable {
  
  private String name;
  private int size;
  private long time;
  
  public RobotDataSpec(){};
  /**
   * Goes through the setters so the two-second rounding applies here too.
   */
  public RobotDataSpec(String name, int size, long time){
    setName(name);
    setSize(size);
    setTime(time);
  }
  
  public String getName(){
    return name;
  }
  
  public int getSize(){
    return size;
  }
  
  public long getTime(){
    return time;
  }
  
  
  public void setName(String name){
    this.name = name;
  }
  
  public void setSize(int size){
    this.size = size;
  }
  
  /**
   * For example 12345 becomes 12345 - 345 = 12000; Java's remainder keeps the sign, so a negative
   * value rounds toward zero.
   */
  public void setTime(long time){
    
    // タイムスタンプを2秒単位に切り捨てる
    this.time = time - (time % (1000 * 2));
  }
  
}
