/*
 * Holds a session's pen, eraser, label, whiteboard, audio and video-mode flags, and mirrors pen
 * and mic changes, plus video-mode changes made through the enum setter, into the AlarmDispatcher
 * singleton. The enums map modes and profiles to small integer indexes, and the int lookups fall
 * back to the first constant for values out of range.
 */
package com.pelnonor.core.component.avchannel;

import com.pelnonor.core.alarm.AlarmDispatcher;

public class StatusController {
  public enum VideoMode {
    allVideo(0),
    onlyStudentVideo(1),
    onlyTeacherVideo(2);

    private int index = 0;

    VideoMode(int flag) {
      this.index = flag;
    }

    public int getIndex() {
      return index;
    }

    /**
     * Mutates a shared enum constant, so the new index is seen everywhere that constant is used.
     */
    public void setIndex(int index) {
      this.index = index;
    }
  }

  public enum VideoProfile {
    videoProfile480P(0),
    videoProfile360P(1),
    videoProfile360P_480_360_15(2);

    private int index = 0;

    VideoProfile(int flag) {
      this.index = flag;
    }

    /**
     * Looks up by position in values(), not by the stored index, so setIndex does not affect it: 1
     * gives videoProfile360P, while -1 or 3 gives videoProfile480P.
     */
    public static VideoProfile valueOf(int i) {
      if (i < 0 || i >= VideoProfile.values().length) {
        return VideoProfile.values()[0];
      } else {
        return VideoProfile.values()[i];
      }
    }

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }
  }

  private boolean labelOpen = true;
  private boolean eraserOpen;
  private boolean switchWhiteBoard;
  private boolean penOpen;
  private boolean audioOn;
  private VideoMode videoMode = VideoMode.onlyStudentVideo;

  /**
   * Pushes the initial pen and audio flags to AlarmDispatcher, with audioOn passed to setMuteMic
   * as given.
   */
  public StatusController(boolean penOpen, boolean audioOn) {
    this.penOpen = penOpen;
    this.audioOn = audioOn;
    switchWhiteBoard = false;

    AlarmDispatcher.getInstance().setPenOpen(penOpen);
    AlarmDispatcher.getInstance().setMuteMic(audioOn);
  }


  public VideoMode getVideoMode() {
    return videoMode;
  }

  public void setVideoMode(VideoMode videoMode) {
    this.videoMode = videoMode;
    AlarmDispatcher.getInstance().setVideoMode(videoMode.getIndex());
  }

  /**
   * Unlike the enum overload, this one does not notify AlarmDispatcher; any value outside 0 to 2
   * becomes allVideo.
   */
  public void setVideoMode(int videoMode) {
    switch (videoMode) {
      case 0:
        this.videoMode = VideoMode.allVideo;
        break;
      case 1:
        this.videoMode = VideoMode.onlyStudentVideo;
        break;
      case 2:
        this.videoMode = VideoMode.onlyTeacherVideo;
        break;
      default:
        this.videoMode = VideoMode.allVideo;
        break;

    }
  }

  public boolean isPenOpen() {
    return penOpen;
  }

  public void setPenOpen(boolean penOpen) {
    this.penOpen = penOpen;
    AlarmDispatcher.getInstance().setPenOpen(this.penOpen);
  }

  public boolean isAudio() {
    return audioOn;
  }

  public void setAudio(boolean audio) {
    this.audioOn = audio;
    AlarmDispatcher.getInstance().setMuteMic(this.audioOn);
  }

  public boolean isLabelOpen() {
    return labelOpen;
  }

  public void setLabelOpen(boolean labelOpen) {
    this.labelOpen = labelOpen;
  }

  public boolean isEraserOpen() {
    return eraserOpen;
  }

  public boolean isSwitchWhiteBoard() {
    return switchWhiteBoard;
  }



  public void setSwitchWhiteBoard(boolean switchWhiteBoard) {
    this.switchWhiteBoard = switchWhiteBoard;
  }

  public void setEraserOpen(boolean eraserOpen) {
    this.eraserOpen = eraserOpen;
  }
}
