/*
 * Serializable account record: ids, user type, registration date, admin flag, email, password and
 * a note. The database constructor reads table-qualified columns and never loads the password, so
 * a password is only present when set explicitly.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * ユーザJavaBeans
 * 
 */
public class User implements Serializable {

  // ユーザID
  private int userId;

  // ログインID
  private String loginId;

  // ユーザ種別
  private int userType;

  // 登録日時
  private Date registDate;

  // 管理者権限
  private boolean admin;

  // メールアドレス
  private String email;

  // ログインパスワード
  private String password;

  // 補足
  private String description;

  /**
   * Marks an unset user with -1 ids and null fields; email is left at its default null.
   */
  public User() {
    this.userId = -1;
    this.loginId = null;
    this.userType = -1;
    this.registDate = null;
    this.description = null;
    this.password = null;
    this.admin = false;
  }

  /**
   * Column labels carry the users. prefix, so the query must return them under those names.
   * regist_date must not be NULL, since its timestamp is dereferenced directly.
   */
  public User(ResultSet result) throws SQLException {

    this.userId = result.getInt("users.user_id");
    this.loginId = result.getString("users.login_id");
    this.userType = result.getInt("users.user_type");
    this.registDate = new Date(result.getTimestamp("users.regist_date")
        .getTime());
    this.email = result.getString("users.email");
    // Only the value 1 counts as admin; 0, 2 or NULL (read as 0) all give false.
    this.admin = result.getInt("users.admin") == 1;
    this.description = result.getString("users.description");
    // The password stays null for any user read from the database.
    this.password = null;
  }

  public String getDescription() {
    return description;
  }

  public int getUserId() {
    return userId;
  }

  public int getUserType() {
    return userType;
  }

  public String getLoginId() {
    return loginId;
  }

  public Date getRegistDate() {
    return registDate;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  public void setRegistDate(Date registDate) {
    this.registDate = registDate;
  }

  public void setCurrentRobots(Robot[] tmp) {
    // Do nothing
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Returns null unless setPassword was called.
   */
  public String getPassword() {
    return this.password;
  }
  
  public void setPassword(String password) {
    this.password = password;
  }
  
  public boolean isAdmin() {
    return this.admin;
  }
  
  public void setAdmin(boolean admin) {
    this.admin = admin;
  }
}
