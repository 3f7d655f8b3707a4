/*
 * A plain mutable holder: the constructor fills the owning download's UUID, the name and the
 * value, and every field stays publicly writable.
 */
package app.download3;

import java.util.UUID;

/**
 * One row of `download_info_headers`: a request header (name, value) sent with the download infoId.
 */
public class DownloadHeader {
  
  public String value; 
  public String name;
  public UUID infoId;
  /**
   * The row id. The constructor does not set it, so it starts at 0.
   */
  public long id;
  
  public DownloadHeader (UUID infoId, String name, String value) {
    this.infoId = infoId;
    this.name = name;
    this.value = value;
  }
}
