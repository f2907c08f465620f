/*
 * Declares a getter and setter pair for whether a drawable shows its track.
 */
package com.galvitra.quickmodel.widget.progressbar;

public interface ShowTrackDrawable {

  public boolean getShowTrack();

  public void setShowTrack(boolean showTrack);

}
