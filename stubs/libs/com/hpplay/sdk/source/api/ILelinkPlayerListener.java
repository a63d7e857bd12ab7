// Stand-in for the Lebo (hpplay) cast SDK: playback on the receiver.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();
    void onStart();
    void onPause();
    void onStop();
    void onCompletion();
    void onError(int what, int extra);
    void onInfo(int what, int extra);
    void onVolumeChanged(float percent);
    void onSeekComplete(int position);
    void onPositionUpdate(long duration, long position);
}
