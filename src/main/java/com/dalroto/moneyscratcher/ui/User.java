/*
 * Mutable holder of the current user's state, changed in place by the dialogs and payout code.
 */
package com.dalroto.moneyscratcher.ui;

public class User {
    public Boolean HasRef;
    public String API_Key;
    public int Diamonds;
    public int ID;
    public int Scratches;
    public double LastLogin;
    public double LastVideo;
    public boolean extadialog;
}
