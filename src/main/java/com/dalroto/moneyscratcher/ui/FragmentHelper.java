/*
 * Keeps one process-wide integer for the current fragment behind a static getter and setter.
 */
package com.dalroto.moneyscratcher.ui;

public class FragmentHelper {
    private static int _currentFragment;

    public static int GetCurrentFragment(){
        return _currentFragment;
    }

    public static void SetCurrentFragment(int fragment){
        _currentFragment = fragment;
    }
}
