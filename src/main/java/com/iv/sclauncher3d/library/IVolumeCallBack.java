/*
 * Interface for receiving volume-up and volume-down key presses from the Unity activity.
 */
package com.iv.sclauncher3d.library;

public interface IVolumeCallBack {
    void VolumeUpCallBack();

    void VolumeDownCallBack();
}
