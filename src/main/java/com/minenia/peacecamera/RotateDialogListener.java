/*
 * Receives the rotate dialog's close event and its rotation steps in degrees.
 */
package com.minenia.peacecamera;

public interface RotateDialogListener
{
    public abstract void onClose();
    public abstract void onRotate( int degree );
}
