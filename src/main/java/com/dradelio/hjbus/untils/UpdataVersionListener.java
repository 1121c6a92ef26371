/*
 * Callback through which the update dialog reports the user's choice.
 */
package com.dradelio.hjbus.untils;

public interface UpdataVersionListener {
    void UpdataVersion(boolean ok,String versionNo,int isForce,String downUrl);
}
