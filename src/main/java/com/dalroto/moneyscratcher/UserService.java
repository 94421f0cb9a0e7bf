/*
 * Lazily creates one shared User with HasRef set to false, and returns that same instance on every
 * call.
 */
package com.dalroto.moneyscratcher;

import com.dalroto.moneyscratcher.ui.User;

public class UserService {
    private static User _userInstance;
    public static User GetUser()
    {
        if(_userInstance  == null)
        {
            _userInstance = new User();
            _userInstance.HasRef = false;
        }
        return _userInstance;
    }

}
