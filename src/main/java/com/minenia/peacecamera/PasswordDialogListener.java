/*
 * Receives the password dialog's result code, or its mode on cancel.
 */
package com.minenia.peacecamera;

public interface PasswordDialogListener
{
    public abstract void onPasswordResult( int result );
    public abstract void onPasswordCancelled( int mode );
}
