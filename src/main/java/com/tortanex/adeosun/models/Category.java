/*
 * Serializable category record; cid defaults to -1 and the strings default to empty.
 */
package com.tortanex.adeosun.models;

import java.io.Serializable;

public class Category implements Serializable {

  public int cid = -1;
  public String category_name = "";
  public String category_image = "";
  public String item_count = "";
}
