/*
 * Serializable user record: id starts at -1, the counts at 0 and the strings empty. Only username
 * and email have getters.
 */
package com.tortanex.adeosun.models;

import java.io.Serializable;

public class User implements Serializable {

  public int id = -1;
  public String username = "";
  public String password = "";
  public String email = "";
  public String user_role = "";
  public int total_count = 0;
  public int link1_count = 0;
  public int link2_count = 0;

  public String getUsername() {
    return username;
  }

  public String getEmail() {
    return email;
  }
}
