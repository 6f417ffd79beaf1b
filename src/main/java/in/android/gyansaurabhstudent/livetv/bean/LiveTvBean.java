/*
 * One Gson-mapped class stands for both a live TV category and a single channel. A category uses
 * cat_id, cat_name and a channelList of further LiveTvBean channel objects. A channel uses
 * channel_id, name, url and the two thumbnail fields. The constructors match these roles, and the
 * empty constructor leaves every field null for Gson to fill.
 */
package in.android.gyansaurabhstudent.livetv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveTvBean {
  /**
   * The SerializedName values are the JSON keys, so renaming a Java field keeps the mapping as
   * long as the annotation stays.
   */
  @SerializedName("cat_id")
  public String cat_id;
  //channel
  public ArrayList<LiveTvBean> channelList;
  //channel
  @SerializedName("channel_id")
  public String channel_id;
  @SerializedName("cat_name")
  public String cat_name;
  @SerializedName("name")
  public String name;
  @SerializedName("url")
  public String url;
  @SerializedName("live_th_image")
  public String live_th_image;
  @SerializedName("th_image")
  public String th_image;

  /**
   * Returns the list itself, not a copy. LiveTvAdapter reads its size for the count label and
   * hands it to the nested grid.
   */
  public ArrayList<LiveTvBean> getChannelList() {
    return channelList;
  }

  public void setChannelList(ArrayList<LiveTvBean> channelList) {
    this.channelList = channelList;
  }

  public String getCat_id() {
    return cat_id;
  }

  public void setCat_id(String cat_id) {
    this.cat_id = cat_id;
  }

  public String getChannel_id() {
    return channel_id;
  }

  public void setChannel_id(String channel_id) {
    this.channel_id = channel_id;
  }

  public String getCat_name() {
    return cat_name;
  }

  public void setCat_name(String cat_name) {
    this.cat_name = cat_name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getLive_th_image() {
    return live_th_image;
  }

  public void setLive_th_image(String live_th_image) {
    this.live_th_image = live_th_image;
  }

  public String getTh_image() {
    return th_image;
  }

  public void setTh_image(String th_image) {
    this.th_image = th_image;
  }

  /**
   * Builds a category with its channels. The channel fields stay null.
   */
  public LiveTvBean(String cat_id, String cat_name, ArrayList<LiveTvBean> channelList) {
    this.cat_id = cat_id;
    this.cat_name = cat_name;
    this.channelList = channelList;
  }

  /**
   * Builds a channel. The category fields and channelList stay null.
   */
  public LiveTvBean(String channel_id, String name, String url, String live_th_image, String th_image) {
    this.channel_id = channel_id;
    this.name = name;
    this.url = url;
    this.live_th_image = live_th_image;
    this.th_image = th_image;
  }

  public LiveTvBean() {
  }

  /**
   * Builds a category without channels, so channelList stays null until setChannelList is called.
   */
  public LiveTvBean(String cat_id, String cat_name) {
    this.cat_id = cat_id;
    this.cat_name = cat_name;
  }
}
