package app.download3;

import java.util.UUID;

public class PieceInfo {
  
  public String path; 
  public String name;
  public UUID uuid;
  /**
   * The constructor does not set offset, so it starts at 0.
   */
  public long offset;
  
  public PieceInfo (UUID uuid, String name, String path) {
    this.uuid = uuid;
    this.name = name;
    this.path = path;
  }
}
