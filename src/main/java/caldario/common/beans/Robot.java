/*
 * Serializable robot record: id, current version, owner, fully qualified class name, registration
 * and update dates, description and an optional version list. The short name without the package
 * is derived each time the class name is set. setClassName is the only path that keeps the two
 * consistent.
 */
package caldario.common.beans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * ロボット情報
 */
public class Robot implements java.io.Serializable {
	private int robotId;   // ロボットID
   private String currentVersion;   // 現在のバージョン
	private int userId;   // オーナーのユーザID
	private String className;   // クラス名
	private Date registDate;   // 登録日付
	private Date updateDate;   // 更新日付
	private String description;   // 説明
   /**
    * Filled only by setClassName; stays null after the no-argument constructor.
    */
   private String name;  // パッケージなしのクラス名

	private RobotVersion versions[] = null;	// ロボットバージョン
	
	public Robot() {
		robotId = -1;
      currentVersion = null;
		userId = -1;
		registDate = null;
		updateDate = null;
		className = null;
		description = null;
      name = null;
	}

	/**
	 * Expects a joined row with column labels from both robots and robot_versions; the update date
	 * and description come from the version row. A SQL NULL regist_date in either table throws
	 * NullPointerException. The class name goes through setClassName so that name is filled too.
	 */
	public Robot(ResultSet rs) throws SQLException {
		robotId = rs.getInt("robots.robot_id");
		currentVersion = rs.getString("robots.current_version");
		userId = rs.getInt("robots.user_id");
		setClassName(rs.getString("robots.class_name"));
		registDate = new Date(rs.getTimestamp("robots.regist_date").getTime());
		updateDate = new Date(rs.getTimestamp("robot_versions.regist_date").getTime());
		description = rs.getString("robot_versions.description");
	}

	public String getCurrentVersion() {
		return currentVersion;
	}
	public int getRobotId() {
		return robotId;
	}
	public Date getRegistDate() {
		return registDate;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public int getUserId() {
		return userId;
	}
	public void setCurrentVersion(String string) {
		currentVersion = string;
	}
	public void setRobotId(int i) {
		robotId = i;
	}
	public void setRegistDate(Date date) {
		registDate = date;
	}
	public void setUpdateDate(Date date) {
		updateDate = date;
	}
	public void setUserId(int i) {
		userId = i;
	}
	public String getDescription() {
		return description;
	}
	public String getClassName() {
		return className;
	}
	public void setDescription(String string) {
		description = string;
	}
	
	/**
	 * Keeps the text after the last dot, so "sample.MyBot" gives "MyBot", and a name without a dot
	 * is kept whole. A null argument throws NullPointerException.
	 */
	public void setClassName(String string) {
		className = string;
      int index = className.lastIndexOf('.');
      if ( index == -1 ) {
         name = className;
      } else {
         name = className.substring(index + 1);
      }
	}

   public String getName() {
         return name;
   }
	public RobotVersion[] getVersions() {
		return versions;
	}
	public void setVersions(RobotVersion[] versions) {
		this.versions = versions;
	}
}
