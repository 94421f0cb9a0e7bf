// Stand-in for Firebase instance ID: the real one needs a Firebase project and its servers, which cannot be had here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
